/*
 * View contract for changing the phone number: validation errors, send-code failures, change
 * failures, and success.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *   更换手机号码页面的回调接口
 *
 */
interface ChangePhoneView : MvpView {

    /**
     * Carries only a message and no code, unlike the other failures.
     */
    fun showPhoneError(msg: String)

    fun showSendCodeFailure(code: Int, msg: String)

    fun showChangeFailure(code: Int, msg: String)

    /**
     * Takes no arguments and signals only that the change succeeded.
     */
    fun showPhoneChanged()

}
