/*
 * Receives WeChat callbacks for this app. Both onCreate and onNewIntent pass the current intent to
 * the shared YaoSTApplication.wxApi, which calls back onReq or onResp on this activity. A
 * successful response becomes an in-app broadcast that carries the auth code. The activity then
 * finishes after every response. A message shown from WeChat whose payload is a WXAppExtendObject
 * has its extInfo displayed as a toast.
 */
package com.ixnerix.yst.wxapi;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ixnerix.yst.base.YaoSTApplication;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收到分享以及登录的intent传递handleIntent方法，处理结果
        YaoSTApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the intent that first started the
        // activity, and the new callback would be missed.
        setIntent(intent);
        YaoSTApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code skips the broadcast and goes straight to finish().
        if(baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp){
            Intent intent1 = new Intent();
            intent1.setAction("wechatAuthSuccess");
            intent1.putExtra("openId", baseResp.openId);
            // The response is read as a SendAuth.Resp to take its code.
            String code = ((SendAuth.Resp) baseResp).code;
            // This replaces the action set above, so the broadcast goes out as "wx_login_success".
            // The openId extra is still included.
            intent1.setAction("wx_login_success");
            intent1.putExtra("wx_access_code", code);
            // Setting the package limits delivery to receivers inside this app.
            intent1.setPackage(getPackageName());
            sendBroadcast(intent1);
        }
        finish();
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) message.mediaObject;
            Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }
}
