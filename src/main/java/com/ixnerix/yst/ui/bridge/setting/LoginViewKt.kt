/*
 * View contract for login, registration and verification-code requests. Each of these three
 * operations has its own failure callback, and showMember delivers the resulting member entity.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.MemberEntity

/**
 *
 *   处理登陆，注册，获取验证码的ui回调
 *
 */
interface LoginViewKt : MvpView {

    fun showLoginSuccess()

    fun showLoginFailure(code: Int, msg: String)

    fun showCodeFailure(code: Int, msg: String)

    /**
     * Receives a non-null MemberEntity.
     */
    fun showMember(result: MemberEntity)

    fun showRegisterFailure(code: Int, msg: String)

}
