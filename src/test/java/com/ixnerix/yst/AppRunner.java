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
 * manifest declares as launcher and follows the start path (privacy consent, login as a seed user, the main
 * tabs), printing the visible texts of each screen.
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
        Activity current = start(Class.forName(launcher), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
            View agree = dialog.findViewById(R.id.privacy_agree);
            System.out.println("-- tap: " + ((TextView) agree).getText());
            agree.performClick();
        }
        for (int i = 0; i < 3 && current != null; i++) {
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            current = start(Class.forName(next.getComponent().getClassName()), next);
            View login = current.findViewById(R.id.bt_account_login);
            if (login != null && login.isShown()) {
                // the login screen: sign in as the seed staff member, as a user would type it
                ((TextView) current.findViewById(R.id.et_login_account)).setText("13800000002");
                ((TextView) current.findViewById(R.id.et_login_password)).setText("654321");
                ((android.widget.CheckBox) current.findViewById(R.id.cb_protocol_)).setChecked(true);
                System.out.println("-- sign in as 13800000002, agree to the user protocol, tap: " + ((TextView) login).getText());
                login.performClick();
                long end = System.currentTimeMillis() + 10000;
                while (Shadows.shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
            }
        }
        backend.BackendServer.stop();
    }

    private Activity start(Class<?> cls, Intent intent) {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        Activity a = c.setup().get();
        for (int i = 0; i < 20; i++) {
            // let the screen's first requests answer before its texts are printed
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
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
