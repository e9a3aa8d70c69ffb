/*
 * Formats message times (in seconds) for the chat and conversation list, and tells whether a
 * moment (in milliseconds) lies more than a day back.
 */
package com.vallevan.message.bus.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final long ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /**
     * 消息时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"；0 为 ""
     *
     * @param timeStamp 秒
     */
    public static String formatTime(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp * 1000L);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (isSameDay(time, now)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(time, yesterday)) {
                pattern = "昨天 HH:mm";
            } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                pattern = "MM-dd HH:mm";
            } else {
                pattern = "yyyy-MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 日期 "yyyy-MM-dd"
     *
     * @param timeStamp 秒
     */
    public static String getTimeStr(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeStamp * 1000L));
    }

    /**
     * 距 time 是否已超过24小时
     *
     * @param time 毫秒
     */
    public static boolean isOver24Hours(long time) {
        return System.currentTimeMillis() - time > ONE_DAY_MILLIS;
    }

    /**
     * 距 time 是否已超过一天
     *
     * @param time 毫秒
     */
    public static boolean isOverOneDay(long time) {
        return isOver24Hours(time);
    }
}
