package com.ixnerix.yst.ui.presenter.company;

import com.ixnerix.yst.TestServer;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.bridge.setting.LoginViewKt;
import com.ixnerix.yst.ui.presenter.setting.LoginPresenterKt;
import com.ixnerix.yst.utils.UserMannager;

import java.util.ArrayList;
import java.util.List;

/** Logs a seed user in through the login presenter and keeps the member as the login screen does. */
public class SeedLogin {
    public static MemberEntity as(String mobile, String password) {
        final List<MemberEntity> got = new ArrayList<>();
        LoginViewKt view = new LoginViewKt() {
            @Override public void showLoginSuccess() { }
            @Override public void showLoginFailure(int code, String msg) { }
            @Override public void showCodeFailure(int code, String msg) { }
            @Override public void showMember(MemberEntity result) { got.add(result); }
            @Override public void showRegisterFailure(int code, String msg) { }
        };
        LoginPresenterKt presenter = new LoginPresenterKt();
        presenter.attachView(view);
        presenter.loginWithPassword(mobile, password);
        TestServer.waitFor(got);
        UserMannager.getInstance().saveUser(got.get(0));
        return got.get(0);
    }
}
