package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * JSON 取值工具：字段不存在或为 null 时返回默认值（""、0、false）
 */
public class JsonUtils {

    /** 取字符串并做 URL 解码（对象、数组返回其 JSON 文本） */
    public static String validStringIsNull(JSONObject jsonObject, String key) throws JSONException {
        String value = validStringIsNullNoDecode(jsonObject, key);
        if (value.indexOf('%') < 0 && value.indexOf('+') < 0) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** 取字符串，不解码 */
    public static String validStringIsNullNoDecode(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.getString(key);
    }

    public static int validIntIsNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return 0;
        }
        Object value = jsonObject.get(key);
        if (value instanceof String && TextUtils.isEmpty(((String) value).trim())) {
            return 0;
        }
        return jsonObject.getInt(key);
    }

    public static long validLongIsNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return 0;
        }
        Object value = jsonObject.get(key);
        if (value instanceof String && TextUtils.isEmpty(((String) value).trim())) {
            return 0;
        }
        return jsonObject.getLong(key);
    }

    public static double validDoubleIsNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return 0;
        }
        Object value = jsonObject.get(key);
        if (value instanceof String && TextUtils.isEmpty(((String) value).trim())) {
            return 0;
        }
        return jsonObject.getDouble(key);
    }

    public static boolean validBooleanIsNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return false;
        }
        Object value = jsonObject.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return jsonObject.getBoolean(key);
    }

    /** 字符串不为空（非 null、非空白、非 "null"）时返回 true */
    public static boolean checkStringIsNull(String str) {
        return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
    }

    /** URL 编码（UTF-8） */
    public static String encode(String str) {
        if (str == null) return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
