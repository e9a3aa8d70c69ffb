package com.ixnerix.yst.ui.view.setting.orderpay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.start.StartEntity;
import com.ixnerix.yst.ui.presenter.MainPresenter;
import com.ixnerix.yst.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import yst.ixnerix.library.utils.DataStoreUtil;

/** What the checkout needs around it: the start data the main shell caches, and WeChat (the host's). */
public class Checkout {
    /** The start data (launch.vipinfo / svipinfo) as the main shell loads and caches it. */
    public static void cacheStartData() {
        DataStoreUtil store = DataStoreUtil.getInstance(RuntimeEnvironment.getApplication());
        Lemon.newGet().url(ApiConfig.INSTANCE.getApi_Start()).params(Collections.singletonMap("modules", "version:1,launch:1")).build()
                .execute(new OnRequestObjectListener<StartEntity>() {
                    @Override public void onSuccess(StartEntity entity) { store.saveDataToLocate(MainPresenter.START_DATA_KEY, entity); }
                    @Override public void onFailure(int errorCode, String message) { }
                });
        Idle.until(() -> store.getloadDataFromLocate(MainPresenter.START_DATA_KEY) != null);
    }

    /** The WeChat app is on the phone. */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat hands its pay answer to the app's pay entry screen, as after a payment the user made there. */
    public static void wechatAnswersPaid() {
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        Idle.until(() -> true);
    }
}
