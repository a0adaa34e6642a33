package com.android.jsbcmasterapp.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 返回 32 位小写十六进制 MD5 */
    public static String Md5(String str) {
        if (str == null) str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                int v = b & 0xff;
                if (v < 16) sb.append('0');
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
