package com.ixnerix.yst.ui.view.setting.login;

import com.ixnerix.yst.SeedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The login screen (job A2): phone and password, the agreement box, then the main shell. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityKtTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        UserMannager.getInstance().logout();
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private LoginActivityKt open(String phone, String password, boolean agree) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityKt.class)
                .putExtra("formActivity", "formLaunzchActivity");
        LoginActivityKt activity = Robolectric.buildActivity(LoginActivityKt.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_protocol_)).setChecked(agree);
        activity.findViewById(R.id.bt_account_login).performClick();
        return activity;
    }

    private static Intent waitForStart(LoginActivityKt activity) {
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void phoneAndPasswordReachTheMainShellLoggedIn() throws Exception {
        LoginActivityKt activity = open("13800000001", "123456", true);
        Intent next = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.Companion.getFromLoginKey(), false));
        assertEquals("13800000001", UserMannager.getInstance().loadMember().getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheAgreementNothingIsSent() throws Exception {
        LoginActivityKt activity = open("13800000001", "123456", false);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(UserMannager.getInstance().loadMember());
    }
}
