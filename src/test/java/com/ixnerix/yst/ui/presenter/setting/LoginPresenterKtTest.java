package com.ixnerix.yst.ui.presenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.bridge.setting.LoginViewKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Logging in (job A2) through the login presenter, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterKtTest {
    private final List<Object> got = new ArrayList<>();
    private final LoginPresenterKt presenter = new LoginPresenterKt();
    /** The presenter holds its view weakly, as Mosby does; the screen holds it here. */
    private final LoginViewKt view = new LoginViewKt() {
        @Override public void showLoginSuccess() { got.add("success"); }
        @Override public void showLoginFailure(int code, String msg) { got.add(code); }
        @Override public void showCodeFailure(int code, String msg) { got.add(code); }
        @Override public void showMember(MemberEntity result) { got.add(result); }
        @Override public void showRegisterFailure(int code, String msg) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void rightPasswordGivesTheMemberWrongOneTheServersError() {
        presenter.loginWithPassword("13800000002", "654321");
        Idle.until(() -> !got.isEmpty());
        MemberEntity member = (MemberEntity) got.get(0);
        assertEquals("13800000002", member.getMobile());
        assertNotEquals(null, member.getUsertoken());

        got.clear();
        presenter.loginWithPassword("13800000002", "wrong");
        Idle.until(() -> !got.isEmpty());
        assertNotEquals(0, got.get(0));
    }
}
