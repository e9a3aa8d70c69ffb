package com.ixnerix.yst.ui.view.setting.login;

import com.ixnerix.yst.SeedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Registering (job A3): a code to the phone, then the new member reaches the main shell. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityKtTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        UserMannager.getInstance().logout();
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static void waitWhileBusy(RegisterActivityKt activity) {
        Idle.until(() -> activity.findViewById(R.id.pgbar_login).getVisibility() != View.VISIBLE);
    }

    private RegisterActivityKt register(String phone, boolean useSentCode) throws Exception {
        RegisterActivityKt activity = Robolectric.buildActivity(RegisterActivityKt.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_register_account)).setText(phone);
        activity.findViewById(R.id.pcbv_register_code).performClick();
        String code = SentCodes.waitForCode(phone);
        waitWhileBusy(activity);
        ((EditText) activity.findViewById(R.id.et_register_code)).setText(useSentCode ? code : code.equals("000000") ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.et_register_pwd)).setText("secret7");
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        activity.findViewById(R.id.btn_register_register).performClick();
        waitWhileBusy(activity);
        return activity;
    }

    @Test
    public void theSentCodeRegistersAndOpensTheMainShell() throws Exception {
        RegisterActivityKt activity = register("13900000031", true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.Companion.getFromRegisterKey(), false));
        assertEquals("13900000031", UserMannager.getInstance().loadMember().getMobile());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndRegistersNobody() throws Exception {
        RegisterActivityKt activity = register("13900000032", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserMannager.getInstance().isLoggedIn());
    }
}
