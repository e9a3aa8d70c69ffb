package com.ixnerix.yst;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A finger on the screen: a tap (or a long press) is a down and an up at the centre of a shown view,
 * dispatched through the window that shows it (an activity's, a dialog's or a popup's), so only a view
 * that shows, is at least 24 dp on its short side and is not covered gets it.
 */
public class Touch {
    public static void tap(View view) {
        press(view, 50, () -> ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS));
    }

    public static void longPress(View view) {
        // a row in a list waits for the tap timeout before its long press counts
        long hold = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100;
        press(view, hold, () -> ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS));
    }

    /** A finger held down for that much real time (a hold-to-talk button), while the host does its part. */
    public static void hold(View view, long millis, Runnable whileDown) {
        press(view, millis, () -> {
            whileDown.run();
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                SystemClock.sleep(10);
            }
        });
    }

    private static void press(View view, long holdMillis, Runnable down) {
        // a user waits for the screen to settle: the answers on their way have come and been shown
        Idle.answered();
        // a user scrolls the view into sight first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        String name = describe(view);
        assertTrue("not shown: " + name, view.isAttachedToWindow() && view.isShown());
        View target = receiver(view);
        float least = 24 * view.getResources().getDisplayMetrics().density;
        assertTrue("smaller than 24 dp: " + describe(target), Math.min(target.getWidth(), target.getHeight()) >= least);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue("off the screen: " + name, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        down.run();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        frames(root);
    }

    /** The host draws frames for a while, so what the touch set moving (a pager's page change, a scroll) comes to rest. */
    private static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && root.isAttachedToWindow(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** What takes the touch: the view or its nearest clickable holder (a list's row at most). */
    private static View receiver(View view) {
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.isClickable() || v.isLongClickable() || !(v.getParent() instanceof View)) return v;
            if (v.getParent() instanceof AdapterView) return v;
        }
    }

    /** The shown text view under root whose text is the given one. */
    public static TextView text(View root, CharSequence text) {
        TextView found = find(root, text.toString());
        assertNotNull("no shown text \"" + text + "\"", found);
        return found;
    }

    /** Whether a text shows under root, as text finds it (for waiting on it). */
    public static boolean shows(View root, CharSequence text) {
        return find(root, text.toString()) != null;
    }

    /** The texts a shown view draws itself (a chart's title and labels), in the order drawn. */
    public static List<String> drawn(View view) {
        assertTrue("not shown: " + describe(view), view.isShown());
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return texts;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && acrossTheScreen(view)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Not on a page beside the one shown (a pager's other tabs): a user scrolls up and down, not into those. */
    private static boolean acrossTheScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        return x >= 0 && x < view.getRootView().getWidth();
    }

    /** The screen that the last touch started: the first started intent for that class, opened as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = started(screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The started intent for that class (earlier starts of other screens are passed over). */
    public static Intent started(Class<? extends Activity> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError("nothing started " + screen.getSimpleName());
    }

    private static String describe(View view) {
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
