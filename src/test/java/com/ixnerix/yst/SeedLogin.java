package com.ixnerix.yst;

import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in, and a seed user logged in as the app does (for no network, see Idle.logIn). */
public class SeedLogin {
    /** Starts the backend stand-in, points the app at it and logs the seed user in (member login:1), as the login screen does; with no mobile, nobody is logged in. */
    public static MemberEntity start(String mobile, String password) throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), backend.BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        AppTestSupport.forgetFileProviderRoots();
        UserMannager.getInstance().logout();
        if (mobile == null) return null;
        MemberEntity member = (MemberEntity) login(mobile, password);
        UserMannager.getInstance().saveUser(member);
        return member;
    }

    /** member login:1 with a password, as the login screen sends it: the member, or the error code. */
    public static Object login(String mobile, String password) {
        final List<Object> got = new ArrayList<>();
        Map<String, Object> p = new HashMap<>();
        p.put("modules", "login:1");
        p.put("username", mobile);
        p.put("password", password);
        Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Member()).params(p).build().execute(new OnRequestObjectListener<MemberEntity>() {
            @Override public void onSuccess(MemberEntity entity) { got.add(entity); }
            @Override public void onFailure(int errorCode, String message) { got.add(errorCode); }
        });
        Idle.until(() -> !got.isEmpty());
        return got.get(0);
    }

    public static void stop() {
        UserMannager.getInstance().logout();
        backend.BackendServer.stop();
    }
}
