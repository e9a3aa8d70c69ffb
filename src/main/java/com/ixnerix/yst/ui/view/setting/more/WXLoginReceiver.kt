/*
 * Handles the "wx_login_success" broadcast that MoreSettingActivity.startWxLogin registers, and
 * hands the broadcast's "wx_access_code" extra to that activity's bindWxAccount.
 */
package com.ixnerix.yst.ui.view.setting.more

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 描述：接收到微信返回的数据处理
 */
class WXLoginReceiver(private val activity: MoreSettingActivity) : BroadcastReceiver() {

    /**
     * 微信登录成功后，绑定微信返回的数据
     * @param context 上下文
     * @param intent  微信登录成功的广播
     */
    override fun onReceive(context: Context, intent: Intent) {
        if ("wx_login_success" == intent.action) {
            Log.e("onReq", "MyWXLoginReceiver")
            val wxAccessCode = intent.getStringExtra("wx_access_code")
            // A missing code extra makes onReceive return without binding.
            activity.bindWxAccount(wxAccessCode ?: return)
        }
    }
}
