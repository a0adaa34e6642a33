package com.android.jsbcmasterapp.utils.retrofit;

/**
 * 防盗链 / 签名参数（appID、appSecret 来自 config.json）及字节转换
 */
public class AntiTheftUtils {

    public static String appID;
    public static String appSecret;

    /** 取数值的低 32 位，按低位在前转为 4 个字节 */
    public static byte[] intToBytes(long value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    /** 从 offset 起的 4 个字节（低位在前）转为 int，与 intToBytes 对应 */
    public static int bytesToInt(byte[] src, int offset) {
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }
}
