/*
 * Shows short toasts, reusing one Toast object so a new message replaces the text on screen
 * instead of queueing another toast.
 */
package yst.ixnerix.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast使用工具类
 */
public class ToastUtils {
    private static Toast toast = null;
    private static Context context = null;
    public static void show(Context mContext, String content) {
        // The Toast is reused only when the class of mContext's application context equals the class
        // of the stored application context; otherwise a new Toast is made on the application context.
        if (toast != null && context != null && context.getClass().equals(mContext.getApplicationContext().getClass())) {
            toast.setText(content);
        } else {
            synchronized (ToastUtils.class) {
                toast = Toast.makeText(mContext.getApplicationContext(), content, Toast.LENGTH_SHORT);
                context = mContext.getApplicationContext();
            }
        }


        toast.show();
    }

    /**
     * 显示Toast
     */
    public static void show(Context mContext, int resId) {
        show(mContext, mContext.getString(resId));
    }
}
