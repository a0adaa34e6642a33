package com.android.jsbcmasterapp.view;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 评论等的相对时间显示：刚刚、x分钟前、x小时前、x天前，更早显示日期
 */
public class Timeutil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * @param createTime "yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd HH:mm"），也接受秒/毫秒时间戳
     */
    public static String getTime(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String time = createTime.trim();
        if (time.matches("\\d+")) {
            long stamp = Long.parseLong(time);
            // 10 位为秒
            return getTime(time.length() <= 10 ? stamp * 1000L : stamp);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
                return getTime(date.getTime());
            } catch (ParseException ignored) {
            }
        }
        return createTime;
    }

    /**
     * @param ms 毫秒时间戳
     */
    public static String getTime(long ms) {
        long diff = System.currentTimeMillis() - ms;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }
}
