/*
 * The activity checks the input, shows the progress bar and calls the presenter. The presenter
 * answers through the ResetPasswordViewKt callbacks, and each callback hides the bar again. The
 * countdown on the code button starts only after the server confirms that the code was sent.
 */
package com.ixnerix.yst.ui.view.setting.login

import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.ResetPasswordViewKt
import com.ixnerix.yst.ui.presenter.setting.ResetPasswordPresenterKt
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.activity_reset_password.*

/**
 * 修改密码 / 忘记密码 / 设置密码
 * The "type" extra is GlobalConstant.TYPE_CHANGE_PASSWORD (the bound phone is filled in) or
 * Type_Reset_Password. Both send an SMS code to the phone and then set the new password with it.
 */
class ResetPasswordActivityKt : BaseViewStateActivity<ResetPasswordViewKt, ResetPasswordPresenterKt>(), ResetPasswordViewKt, View.OnClickListener {

    private var type: String = GlobalConstant.Type_Reset_Password

    override fun createPresenter(): ResetPasswordPresenterKt = ResetPasswordPresenterKt()

    override fun getLayoutId() = R.layout.activity_reset_password

    override fun readIntentExtras() {
        // When the extras bundle or the "type" key is missing, the screen stays in reset mode.
        // Only TYPE_CHANGE_PASSWORD prefills the phone and changes the title.
        type = intent.extras?.getString("type") ?: GlobalConstant.Type_Reset_Password
    }

    override fun initView() {
        et_reset_code.inputType = InputType.TYPE_CLASS_NUMBER
        et_reset_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        if (TextUtils.equals(type, GlobalConstant.TYPE_CHANGE_PASSWORD)) {
            // The phone is prefilled only when a member is loaded and has a mobile number. The
            // checks in onClick still apply to whatever the field holds.
            UserMannager.getInstance().loadMember()?.mobile?.let {
                et_reset_phone.setText(it)
            }
        }
        gone(pgbar_login)
        setViewClick(this, this, pcbv_reset_code, btn_reset_submit)
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText(if (TextUtils.equals(type, GlobalConstant.TYPE_CHANGE_PASSWORD)) "修改密码" else "重置密码")
    }

    override fun onClick(v: View) {
        // The visible progress bar works as a busy flag: taps are ignored while a request is
        // pending, so only one runs at a time.
        if (isVisible(pgbar_login)) return
        val phone = et_reset_phone.text.toString().trim()
        if (phone.isEmpty()) {
            showToast("请输入手机号")
            return
        }
        // The phone is checked before the branch, so both buttons need a valid number; sending a
        // code needs nothing else.
        if (!phone.isMobile()) {
            showToast("请输入正确的手机号")
            return
        }
        when (v.id) {
            R.id.pcbv_reset_code -> {
                visible(pgbar_login)
                presenter.sendResetCode(phone, GlobalConstant.Code_Type_Txt)
            }
            R.id.btn_reset_submit -> {
                val code = et_reset_code.text.toString().trim()
                if (code.isEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                val password = et_reset_password.text.toString()
                // The password is not trimmed, so spaces count toward the length; for example,
                // "12345 " passes with 6 characters.
                if (password.length < 6) {
                    showToast("请输入至少6位密码")
                    return
                }
                visible(pgbar_login)
                presenter.resetPassword(phone, password, code)
            }
        }
    }

    /** 验证码已发送 */
    override fun showResetSuccess() {
        gone(pgbar_login)
        // The countdown starts only here, so a failed send leaves the code button ready to tap
        // again.
        pcbv_reset_code.startCountdown()
    }

    override fun showCodeError(code: Int, msg: String) {
        gone(pgbar_login)
        showToast(msg)
    }

    override fun showResetFailure(code: Int, msg: String) {
        gone(pgbar_login)
        // A failed reset goes through requestErrorCheckToken, whereas code errors in showCodeError
        // only show a toast.
        requestErrorCheckToken(code, msg)
    }

    /** 密码已重置 */
    override fun showCountdownEnd() {
        gone(pgbar_login)
        showToast("密码设置成功")
        finishActivity(this)
    }
}
