/*
 * Drives MineRewardView with two member API requests: binding a WeChat account from a set of
 * authorization fields, and loading the reward summary. Each method builds a parameter map and
 * posts it to ApiConfig.api_Member through Lemon. It then forwards the outcome to the view only if
 * one is still attached. Nothing is kept in the presenter, so every call starts a fresh request.
 */
package com.ixnerix.yst.ui.presenter.setting

import android.util.Log
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.RewardSummaryEntity
import com.ixnerix.yst.entity.setting.member.WechatInfo
import com.ixnerix.yst.ui.bridge.setting.MineRewardView
import com.ixnerix.yst.utils.UserMannager

class MineRewardPresenter : MvpBasePresenter<MineRewardView>(){
    //绑定微信账户
    fun bindWechat(ite: Iterator<Map.Entry<String, Any>>){

        val userMannager = UserMannager.getInstance()

        // Starts with the module tag and the current user id from UserMannager. The loop below
        // adds whichever WeChat fields the iterator supplies.
        val map = hashMapOf<String,Any>("modules" to "bindwechat:1"
                , "userid" to userMannager.getUserId())

        while (ite.hasNext()){
            val (key,value) = ite.next()
            // Only four keys are copied, and headimgurl is sent under the name avatar. Every other
            // key is ignored, and a repeated key overwrites the earlier value.
            when(key){
                "openid" -> map["openid"] = value
                "unionid" -> map["unionid"] = value
                "nickname" -> map["nickname"] = value
                "headimgurl" -> map["avatar"] = value
            }
        }
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestObjectListener<WechatInfo>{
                    override fun onSuccess(objcet: WechatInfo) {
                        view?.let {
                            // Logs the successful authorization before handing the returned
                            // WechatInfo to the view.
                            Log.d("测试","授权成功")
                            it.showWechatInfo(objcet)
                        }
                    }

                    // A bind failure passes on neither the error code nor the message. It only
                    // asks the view to call showRewardRefreshed.
                    override fun onFailure(errorCode: Int,message: String) {
                        view?.let {
                            it.showRewardRefreshed()
                        }
                    }

                })
    }
    //加载收益简介
    fun loadRewardSummary(){
        val map = hashMapOf<String,Any>("modules" to "financesummary:1")
        
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestObjectListener<RewardSummaryEntity> {
                    override fun onSuccess(objcet: RewardSummaryEntity) {
                        view?.let {
                            it.showRewardSummary(objcet)
                        }
                    }
                    
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            it.showRewardFailure(errorCode ,message)
                        }
                    }
                })
    }
}
