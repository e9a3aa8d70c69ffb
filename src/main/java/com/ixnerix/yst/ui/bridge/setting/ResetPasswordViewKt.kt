/*
 * View contract for resetting a password and requesting its verification code.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *     重置密码及验证码获取的回调接口
 *
 */
interface ResetPasswordViewKt : MvpView {

    fun showCodeError(code: Int, msg: String)

    fun showResetSuccess()

    fun showResetFailure(code: Int, msg: String)

    /**
     * Takes no arguments and signals that the code-resend countdown has finished.
     */
    fun showCountdownEnd()

}
