package com.ixnerix.yst.ui.view.setting.accountinfo;

import com.ixnerix.yst.SeedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * Changing the bound phone (job A8), and the token-invalid answer (code 10000) that sends the user
 * back to login (ContextExKt.requestErrorCheckToken / AlertDisplayUtil, shared by the account screens).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static void logIn(String token) {
        MemberEntity member = new MemberEntity();
        member.setMobile("13800000002");
        member.setUsertoken(token);
        member.setUserid(2);
        UserMannager.getInstance().saveUser(member);
    }

    private ChangePhoneActivityKt open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivityKt.class)
                .putExtra("phone", "13800000002");
        ChangePhoneActivityKt activity = Robolectric.buildActivity(ChangePhoneActivityKt.class, intent).setup().get();
        activity.findViewById(R.id.btn_bphone_change).performClick();
        return activity;
    }

    private static void bind(ChangePhoneActivityKt activity, String phone, String code) {
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_phone)).setText(phone);
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_code)).setText(code);
        activity.findViewById(R.id.btn_bphone_bind).performClick();
    }

    @Test
    public void theCodeSentToTheNewNumberBindsIt() throws Exception {
        logIn("seedtoken2");
        ChangePhoneActivityKt activity = open();
        ((MineEditTextView) activity.findViewById(R.id.metv_bphone_phone)).setText("13900000022");
        activity.findViewById(R.id.pcbv_bphone_code).performClick();
        String code = SentCodes.waitForCode("13900000022");
        Idle.until(() -> activity.findViewById(R.id.pgbar_login).getVisibility() != android.view.View.VISIBLE);

        bind(activity, "13900000022", code);
        Idle.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("13900000022", UserMannager.getInstance().loadMember().getMobile());
    }

    @Test
    public void anInvalidTokenOffersOnlyReloginWhichLogsOutAndOpensLogin() throws Exception {
        logIn("staletoken");
        ChangePhoneActivityKt activity = open();
        bind(activity, "13900000022", "123456");
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityKt.class.getName(), next.getComponent().getClassName());
        assertEquals("formOtherActivity", next.getStringExtra("formActivity"));
        assertFalse(UserMannager.getInstance().isLoggedIn());
    }
}
