package com.ixnerix.yst.ui.view.lessons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** The lesson screens as a user sees them (backend and login: SeedLogin, Idle; touches: Touch). */
public class LessonTestSupport {

    /** The app's main screen on its lessons tab, once the tab has drawn what the stand-in sent. */
    public static MainActivity lessonsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> main.findViewById(R.id.tv_tls_title) != null);
        return main;
    }

    /** The list row (or grid cell) under root that shows the text, waiting until it shows. */
    public static View row(View root, String text) {
        Idle.until(() -> texts(root).contains(text));
        View v = Touch.text(root, text);
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the row (or cell) of the screen that shows the text. */
    public static void tapRow(Activity activity, String text) {
        Touch.tap(row(activity.getWindow().getDecorView(), text));
    }

    /** Lays a view out at a phone's size, so lists create their rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until a screen of that class is started (after an answer of the stand-in) and gives its intent. */
    public static Intent awaitStarted(Class<? extends Activity> screen) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Idle.until(() -> {
            Intent next = app.peekNextStartedActivity();
            boolean found = next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
            if (next != null && !found) app.getNextStartedActivity();
            return found;
        });
        return Touch.started(screen);
    }

    /** The shown view with that content description (an image button's word). */
    public static View described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) if (v.isShown()) return v;
        throw new AssertionError("no shown view \"" + description + "\"");
    }
}
