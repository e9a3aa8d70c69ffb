/*
 * App and device facts: the installed version name and code, the screen size in pixels, and the
 * format checks for mainland mobile numbers and resident ID card numbers.
 */
package yst.vodjk.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AppUtil
{
    /**
     * Eleven digits in all: a leading 1, a second digit from 3 to 9, then nine more digits.
     * Anchored at both ends, so longer strings fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * Weight i multiplies digit i of the first 17 digits of an 18-character ID. The sum modulo 11
     * picks the expected last character from ID_CARD_CHECKS.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本名，如 2.3.1；读不到时为空串
     */
    public static String getVersion(Context context)
    {
        try
        {
            return getPackageInfo(context).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // An empty string, not null, so callers can show or compare the result without a null
            // check.
            return "";
        }
    }

    /**
     * 版本号（versionCode）的文本形式
     */
    @SuppressWarnings("deprecation")
    public static String getAppCodeName(Context context)
    {
        try
        {
            return String.valueOf(getPackageInfo(context).versionCode);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenWidth()
    {
        // Uses the system Resources, so it needs no Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 11位手机号：1开头，第二位3到9
     */
    public static boolean isMobilePhone(String mobile)
    {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * 15位身份证号只查格式；18位的还要核对最后一位校验码
     */
    public static boolean isIDCard(String idCard)
    {
        if (TextUtils.isEmpty(idCard))
        {
            return false;
        }
        // A 15-digit number is accepted on format alone, with no check digit.
        if (ID_CARD_15.matcher(idCard).matches())
        {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches())
        {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++)
        {
            // The ID_CARD_18 match guarantees that the first 17 characters are digits, so
            // subtracting '0' gives 0 to 9.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // A lower-case x is accepted through toUpperCase. For example, seventeen 1s give a sum
        // equal to the sum of the weights, which is 100. Then 100 % 11 = 1, which picks '0', so
        // "11111111111111111" followed by "0" passes.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECKS[sum % 11];
    }
}
