/*
 * Static view helpers with no shared state: slide a bottom panel in or out with an animation, show
 * a hint that hides itself after a countdown, decide when to close the soft keyboard and close it,
 * colour each occurrence of keywords in text, convert dp and sp to pixels, and decode an image
 * file downsampled by powers of two. shouldHideKeyboard only decides, from the touch point and the
 * view's window bounds; hideKeyboard then closes the keyboard for a window token.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerix.yst.R;

/**
 * View 相关的工具：底部面板的显示/隐藏、提示倒计时、软键盘、关键字着色、单位换算
 */
public class ViewUtil {

    /**
     * 从底部滑出显示
     */
    public static void showView(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom));
    }

    /**
     * 向底部滑出隐藏
     */
    public static void hideView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom));
        // The layout collapses at once, but a parent still draws a child that has a running
        // animation, so the exit slide stays visible.
        view.setVisibility(View.GONE);
    }

    /**
     * 显示提示 view，seconds 秒后隐藏；返回计时器以便提前取消
     */
    public static CountDownTimer countDownHide(final View view, int seconds) {
        view.setVisibility(View.VISIBLE);
        // For 3 seconds this gives 3000 ms with 1000 ms ticks; the 1000L literal makes the product
        // a long. A value of 0 or below finishes almost immediately.
        CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs on the thread that created the timer, which needs a Looper.
                view.setVisibility(View.GONE);
            }
        };
        timer.start();
        return timer;
    }

    /**
     * 触摸点不在输入框内时应收起软键盘
     */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // Builds the EditText's bounds in window coordinates: left and top from
            // getLocationInWindow, then width and height added.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // Comparisons are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at left 0, top 100, 500 wide and 80 high spans 0 to 500 by 100 to 180, so a
            // touch at y 200 returns true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // A view that is not an EditText never asks for the keyboard to close.
        return false;
    }

    public static void hideKeyboard(Context context, IBinder token) {
        // A null token, as from a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open when the user forced it to show.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置文字，并把其中的关键字染成 color
     */
    public static void setText(TextView textView, String text, String[] keywords, int color) {
        SpannableString spannable = new SpannableString(text);
        // keywords must not be null; empty entries are skipped inside colorAll.
        for (String keyword : keywords) {
            colorAll(spannable, text, keyword, color);
        }
        textView.setText(spannable);
    }

    /**
     * 设置文字并高亮搜索关键字
     */
    public static void highlightKeyWord(String text, TextView textView, String key, int color) {
        SpannableString spannable = new SpannableString(text);
        colorAll(spannable, text, key, color);
        textView.setText(spannable);
    }

    private static void colorAll(SpannableString spannable, String text, String keyword, int color) {
        // An empty keyword would match at every index without advancing and loop forever, so it is
        // skipped.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Matching is case-sensitive and non-overlapping: for "aa" in "aaa" only 0 to 2 is
        // coloured, since the next search starts at 2.
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
    }

    /**
     * dp 转 px
     */
    public static float dp2px(Resources resources, float dp) {
        // Multiplies by the display density; 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * sp 转 px
     */
    public static float sp2px(Resources resources, float sp) {
        // Uses the scaled density, which includes the user's font size setting; 14 sp at a scale
        // of 3.0 gives 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * 按目标宽高缩小采样解码图片
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while half the current sampled size still reaches the target in
        // both dimensions. For 4000 by 3000 and a 1000 by 750 target, the size goes 1 to 2 to 4,
        // then 500 is below 1000, so decoding gives 1000 by 750. An unreadable file leaves
        // outWidth at -1, the loop does not run, and decodeFile returns null. width and height
        // must be positive, or the quotient never drops below them.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
