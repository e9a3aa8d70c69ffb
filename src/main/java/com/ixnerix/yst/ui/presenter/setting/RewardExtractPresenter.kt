/*
 * Submits a withdrawal request for RewardExtractView and reports only success or failure, because
 * the listener receives no response body.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.setting.RewardExtractView
import com.ixnerix.yst.utils.UserMannager

class RewardExtractPresenter : MvpBasePresenter<RewardExtractView>() {
    fun extractReward(amount: String){
        val userManager = UserMannager.getInstance()

        // The amount is sent exactly as the caller's string, together with the module tag
        // withdraw:2, type bank and the current user id from UserMannager.
        val map = hashMapOf<String,Any>("amount" to amount
                ,"modules" to "withdraw:2","type" to "bank","userid" to userManager.getUserId())
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestNullListener{
                    // Success and failure map directly to showExtractSuccess and
                    // showExtractFailure. Both are dropped if the view has detached.
                    override fun onSuccess() {
                        view?.let {
                            it.showExtractSuccess()
                        }
                    }
    
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            it.showExtractFailure(errorCode ,message)
                        }
                    }
                })
    }

}
