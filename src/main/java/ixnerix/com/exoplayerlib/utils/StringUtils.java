/*
 * Formats a millisecond position as clock text, dropping the leftover milliseconds.
 */
package ixnerix.com.exoplayerlib.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒转播放时间: "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long ms) {
        // Example: 3,725,000 ms is 3725 s, which gives hours 1, minutes 2, seconds 5, so
        // "1:02:05". 65,000 ms gives "01:05".
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
