/*
 * Number text helpers for display.
 */
package yst.ixnerix.library.utils;

public class ViewUtil
{
    /**
     * 去掉小数末尾多余的0和小数点：8.50 → 8.5，8.0 → 8，80 → 80
     */
    public static String subZeroAndDot(String s)
    {
        // Only a dot after the first character starts trimming, so "80" keeps its zero and ".50"
        // comes back unchanged.
        if (s != null && s.indexOf('.') > 0)
        {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }
}
