/*
 * Derives two request values: an MD5 of a salt, normalized uid parameters and a timestamp, and a
 * scrambled 32-bit form of a timestamp.
 */
package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;

import java.util.Arrays;

public class ChatEncryption {
    private final static String salt = "YOUR_SALT_HERE";

    public static String transformUrl(String uid, long time) {
        try {
            StringBuffer buffer = new StringBuffer();
            // Strips every "=", splits on "&", sorts the pieces and joins them. For example,
            // "b=2&a=1" becomes pieces "b2" and "a1", which sort and join to "a1b2", so the hashed
            // text is salt + "a1b2" + time. A null or empty uid leaves the buffer empty, and any
            // exception returns "".
            if (uid != null && uid != null && !"".equals(uid)) {
                uid = uid.replaceAll("=", "");
                String[] ss = uid.split("&");
                Arrays.sort(ss);
                for (int i = 0; i < ss.length; i++) {
                    buffer.append(ss[i]);
                }
            }
            uid = salt + (buffer == null ? "" : buffer) + time;
            return MD5.Md5(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int transformTT(long time) {
        byte[] b = AntiTheftUtils.intToBytes(time);
        byte[] dis = new byte[4];
        for (int i = 0; i < dis.length; i++) {
            // For each of the first four bytes of b, flips the high nibble and adds one to the low
            // nibble, wrapping within four bits, then writes the result in reverse byte order. For
            // example, byte 0x3A gives 0xC0 | 0x0B = 0xCB, and 0x0F wraps to 0xF0.
            dis[dis.length - i - 1] = (byte) (((0xf0) ^ ((b[i] & 0xf0))) | ((0x0f) & (((b[i] & 0x0f) + 1))));
        }
        return AntiTheftUtils.bytesToInt(dis, 0);
    }
}
