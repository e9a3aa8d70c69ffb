/*
 * Drives LoginActivityKt through three ways in and one refusal, each against the seeded backend
 * with nobody logged in at the start. open() builds the screen as the launch flow does, and type()
 * and Touch.tap() act on its views. codeLogin() requests a code and reads it back through
 * SentCodes, and mainStarted() waits for the MainActivity intent. Each success is checked in the
 * member that UserMannager stores. open() and type() are package-visible so that the other
 * login-area tests can reuse them.
 */
package com.ixnerix.yst.ui.view.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in: by password, by a code sent to the phone, and by WeChat, whose unbound account is bound by a code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityKtTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend without logging anyone in, so each test must log in through the
        // screen itself.
        SeedLogin.start(null, null);
        // Must run before any code is requested, so that SentCodes.waitForCode can see the codes
        // the backend sends.
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As StartActivity opens it for a user who is not logged in. */
    static LoginActivityKt open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityKt.class)
                .putExtra("formActivity", "formLaunzchActivity");
        return Robolectric.buildActivity(LoginActivityKt.class, intent).setup().get();
    }

    static void type(LoginActivityKt activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static Intent mainStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the one-element
        // array on the same call that finds it non-null.
        Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if the first activity started after login is not MainActivity.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The code login's panel: a code sent to the phone, typed back, then the button. */
    private static void codeLogin(LoginActivityKt activity, String phone) {
        type(activity, R.id.et_login_phone, phone);
        Touch.tap(activity.findViewById(R.id.pcbv_login_get_code));
        // Blocks until the backend reports the code sent to this phone.
        String code = SentCodes.waitForCode(phone);
        // The code request must have finished, shown by the progress bar hiding, before the code
        // is typed and the login button tapped.
        Idle.until(() -> !activity.findViewById(R.id.pgbar_login).isShown());
        type(activity, R.id.et_login_code, code);
        Touch.tap(activity.findViewById(R.id.bt_fast_login));
    }

    @Test
    public void phoneAndPasswordReachTheMainShellLoggedIn() {
        LoginActivityKt activity = open();
        type(activity, R.id.et_login_account, "13800000001");
        type(activity, R.id.et_login_password, "123456");
        // The agreement box must be ticked first; the last test shows that the login is refused
        // with a toast otherwise.
        Touch.tap(activity.findViewById(R.id.cb_protocol_));
        Touch.tap(activity.findViewById(R.id.bt_account_login));
        // MainActivity must be told it came from login, through the boolean extra under its
        // fromLogin key.
        assertTrue(mainStarted().getBooleanExtra(MainActivity.Companion.getFromLoginKey(), false));
        assertEquals("13800000001", UserMannager.getInstance().loadMember().getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeSentToThePhoneLogsIn() {
        LoginActivityKt activity = open();
        // Switches to the code-login panel before agreeing and filling it in.
        Touch.tap(activity.findViewById(R.id.tv_change_fast_login));
        Touch.tap(activity.findViewById(R.id.tv_agree_protocol));
        codeLogin(activity, "13800000002");
        mainStarted();
        assertEquals("王店员", UserMannager.getInstance().loadMember().getName());
    }

    @Test
    public void anUnboundWechatAccountIsBoundByACodeAndLogsIn() {
        LoginActivityKt activity = open();
        Touch.tap(activity.findViewById(R.id.tv_agree_protocol));
        Touch.tap(activity.findViewById(R.id.tv_loginwith_wechat));
        // WeChat's answer (the host's part): the sign-in code comes back through WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code for an authorization response.
        resp.errCode = 0;
        resp.code = "wxcode7";
        // Hands the response straight to WXEntryActivity.onResp, the path WeChat takes after the
        // user authorizes.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // An unbound WeChat account is recognised when the login button's label becomes "绑定微信";
        // contentEquals compares it with the button's CharSequence text.
        Idle.until(() -> "绑定微信".contentEquals(((Button) activity.findViewById(R.id.bt_fast_login)).getText()));
        // While binding, the switch to account login is hidden, so only the code panel can be
        // used.
        assertFalse(activity.findViewById(R.id.tv_change_account_login).isShown());

        codeLogin(activity, "13800000003");
        mainStarted();
        // getWxBind returning 1 shows that the stored member now carries the binding.
        assertEquals(1, UserMannager.getInstance().getWxBind(activity));
        assertEquals("13800000003", UserMannager.getInstance().loadMember().getMobile());
    }

    @Test
    public void withoutTheAgreementOrWithAWrongPasswordNobodyLogsIn() throws Exception {
        LoginActivityKt activity = open();
        type(activity, R.id.et_login_account, "13800000001");
        type(activity, R.id.et_login_password, "123456");
        Touch.tap(activity.findViewById(R.id.bt_account_login));
        // The toast is checked with no wait after the tap, so this refusal must happen
        // synchronously.
        assertEquals(activity.getString(R.string.user_proctor_tip), ShadowToast.getTextOfLatestToast());

        Touch.tap(activity.findViewById(R.id.cb_protocol_));
        type(activity, R.id.et_login_password, "654321");
        Touch.tap(activity.findViewById(R.id.bt_account_login));
        // The wrong-password refusal comes back from the server asynchronously, so its toast text
        // is polled for.
        Idle.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // null means the login screen launched nothing after the refused attempts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserMannager.getInstance().isLoggedIn());
    }
}
