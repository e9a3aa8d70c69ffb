package com.ixnerix.yst.ui.view.lessons;

import com.ixnerix.yst.Idle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Set-up shared by the lesson tests (job group B): the API stand-in, a seed user, waiting for answers. */
public class LessonTestSupport {

    /** Starts the API stand-in, points the app at it, starts the image library and logs in seed user 1 (manager). */
    public static void startLoggedIn() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        Idle.logIn(1);
    }

    /** Idles the main looper until the condition holds (answers arrive on the main thread). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in time");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // time passes, as for delayed finishes
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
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
}
