/*
 * Sends two requests to the member API: one asks the server to send an SMS code to a phone number,
 * the other registers a mobile, code and password. Each method builds its params, posts them
 * through Lemon and hands the outcome to the attached RegisterViewKt. register carries the code
 * under seccode, and sendSmsCode sends its codetype option through the same API. No state is kept
 * between the two calls.
 */
package com.ixnerix.yst.ui.presenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.ui.bridge.RegisterViewKt

class RegisterPresenterKt : MvpBasePresenter<RegisterViewKt>() {

    fun sendSmsCode(phone: String, codeType: String) {
        // Code-sending options go in their own params map, kept apart from the modules map below.
        val stringParams = HashMap<String, String>()
        stringParams["sendtype"] = "sms"
        stringParams["usage"] = "register"
        stringParams["receiver"] = phone
        stringParams["codetype"] = codeType

        val params = HashMap<String, Any>()
        // The modules entry selects the server action, here sendcode:1, as register:1 does below.
        params["modules"] = "sendcode:1"

        // Both params calls feed one request, and the two maps share no key, so neither entry
        // overwrites the other.
        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(stringParams)
                .params(params)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(errorcode: Int, message: String) {
                        // The ?. call skips the update when no view is attached to the presenter.
                        view?.showErrorMessage(errorcode, message)
                    }

                    // Success only hides progress; failures go to showErrorMessage instead.
                    override fun onSuccess() {
                        view?.hideProgress()
                    }

                })
    }


    /**
     * Posts the registration and passes the parsed MemberEntity to showMember.
     */
    fun register(moblie: String, code: String, password: String) {
        val params = HashMap<String, Any>()
        params["modules"] = "register:1"
        params["mobile"] = moblie
        params["seccode"] = code
        // All four values go into one map with no checks here, so empty strings are sent as they
        // are.
        params["password"] = password

        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(params)
                .build()
                .execute(object : OnRequestObjectListener<MemberEntity> {

                    override fun onSuccess(entity: MemberEntity) {
                        view?.showMember(entity)
                    }

                    // Registration failures go to showToastMessage, not to showErrorMessage as in sendSmsCode.
                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showToastMessage(errorcode, message)
                    }

                })
    }

}
