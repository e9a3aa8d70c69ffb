/*
 * Handles changing the bound mobile number against the member path. sendVerifyCode asks for an SMS
 * code, and changePhone posts the new number with that code under the bindmobile module. The two
 * calls share no state, so the code the user received must be passed back into changePhone.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.ui.bridge.setting.ChangePhoneView

/**
 * 更换手机号码
 */
class ChangePhonePresenter : MvpBasePresenter<ChangePhoneView>() {

    /**
     * 更换手机
     */
    fun changePhone(phone: String, code: String) {
        val data = hashMapOf<String, Any>("mobile" to phone, "seccode" to code, "modules" to "bindmobile:1")

        // The url is the literal path member, not a constant from ApiConfig.
        val request = Lemon.newPost().apply {
            url("member")
            params(data)
        }
        request.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showPhoneError(phone)
            }
            override fun onFailure(errorCode: Int, message: String) {
                view?.showSendCodeFailure(errorCode, message)
            }
        })

    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(phone: String,codetype:String) {
        // The code goes by SMS to the given phone, with usage fixed to bind. codetype is passed
        // through unchanged.
        val data = hashMapOf<String, Any>("sendtype" to "sms", "receiver" to phone, "usage" to "bind","codetype" to codetype)
        val modules = hashMapOf<String, Any>("modules" to "sendcode:1")
        val request = Lemon.newPost().apply {
            url("member")
            params(data)
            params(modules)
        }
        request.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showPhoneChanged()
            }
            override fun onFailure(errorCode: Int, message: String) {
                view?.showChangeFailure(errorCode, message)
            }
        })

    }
}
