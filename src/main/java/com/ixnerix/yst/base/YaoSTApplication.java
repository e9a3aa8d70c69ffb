/*
 * The Application: holds the app context and the shared WeChat API, and before any screen opens
 * sets up what the screens expect: the Realm default configuration, the saved member in
 * UserMannager, the IM listeners and the foreground tracker.
 */
package com.ixnerix.yst.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.Context;

import com.ixnerix.yst.utils.UserMannager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vallevan.message.bus.event.IMListener;
import com.vallevan.message.bus.utils.Foreground;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class YaoSTApplication extends Application {
    public static boolean isDebug = false;
    public static IWXAPI wxApi;

    private static YaoSTApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 调试版（可调试的包）才有开发者开关
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // 与 StartActivity 相同的 Realm 配置
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(14)
                .migration((realm, oldVersion, newVersion) -> {
                })
                .build();
        Realm.setDefaultConfiguration(configuration);
        UserMannager.getInstance().initContext(this).loadMember();
        IMListener.init();
        registerActivityLifecycleCallbacks(Foreground.getInstance());
    }

    public static YaoSTApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
