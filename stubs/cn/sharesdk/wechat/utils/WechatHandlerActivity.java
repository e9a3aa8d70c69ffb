/*
 * Plain stand-in for ShareSDK (cn.sharesdk), a sharing and third-party sign-in service that no
 * registry here serves and that is not rebuilt: no platform client is installed here, so every
 * share and sign-in request ends in the listener's onError.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    /**
     * A message that WeChat asks the app to show; never comes here.
     */
    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }

    /**
     * WeChat asks the app for a message; never comes here.
     */
    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }
}
