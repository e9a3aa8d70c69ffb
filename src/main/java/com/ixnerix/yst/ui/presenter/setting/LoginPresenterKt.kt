/*
 * Runs the login flows of the member endpoint and reports each result to LoginViewKt. Password,
 * SMS-code and WeChat-binding logins each build a map holding their secret and pass it to doLogin.
 * doLogin adds the login module and the openid, and sends the user name as a separate params map.
 * WeChat code login and SMS code sending post their own requests, each with its own modules value.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.ui.bridge.setting.LoginViewKt

class LoginPresenterKt : MvpBasePresenter<LoginViewKt>() {
    companion object {
        /**
         * These are the parameter keys the server expects for the SMS code and the password in
         * doLogin.
         */
        private val CODE = "seccode"
        private val PASSWORD = "password"
    }

    fun sendSmsCode(phone: String, codeType: String) {
        // Recipient, channel, purpose and code type are sent in one map, and the module name in a
        // second. Both maps are passed through params before build.
        val bodyMap = HashMap<String, String>()
        bodyMap.put("sendtype", "sms")
        bodyMap.put("receiver", phone)
        bodyMap.put("usage", "login")
        bodyMap.put("codetype", codeType)

        val queryMap = HashMap<String, Any>()
        queryMap.put("modules", "sendcode:1")

        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(bodyMap)
                .params(queryMap)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showLoginFailure(errorCode, message)
                    }

                    override fun onSuccess() {
                        view?.showLoginSuccess()
                    }

                })
    }

    /**
     * 使用账号和密码登录
     */
    fun loginWithPassword(account: String, password: String) {
        val queryMap = HashMap<String, Any>()
        queryMap.put(PASSWORD, password)

        // An empty openid marks a plain login with no WeChat account attached.
        doLogin(queryMap, account, "")

    }

    /**
     * 使用手机号和验证码登录
     */
    fun loginWithSeccode(phone: String, seccode: String) {
        val queryMap = HashMap<String, Any>()
        queryMap.put(CODE, seccode)

        doLogin(queryMap, phone, "")
    }

    /**
     * 微信登录 判断返回值
     */
    fun loginWithWechat(code: String) {
        val queryMap = HashMap<String, Any>()
        queryMap.put("modules", "wxlogin:1")
        queryMap.put("wxcode", code)

        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(queryMap)
                .build()
                .execute(object : OnRequestObjectListener<MemberEntity> {
                    // A successful WeChat login shows the member the same way as the other logins.
                    // Its failures go to showCodeFailure rather than showRegisterFailure.
                    override fun onSuccess(objcet: MemberEntity) {
                        view?.showMember(objcet)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        //错误代码
                        view?.showCodeFailure(errorCode, message)

                    }
                })
    }

    /**
     * 微信绑定手机号码
     */
    fun loginWithSeccodeAndOpenId(phone: String, seccode: String, openid: String) {
        val queryMap = HashMap<String, Any>()
        queryMap.put(CODE, seccode)

        // Makes the same request as loginWithSeccode, but also sends the WeChat openid along with
        // the phone login.
        doLogin(queryMap, phone, openid)
    }

    /**
     * Writes modules and openid into the caller's map in place, while the user name goes in its
     * own map. Every login routed through here reports failure through showRegisterFailure.
     */
    fun doLogin(map: HashMap<String, Any>, userName: String, openid: String) {
        map.put("modules", "login:1")
        map.put("openid", openid)

        val bodyMap = HashMap<String, String>()
        bodyMap.put("username", userName)

        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(bodyMap)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<MemberEntity> {
                    override fun onSuccess(entity: MemberEntity) {
                        view?.showMember(entity)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showRegisterFailure(errorCode, message)
                    }

                })
    }
}
