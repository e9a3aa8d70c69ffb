/*
 * Starts a WeChat authorization request through the app-wide API object held in YaoSTApplication,
 * after checking that the WeChat app is installed. If it is not installed, it shows a toast and
 * sends nothing.
 */
package com.ixnerix.yst.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ixnerix.yst.base.YaoSTApplication;

import yst.ixnerix.library.utils.ToastUtils;

public class WXLoginHelper {
    public static volatile WXLoginHelper instance;

    public static WXLoginHelper getInstance() {
        if (instance == null) {
            synchronized (WXLoginHelper.class) {
                if (instance == null) {
                    instance = new WXLoginHelper();
                }
            }
        }
        return instance;
    }

    public void loginWithWeChat(Context context) {
        if (!YaoSTApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.show(context, "您还未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the state string is returned unchanged with the
        // authorization response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        YaoSTApplication.wxApi.sendReq(req);
    }

}
