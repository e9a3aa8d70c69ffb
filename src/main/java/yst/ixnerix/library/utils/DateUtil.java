/*
 * Turns a count of seconds into a short Chinese duration label, and holds the weekday names.
 */
package yst.ixnerix.library.utils;

public class DateUtil
{
    public static String formatDuration(Long duration)
    {
        int sec = (int) (duration + 0);
        StringBuilder s = new StringBuilder();
        // Values up to 60 give 1分. Up to 3600 the result is whole minutes (3599 → 59分, 3600 →
        // 60分), and above that it is hours plus any leftover minutes (3661 → 1时1分, 7200 → 2时).
        if (sec > 60)//大于一分钟
        {
            int min = sec / 60;
            if (min > 60)//大于一小时
            {
                int hour = min / 60;
                min = min % 60;
                if (hour > 24)
                {
                    // Past 24 hours the days are rounded up from the raw value: 90000 → 25 hours →
                    // ceil(1.04) → 2天.
                    int day = (int) Math.ceil(duration * 1.0 / (60 * 60 * 24));
                    return String.valueOf(day) + "天";
                }
                else if (hour == 24)
                {
                    return "1天";
                }
                else
                {
                    s.append(hour).append("时").append(min == 0 ? "" : (min + "分"));
                }
                return s.toString();
            }
            else
            {
                s.append(min).append("分");
            }
        }
        else
        {
            s.append("1分");
        }

        return s.toString();
    }

    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus 1 picks the matching name.
     */
    public static String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
}
