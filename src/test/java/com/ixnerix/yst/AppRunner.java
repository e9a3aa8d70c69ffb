package com.ixnerix.yst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The README's start command (not one of the tests: its name doesn't match Surefire's test pattern).
 * Starts the backend stand-in, points the app's API-URL setting at it, launches the activity that the
 * manifest declares as launcher and follows the start path, printing the visible texts of each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String base = backend.BackendServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointApiAt(app, base);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("== launcher: " + launcher);
        Class<?> launcherClass;
        try {
            launcherClass = Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("   " + launcher + " is not in the build yet (see build-excludes.txt)");
            backend.BackendServer.stop();
            return;
        }
        Activity current = start(launcherClass, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
            View agree = dialog.findViewById(R.id.privacy_agree);
            System.out.println("-- tap: " + ((TextView) agree).getText());
            agree.performClick();
        }
        for (int i = 0; i < 3 && current != null; i++) {
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            current = start(Class.forName(next.getComponent().getClassName()), next);
        }
        backend.BackendServer.stop();
    }

    private Activity start(Class<?> cls, Intent intent) {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        Activity a = c.setup().get();
        ShadowLooper.idleMainLooper();
        print(cls.getName(), a.getWindow().getDecorView());
        return a;
    }

    static void print(String title, View root) {
        System.out.println("== " + title);
        walk(root);
    }

    private static void walk(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) System.out.println("   " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i));
        }
    }
}
