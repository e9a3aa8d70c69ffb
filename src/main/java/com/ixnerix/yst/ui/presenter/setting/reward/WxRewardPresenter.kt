/*
 * Sends two WeChat actions for the current user to the member endpoint: binding a WeChat account
 * from login fields, and asking for a WeChat withdrawal of a given amount. Both read the user id
 * from the UserMannager singleton, build a parameter map whose "modules" value names the action,
 * post it, and report back through the attached view if one is present.
 */
package com.ixnerix.yst.ui.presenter.setting.reward

import android.content.Context
import android.util.Log
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.member.WechatInfo
import com.ixnerix.yst.ui.bridge.setting.reward.WxRewardView
import com.ixnerix.yst.utils.UserMannager

open class WxRewardPresenter(context: Context) : MvpBasePresenter<WxRewardView>() {

    /**
     * Copies only openid, unionid, nickname and headimgurl from the iterator; headimgurl is sent
     * as "avatar" and any other key is skipped. Because the map is a HashMap, a key seen twice
     * keeps its last value.
     */
    fun bindWechat(ite: Iterator<Map.Entry<String, Any>>) {
        val mannager = UserMannager.getInstance()
        val params = HashMap<String, Any>()
        params.put("modules", "bindwechat:1")
        params.put("userid", mannager.getUserId())
        while (ite.hasNext()) {
            val next = ite.next()
            when(next.key){
            "openid"->params.put("openid",next.value)
            "unionid"->params.put("unionid",next.value)
            "nickname"->params.put("nickname",next.value)
            "headimgurl"->params.put("avatar",next.value)
            }
        }
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<WechatInfo> {
            override fun onSuccess(objcet: WechatInfo) {
                view?.showWechatInfo(objcet)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.hideLoading()
            }

        })
    }

    /**
     * The amount string is sent exactly as given, with no parsing or range check here.
     */
    fun withdraw(amount: String) {
        val mannager = UserMannager.getInstance()
        val params = HashMap<String, String>()
        params.put("modules", "withdraw:2")
        params.put("userid", mannager.getUserId())
        params.put("type", "wechat")
        params.put("amount", amount)
        val call = Lemon.newPost()

        call.url(ApiConfig.api_Member)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showLoading()
            }

            override fun onFailure(errorCode: Int, message: String) {
                Log.d("测试","---"+message+"---"+errorCode)
                view?.showEmpty()
            }

        })
    }


}
