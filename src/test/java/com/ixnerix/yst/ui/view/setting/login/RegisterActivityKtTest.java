/*
 * Drives registration from the login screen. register() follows the 注册 link into
 * RegisterActivityKt, requests a code and waits for it through SentCodes. It fills the form with
 * that code or a different one, then ticks the agreement. The first test checks the code button's
 * countdown and the voice option around a 61-second advance of the main looper. It then builds a
 * real MainActivity from the started intent and counts how many MemberFillInInfoActivity starts
 * follow. The second test checks that a wrong code leaves nobody logged in.
 */
package com.ixnerix.yst.ui.view.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.setting.member.MemberFillInInfoActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Registering from the login screen: a code to the phone (counted down, then the voice option), then the new member reaches the main shell, which opens the new-member form once. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static void type(RegisterActivityKt activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** Login → 注册; the code is asked for and the form filled, with the sent code or another one. */
    private RegisterActivityKt register(LoginActivityKt login, String phone, boolean useSentCode) {
        Touch.tap(login.findViewById(R.id.tv_login_register));
        RegisterActivityKt activity = Touch.follow(RegisterActivityKt.class);
        type(activity, R.id.et_register_account, phone);
        Touch.tap(activity.findViewById(R.id.pcbv_register_code));
        String code = SentCodes.waitForCode(phone);
        Idle.until(() -> !activity.findViewById(R.id.pgbar_login).isShown());
        // With useSentCode false this picks a code that always differs from the sent one: "111111"
        // if the sent code is "000000", otherwise "000000".
        type(activity, R.id.et_register_code, useSentCode ? code : code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_register_pwd, "secret7");
        Touch.tap(activity.findViewById(R.id.tv_agree_protocol));
        return activity;
    }

    @Test
    public void theSentCodeRegistersAndOpensTheMainShell() {
        LoginActivityKt login = LoginActivityKtTest.open();
        RegisterActivityKt activity = register(login, "13900000031", true);
        TextView codeButton = activity.findViewById(R.id.pcbv_register_code);
        TextView voice = activity.findViewById(R.id.tv_register_voice_code);
        // During the countdown the button's label ends in "s".
        assertTrue(codeButton.getText().toString().endsWith("s"));
        // Both must be off during the countdown: the code button is disabled and the voice option
        // is not clickable.
        assertFalse(codeButton.isEnabled() || voice.isClickable());
        // Advances the main looper's clock by 61 seconds, so the countdown runs out without real
        // waiting.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(voice.isClickable());

        Touch.tap(activity.findViewById(R.id.btn_register_register));
        // Registration answers asynchronously; the screen finishing marks that it is done.
        Idle.until(activity::isFinishing);
        Intent next = Touch.started(MainActivity.class);
        assertTrue(next.getBooleanExtra(MainActivity.Companion.getFromRegisterKey(), false));
        assertEquals("13900000031", UserMannager.getInstance().loadMember().getMobile());
        // The login screen that opened registration must be finished as well.
        assertTrue(login.isFinishing());

        // the shell opens the new-member form, once
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Held in an array so that the lambda can add to it.
        int[] forms = {0};
        // Each poll drains the started intents and adds the form starts it finds, until at least
        // one has been seen.
        Idle.until(() -> (forms[0] += formsStarted()) > 0);
        // Lets pending work run, so that a second, later start of the form would be caught by the
        // final count.
        Idle.answered();
        // Adds any form starts that came after the wait; a total of exactly 1 across both counts
        // means the form opened once.
        assertEquals(1, forms[0] + formsStarted());
    }

    /**
     * Drains every intent queued on the application and counts the ones addressed to
     * MemberFillInInfoActivity; drained intents are gone for later calls, which is why the caller
     * adds the results up.
     */
    private static int formsStarted() {
        int n = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents with no component, such as implicit ones, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MemberFillInInfoActivity.class.getName())) n++;
        }
        return n;
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndRegistersNobody() {
        RegisterActivityKt activity = register(LoginActivityKtTest.open(), "13900000032", false);
        Touch.tap(activity.findViewById(R.id.btn_register_register));
        // The server's message for a wrong code is what the toast must show.
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserMannager.getInstance().isLoggedIn());
    }
}
