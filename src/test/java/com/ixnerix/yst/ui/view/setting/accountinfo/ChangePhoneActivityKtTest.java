/*
 * setUp starts SeedLogin and SentCodes.listen before any screen opens, so a code sent during a
 * test can later be read back by phone number. open walks from the Me tab to the phone screen,
 * checks the masked current number and taps change to reach the new-number form. bind fills that
 * form and submits it. The first test binds a new number with the code sent to it, then checks
 * that both the stored member and a fresh login use that number. The second test saves a member
 * whose token is the string staletoken before opening, so the bind reply leads to the relogin
 * dialog.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the bound phone from 我的 → 我的信息 → 手机号, and the token-invalid answer (code 10000) that sends the user
 * back to login (ContextExKt.requestErrorCheckToken / AlertDisplayUtil, shared by the account screens).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** 我的 → 我的信息 → 手机号 → 更换手机号: the new number's form. */
    private ChangePhoneActivityKt open() {
        AccountInfoActivity info = MeTab.row(R.id.msiv_tsf_mine_info, AccountInfoActivity.class);
        Touch.tap(info.findViewById(R.id.msiv_tsf_change_phone));
        ChangePhoneActivityKt activity = Touch.follow(ChangePhoneActivityKt.class);
        // The current number is masked in the middle: 13800000002 keeps its first three and last
        // four digits and shows as 138****0002.
        assertEquals("138****0002", ((TextView) activity.findViewById(R.id.tv_bphone_phone)).getText().toString());
        Touch.tap(activity.findViewById(R.id.btn_bphone_change));
        return activity;
    }

    private static void bind(ChangePhoneActivityKt activity, String phone, String code) {
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_phone)).setText(phone);
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_code)).setText(code);
        Touch.tap(activity.findViewById(R.id.btn_bphone_bind));
    }

    @Test
    public void theCodeSentToTheNewNumberBindsIt() {
        ChangePhoneActivityKt activity = open();
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_phone)).setText("13900000022");
        Touch.tap(activity.findViewById(R.id.pcbv_bphone_code));
        // SentCodes is read by the new number, so the code has to be requested for that number
        // first.
        String code = SentCodes.waitForCode("13900000022");
        // Waiting for the progress bar to hide lets the code request finish before the bind
        // request starts.
        Idle.until(() -> !activity.findViewById(R.id.pgbar_login).isShown());

        bind(activity, "13900000022", code);
        Idle.until(activity::isFinishing);
        assertEquals("13900000022", UserMannager.getInstance().loadMember().getMobile());
        // A login with the new number and the old password must return a member.
        assertTrue(SeedLogin.login("13900000022", "654321") instanceof MemberEntity);
    }

    @Test
    public void anInvalidTokenOffersOnlyReloginWhichLogsOutAndOpensLogin() {
        MemberEntity member = new MemberEntity();
        member.setMobile("13800000002");
        member.setUsertoken("staletoken");
        member.setUserid(2);
        UserMannager.getInstance().saveUser(member);
        ChangePhoneActivityKt activity = open();
        // This code was never requested from SentCodes; the checks below only concern the dialog
        // that the reply brings.
        bind(activity, "13900000022", "123456");
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so its positive button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = Touch.started(LoginActivityKt.class);
        // The login screen is started with formActivity set to formOtherActivity, not with the
        // value used when login opens from the launch screen.
        assertEquals("formOtherActivity", next.getStringExtra("formActivity"));
        assertFalse(UserMannager.getInstance().isLoggedIn());
    }
}
