/*
 * Listens for the "wx_login_success" broadcast and forwards its access code to
 * mainActivity.bindWxLogin, ignoring other actions. mainActivity must be assigned before such a
 * broadcast arrives, or the lateinit read throws.
 */
package com.ixnerix.yst.ui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class MWXLoginReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "wx_login_success") {
            Log.e("onReq", "MyWXLoginReceiver")
            // The WeChat entry screen always puts this extra.
            val wxAccessCode = intent.getStringExtra("wx_access_code")
            mainActivity.bindWxLogin(wxAccessCode!!)
        }
    }

    lateinit var mainActivity: MainActivity
}
