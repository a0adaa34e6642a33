/*
 * Colors text from a semicolon-separated list of hex codes, and stops the scan at a named color.
 */
package com.unionpay.mobile.android.data;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.StringUtils;

import java.util.HashMap;

public final class TextColors {
    public static final HashMap<String, Integer> colorMap = new HashMap<>();

    /**
     * A gray span is always applied first. With no color spec, that gray is the result; otherwise
     * a second span over the same range carries the chosen color.
     */
    public static SpannableString colorize(String text, String color) {
        SpannableString textSS = new SpannableString(text);
        int defColor = Color.rgb(102, 102, 102);
        textSS.setSpan(new ForegroundColorSpan(defColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color == null) {
            return textSS;
        }
        String[] parts = color.split(";");
        int theColor = defColor;
        // Keeps the last part that parses, e.g. "FF0000;zz;00FF00" gives 00FF00. "red;FF0000"
        // stops at red and stays gray. A part that fails to parse, such as an empty one, leaves
        // the previous value.
        for (String part : parts) {
            if (isNamedColor(part)) {
                break;
            }
            try {
                theColor = Color.parseColor("#" + part);
            } catch (Exception ignored) {
            }
        }
        textSS.setSpan(new ForegroundColorSpan(theColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSS;
    }

    /**
     * True only for a non-empty name that matches one of the eleven listed names, ignoring case.
     */
    public static final boolean isNamedColor(String colorName) {
        boolean rt = false;
        if (!StringUtils.isEmpty(colorName)) {
            String[] colors = new String[]{"black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta"};
            for (String name : colors) {
                if (name.equalsIgnoreCase(colorName)) {
                    rt = true;
                    break;
                }
            }
        }

        return rt;
    }

}
