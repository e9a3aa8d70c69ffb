/*
 * Styles the activity's status bar. applyStatusBar picks window flags and a bar color by API
 * level, then sets dark or light icons through Xiaomi or Meizu window internals reached by
 * reflection. A second path makes the window translucent, pads the first content child by the
 * system-window inset, and lays a semi-transparent black strip of status-bar height over the
 * content frame. Later calls reuse that strip. Reflection failures are printed and ignored, so on
 * other devices the icon mode is left unchanged.
 */
package com.ixnerix.yst.utils.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * des:支持魅族、小米、android6.0设置沉浸式
 */

public class StatusBarUtil {

    /**
     * Below KitKat no window flag is touched, but the vendor dark-mode step at the end still runs.
     * In both newer branches the light-status-bar flag is set whatever isDark is, so isDark
     * reaches only the Xiaomi and Meizu calls.
     */
    public static void applyStatusBar(Activity activity, boolean isDark, int colorInt) {
        Window window = activity.getWindow();
        // API 19 and 20 have no status bar color setter, so only the translucent flag is added and
        // colorInt is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            // Translucency is cleared because the bar background and setStatusBarColor take effect
            // only without it. The layout flags let content extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // As an int, -1 is opaque white 0xFFFFFFFF, so on API 21 to 23 a request for white
            // gives a black bar. Every other color is used as given.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // -1 表示使用黑色状态栏
            if (-1 == colorInt) window.setStatusBarColor(0xFF000000);
            else window.setStatusBarColor(colorInt);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Above API 23 the same flags are set, and colorInt is applied with no -1 special
            // case.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /**
             * 内容延伸到状态栏下方, 状态栏使用浅色模式(深色图标)
             */
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置该标志位可以设置状态栏背景颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(colorInt);
        }

        // Xiaomi is matched by exact manufacturer string. The Meizu path is taken only for
        // non-Xiaomi devices whose Build exposes hasSmartBar.
        if (isXiaomi()) {
            setMiuiStatusBarDarkMode(window, isDark);
        } else if (hasSmartBar()) {
            setMeizuStatusBarDarkMode(window, isDark);
        }
    }

    /**
     * 判断是否Miui
     *
     * @return boolean 是否为小米
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 设置小米状态栏字体及图标的深色模式
     *
     * @param window  需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setMiuiStatusBarDarkMode(Window window, boolean dark) {
        // Both the MIUI layout-params class and setExtraFlags are looked up by name, so on other
        // systems the lookup throws and the catch turns the call into a no-op.
        Class<? extends Window> clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the mask equal to the dark-mode bit
            // only that bit changes: it is set when dark is true and cleared by passing 0.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);//只需要状态栏字体颜色切换
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测 Build 是否提供 hasSmartBar 方法(魅族设备)
     *
     * @return boolean 是否有 SmartBar
     */
    public static boolean hasSmartBar() {
        try {
            // getMethod throws when the method is absent and otherwise returns it. The result is
            // therefore true exactly when Build declares a public hasSmartBar, which is never
            // invoked.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * 设置魅族状态栏图标的深色模式
     *
     * @param window  需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setMeizuStatusBarDarkMode(Window window, boolean dark) {
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // Both are private fields of WindowManager.LayoutParams. A missing field or a failed
            // access lands in the catch before anything is written.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the one bit is toggled, keeping other Meizu flags: with value 0b0100 and bit
            // 0b0001, dark gives 0b0101 and light gives 0b0100.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The edited attributes take effect only once written back to the window.
            window.setAttributes(lp);
            darkFlag.setAccessible(false);
            meizuFlags.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置透明的statusbar
    public static void setTranslucentStatusBar(Activity activity) {
        // 0x70 is alpha 112 of 255, so the strip is black at about 44% opacity.
        setStatusBarAlpha(activity, 0x70);
    }

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setTranslucentWindow(activity);
        addStatusBarView(activity, alpha);
    }

    public static void setTranslucentWindow(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setWindowTranslucent(activity);
        setupContentPadding(activity);
    }

    private static void addStatusBarView(Activity activity, int alpha) {
        // Child 0 of the content frame is taken to be the activity layout and child 1 the strip
        // from an earlier call. That strip's color is updated instead of stacking another view.
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (decorView.getChildCount() > 1) {
            decorView.getChildAt(1).
                    setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            View statusBarView = createStatusBarView(activity, alpha);
            decorView.addView(statusBarView);
        }
    }

    private static void setupContentPadding(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // This must run after setContentView, because without a child index 0 is null and the next
        // line throws. fitsSystemWindows pads this layout by the status bar inset, and
        // clipToPadding keeps its children out of that padding.
        ViewGroup rootParent = (ViewGroup) root.getChildAt(0);
        rootParent.setFitsSystemWindows(true);
        rootParent.setClipToPadding(true);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setWindowTranslucent(Activity activity) {
        // From Lollipop the status bar is transparent with its background drawn by the window, and
        // the navigation bar is made translucent. On KitKat only the translucent status flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private static StatusBarView createStatusBarView(Activity activity, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        return statusBarView;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The height is the platform dimen named status_bar_height, looked up by name at run time
        // and converted to whole pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }


}
