package com.ixnerix.yst.ui.view.setting.login;

import com.ixnerix.yst.SeedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.widget.EditText;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SentCodes;
import com.ixnerix.yst.constant.GlobalConstant;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.bridge.setting.LoginViewKt;
import com.ixnerix.yst.ui.presenter.setting.LoginPresenterKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** Forgotten password (job A4): a code to the phone sets a new password that then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        SentCodes.listen();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theSentCodeSetsANewPasswordThatLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivityKt.class)
                .putExtra("type", GlobalConstant.Type_Reset_Password);
        ResetPasswordActivityKt activity = Robolectric.buildActivity(ResetPasswordActivityKt.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_reset_phone)).setText("13800000002");
        activity.findViewById(R.id.pcbv_reset_code).performClick();
        String code = SentCodes.waitForCode("13800000002");
        Idle.until(() -> !activity.findViewById(R.id.pgbar_login).isShown());
        ((EditText) activity.findViewById(R.id.et_reset_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_reset_password)).setText("newpass9");
        activity.findViewById(R.id.btn_reset_submit).performClick();
        Idle.until(activity::isFinishing);
        assertTrue(activity.isFinishing());

        List<Object> got = new ArrayList<>();
        LoginViewKt view = new LoginViewKt() {
            @Override public void showLoginSuccess() { }
            @Override public void showLoginFailure(int c, String msg) { got.add(c); }
            @Override public void showCodeFailure(int c, String msg) { got.add(c); }
            @Override public void showMember(MemberEntity result) { got.add(result); }
            @Override public void showRegisterFailure(int c, String msg) { got.add(c); }
        };
        LoginPresenterKt login = new LoginPresenterKt();
        login.attachView(view);
        login.loginWithPassword("13800000002", "newpass9");
        Idle.until(() -> !got.isEmpty());
        assertEquals("13800000002", ((MemberEntity) got.get(0)).getMobile());
    }
}
