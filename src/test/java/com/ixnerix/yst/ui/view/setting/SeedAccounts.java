package com.ixnerix.yst.ui.view.setting;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.Lemon.listener.OnRequestStringListener;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.setting.MemberEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the backend stand-in holds now, asked as the app asks it (a login gives the user a new token). */
public class SeedAccounts {
    /** member login:1 with a password: the member, or the error code. */
    public static Object login(String mobile, String password) {
        Map<String, Object> p = new HashMap<>();
        p.put("modules", "login:1");
        p.put("username", mobile);
        p.put("password", password);
        List<Object> got = new ArrayList<>();
        Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Member()).params(p).build().execute(new OnRequestObjectListener<MemberEntity>() {
            @Override public void onSuccess(MemberEntity entity) { got.add(entity); }
            @Override public void onFailure(int errorCode, String message) { got.add(errorCode); }
        });
        Idle.until(() -> !got.isEmpty());
        return got.get(0);
    }

    /** The answer of a module for the logged-in user, as JSON text. */
    public static String ask(String endpoint, String modules) {
        Map<String, Object> p = new HashMap<>();
        p.put("modules", modules);
        List<String> got = new ArrayList<>();
        Lemon.newGet().url(endpoint).params(p).build().execute(new OnRequestStringListener() {
            @Override public void onSuccess(String json) { got.add(json); }
            @Override public void onFailure(int errorCode, String message) { got.add(errorCode + " " + message); }
        });
        Idle.until(() -> !got.isEmpty());
        return got.get(0);
    }
}
