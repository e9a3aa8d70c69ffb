/*
 * Static helpers with no shared state. The one exception is getAppOpenLog, which reads "openTime"
 * from DataStoreUtil and only compares it; nothing here writes that key. Dates use the device's
 * default time zone.
 */
package com.ixnerix.yst.utils;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.AppOpenLogEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * 显示用的格式化：倒计时、耗时、日期、金额、选项字母、题型图标
 */
public class DataDisplayUtils {

    /**
     * 倒计时：秒数转 "mm:ss"
     */
    public static String formatTime(int seconds) {
        // For example, 125 gives "02:05". Minutes are not capped, so 3600 gives "60:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 耗时：秒数转 "X分Y秒"
     */
    public static String formatCostedTime(int seconds) {
        // For example, 125 gives "2分5秒" and 59 gives "0分59秒".
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /**
     * 毫秒时间戳转 "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 金额保留两位小数
     */
    public static String formatFloatToString(float money) {
        // For example, 3.456f gives "3.46" and 5f gives "5.00".
        return String.format(Locale.CHINA, "%.2f", money);
    }

    /**
     * 选项序号 A、B、C…
     */
    public static char[] getOptionLetters() {
        // Returns a new array on each call, with index 0 holding 'A'.
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    /**
     * 题型图标：0 判断，1 单选，2 多选
     */
    public static int getQuestionTypeIcon(int category) {
        switch (category) {
            case 0:
                return R.mipmap.icon_question_judge;
            case 2:
                return R.mipmap.icon_question_multiple;
            default:
                // Any category other than 0 and 2, including 1 or an unknown value, gets the
                // single-choice icon.
                return R.mipmap.icon_question_single;
        }
    }

    /**
     * 今天是否已打开过（与保存的 "openTime" 比较），以及今天的日期
     */
    public static AppOpenLogEntity getAppOpenLog(Context context) {
        String today = formatDate(System.currentTimeMillis());
        String openTime = DataStoreUtil.getInstance(context).getKeyStringValue("openTime", "");
        return new AppOpenLogEntity(today.equals(openTime), today);
    }
}
