/*
 * Covers setting a password by a phone code from two entry points. setPassword() reads the phone
 * already on the screen, requests a code for it, and types the code and the new password. It then
 * submits and waits for the screen to finish with a success toast. The forgotten-password test
 * types the phone itself, then logs in with the new password on the same login screen. The change
 * test starts logged in and reaches the screen through the Me tab and account info, then checks
 * through SeedLogin.login that the server accepts the new password. setUp only listens for codes;
 * each test starts SeedLogin itself with its own user.
 */
package com.ixnerix.yst.ui.view.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.ui.view.setting.accountinfo.AccountInfoActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password: forgotten (login → 忘记密码) or changed (我的 → 我的信息 → 修改密码), set by a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityKtTest {

    @Before
    public void setUp() {
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The code sent to the phone shown on the screen, then the new password. */
    private static void setPassword(ResetPasswordActivityKt activity, String password) {
        // The code is requested for whatever phone the field holds, whether the test typed it or
        // the screen filled it for a logged-in user.
        String phone = ((TextView) activity.findViewById(R.id.et_reset_phone)).getText().toString();
        Touch.tap(activity.findViewById(R.id.pcbv_reset_code));
        String code = SentCodes.waitForCode(phone);
        Idle.until(() -> !activity.findViewById(R.id.pgbar_login).isShown());
        ((TextView) activity.findViewById(R.id.et_reset_code)).setText(code);
        ((TextView) activity.findViewById(R.id.et_reset_password)).setText(password);
        Touch.tap(activity.findViewById(R.id.btn_reset_submit));
        // Submitting is asynchronous; the screen finishing marks that the password was set.
        Idle.until(activity::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordIsSetByCodeAndThenLogsIn() throws Exception {
        SeedLogin.start(null, null);
        LoginActivityKt login = LoginActivityKtTest.open();
        Touch.tap(login.findViewById(R.id.tv_forget_password));
        ResetPasswordActivityKt activity = Touch.follow(ResetPasswordActivityKt.class);
        ((TextView) activity.findViewById(R.id.et_reset_phone)).setText("13800000002");
        setPassword(activity, "newpass9");

        // login is the same LoginActivityKt instance opened earlier, still live under the reset
        // screen.
        LoginActivityKtTest.type(login, R.id.et_login_account, "13800000002");
        LoginActivityKtTest.type(login, R.id.et_login_password, "newpass9");
        Touch.tap(login.findViewById(R.id.cb_protocol_));
        Touch.tap(login.findViewById(R.id.bt_account_login));
        Idle.until(login::isFinishing);
        Touch.started(MainActivity.class);
        assertEquals("王店员", UserMannager.getInstance().loadMember().getName());
    }

    @Test
    public void theLoggedInUserChangesThePasswordOfTheBoundPhone() throws Exception {
        SeedLogin.start("13800000001", "123456");
        AccountInfoActivity info = MeTab.row(R.id.msiv_tsf_mine_info, AccountInfoActivity.class);
        Touch.tap(info.findViewById(R.id.msiv_tsf_change_password));
        ResetPasswordActivityKt activity = Touch.follow(ResetPasswordActivityKt.class);
        // Opened from account info, the screen carries the change-password title.
        assertEquals("修改密码", activity.toolbar.getTitleTxt());
        // The phone field is already filled with the logged-in member's phone.
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_reset_phone)).getText().toString());
        setPassword(activity, "changed8");

        // SeedLogin.login returns a MemberEntity on success; the account-deletion test shows it
        // returns a code such as 1001 instead.
        assertTrue(SeedLogin.login("13800000001", "changed8") instanceof MemberEntity);
    }
}
