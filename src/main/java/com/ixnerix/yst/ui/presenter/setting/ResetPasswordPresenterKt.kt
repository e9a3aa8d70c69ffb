/*
 * Handles password reset for ResetPasswordViewKt. sendResetCode asks the member API to send an SMS
 * code to the user name, and resetPassword submits the user name, the new password and that code.
 * When a successful reset returns a user token, the token is written into the locally stored
 * member through UserMannager before the view is told. Each outcome is forwarded only while a view
 * is attached.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.ChangePasswordEntity
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.ui.bridge.setting.ResetPasswordViewKt
import com.ixnerix.yst.utils.UserMannager

class ResetPasswordPresenterKt : MvpBasePresenter<ResetPasswordViewKt>(){
    //重置密码
    fun resetPassword(userName: String, password: String, code: String) {

        val map = hashMapOf<String,Any>("modules" to "resetpassword:1"
                ,"username" to userName,"password" to password,"seccode" to code)
        
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestObjectListener<ChangePasswordEntity> {
                    // entity is nullable here. A null entity, or a missing or empty usertoken,
                    // skips the local update but still ends the countdown.
                    override fun onSuccess(entity: ChangePasswordEntity?) {
                        view?.let {
                            if (entity != null && entity.usertoken!=null && entity.usertoken.isNotEmpty()) {
                                val userMannager = UserMannager.getInstance()
                                // With no stored member there is nothing to update, so the view is
                                // told the countdown ended and the method stops. Because let is
                                // inline, this return leaves onSuccess itself.
                                val user = userMannager.loadMember()
                                if (user == null) {
                                    it.showCountdownEnd()
                                    return
                                }
                                // The member from loadMember gets the new token and is passed to
                                // saveUser after initContext receives the application instance.
                                user.usertoken = entity.usertoken
                                userMannager.initContext(YaoSTApplication.getInstance())
                                userMannager.saveUser(user)
                            }
                           it.showCountdownEnd()
                        }
                    }
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            it.showResetFailure(errorCode ,message)
                        }
                    }

                })
    }
    //发送验证码
    fun sendResetCode(userName:String,codeType:String){
        // The code fields go in one map and the module tag in another. Both maps are handed to the
        // same call through two params calls.
        val map = hashMapOf<String,Any>("sendtype" to "sms","receiver" to userName,"codetype" to codeType,"usage" to "resetpwd")
        val codeMap = hashMapOf<String,Any>("modules" to "sendcode:1")
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.params(codeMap)
        call.build()
                .execute(object :OnRequestNullListener{
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            it.showCodeError(errorCode ,message)
                        }
                    }

                    // A sent code is reported through showResetSuccess. A failure goes to
                    // showCodeError with the server's code and message.
                    override fun onSuccess() {
                        view?.let {
                            it.showResetSuccess()
                        }
                    }

                })
    }
}
