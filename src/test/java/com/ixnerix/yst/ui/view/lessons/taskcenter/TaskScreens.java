package com.ixnerix.yst.ui.view.lessons.taskcenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the task and exam tests share: the entries (lessons-tab menu, Me tab), the shown row of a list, a tab's page, a tap on a shown word. */
public class TaskScreens {

    /** The row the list shows for that adapter position (the list scrolled to it, as a finger would). */
    public static View row(AdapterView<?> list, int position) {
        Idle.until(() -> list.getChildCount() > 0);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            Idle.until(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The fragment of a tabbed screen whose arguments hold that value under that key, once the screen has made it. */
    public static View page(FragmentActivity screen, String key, Object value) {
        View[] page = new View[1];
        Idle.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && value.equals(f.getArguments().get(key))) page[0] = f.getView();
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** A finger's tap (Touch.tap) once the screen has laid out its latest state. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Touch.tap(view);
    }

    /** Waits until the pager has slid the view in from the side. */
    public static void slidIn(View view) {
        int[] at = new int[2];
        Idle.until(() -> {
            view.getLocationInWindow(at);
            return at[0] == 0;
        });
    }

    /** Taps the shown text under root. */
    public static void tap(View root, String word) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(Touch.text(root, word));
    }

    /** Taps the lessons-tab menu cell (课程 tab of the main tabs, as a logged-in user sees it) and opens its screen. */
    public static <T extends Activity> T menu(String cell, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Idle.until(() -> Touch.shows(root, cell));
        tap(root, cell);
        return Touch.follow(screen);
    }

    /** The window of the latest dialog. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Taps the shown text in the latest dialog. */
    public static void tapInDialog(String word) {
        tap(dialogView(), word);
    }
}
