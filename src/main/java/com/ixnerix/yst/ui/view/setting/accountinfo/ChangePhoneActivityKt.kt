/*
 * Screen that lets the user bind a phone number or change the bound one, requesting a text or
 * voice verification code and submitting the number and code through ChangePhonePresenter.
 * readIntentExtras reads the current number from the intent extras and retitles the toolbar for
 * binding when there is none, while initView masks that number for display and wires the click
 * handler. Each request shows pgbar_login, which blocks further clicks until a presenter callback
 * hides it again. A sent code starts the button countdown and locks the voice-code link until the
 * countdown ends, and a successful bind stores the new number in UserMannager's member and closes
 * the screen.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.text.InputType
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.ChangePhoneView
import com.ixnerix.yst.ui.presenter.setting.ChangePhonePresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.PhoneCodeButtonView
import kotlinx.android.synthetic.main.activity_bind_phone.*

/**
 *
 * Describe: 绑定手机、修改手机
 */
class ChangePhoneActivityKt : BaseViewStateActivity<ChangePhoneView, ChangePhonePresenter>(), ChangePhoneView, View.OnClickListener {

    // Current number from the intent extras, empty when none was passed; initView replaces it with
    // its masked form.
    private var phone = ""
    private var isPhoneEmpty = false
    // Remembers which control requested the last code, so showPhoneChanged toasts only for voice
    // codes.
    private var isTxtCode = true
    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        val editText = metv_bphone_code.editText
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        metv_bphone_code.setMaxLength(6)

        // Mask the middle digits of the bound phone number
        if (phone.length >= 7) {
            // Keeps the first three digits and everything from index 7, so "13812345678" becomes
            // "138****5678"; a 7-character number comes out as its first three digits plus "****".
            val str = phone.substring(7)
            phone = phone.substring(0, 3) + "****" + str
            tv_bphone_phone.text = phone
        }

        val views = arrayOf<View>(
                btn_bphone_bind,
                btn_bphone_change,
                pcbv_bphone_code,
                tv_bphone_voice_code)
        setViewClick(this, this, *views)
        // Once the countdown ends, the voice-code link becomes clickable again, undoing the lock
        // set in showPhoneChanged.
        pcbv_bphone_code.setCountdownFinishListener(object : PhoneCodeButtonView.CountdownFinishListener {
            override fun onCountdownFinish() {
                setVoiceCodeEnabled(true)
            }
        })
    }

    override fun readIntentExtras() {
        intent.extras?.let {
            phone = it.getString("phone", "")
        }
        isPhoneEmpty = phone.isEmpty()
        if (isPhoneEmpty) {
            toolbar.setTitleText("绑定手机")
        }
    }

    override fun showSendCodeFailure(code: Int, msg: String) {
        gone(pgbar_login)
        handleError(code, msg)
    }

    // Gets the number that was just bound, shows a success toast, writes the number into the
    // cached member, then finishes the screen.
    override fun showPhoneError(phone: String) {
        gone(pgbar_login)
        showToast("绑定手机号成功")

        val userEntity = UserMannager.getInstance().loadMember()

        userEntity?.mobile = phone
        UserMannager.getInstance().updateUser(userEntity)
        finishActivity(this)
    }

    override fun showChangeFailure(code: Int, msg: String) {
        gone(pgbar_login)
        handleError(code, msg)
    }

    // Locks the voice link and starts the countdown on the text-code button whichever way the code
    // was sent, so neither channel can be requested again until the timer finishes.
    override fun showPhoneChanged() {
        setVoiceCodeEnabled(false)
        gone(pgbar_login)
        pcbv_bphone_code.startCountdown()
        if (!isTxtCode) {
            showToast(resources.getString(R.string.hint_voice_code_sucess))
        }
    }

    override fun onClick(v: View) {
        val i = v.id
        // A visible progress bar means a request is still running, so every click is dropped to
        // avoid sending a duplicate request.
        if (isVisible(pgbar_login)) {
            return
        }
        when (i) {
            R.id.btn_bphone_bind -> {
                val phone = metv_bphone_phone.text
                if (phone.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                if (!phone.isMobile()) {
                    showToast("请输入正确的手机号")
                    return
                }
                val code = metv_bphone_code.text
                if (code.isNullOrEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                // The field accepts at most 6 digits, so this check passes only for a full 6-digit
                // code.
                if (code.length < 6) {
                    showToast("请输入正确的验证码")
                    return
                }
                visible(pgbar_login)
                presenter.changePhone(phone, code)
            }
            R.id.btn_bphone_change -> {
                gone(llt_bphone_bind)
                visible(llt_bphone_change)
            }
            R.id.pcbv_bphone_code,
            R.id.tv_bphone_voice_code -> {
                val phone = metv_bphone_phone.text
                if (phone.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                if (!phone.isMobile()) {
                    showToast("请输入正确的手机号")
                    return
                }
                visible(pgbar_login)
                // The countdown button asks for a text code, and the voice link
                // (tv_bphone_voice_code) asks for a voice code.
                this.isTxtCode = i == R.id.pcbv_bphone_code
                val type = if (isTxtCode) {
                    GlobalConstant.Code_Type_Txt
                } else {
                    GlobalConstant.Code_Type_Voice
                }
                presenter.sendVerifyCode(phone, type)
            }
        }
    }

    override fun createPresenter(): ChangePhonePresenter {
        return ChangePhonePresenter()
    }

    // An invalid token opens the user-info failure dialog; any other error code just shows the
    // message as a toast.
    fun handleError(code: Int, msg: String) {
        if (code == MultiStateView.CODE_TOKEN_INVALID) {
            AlertDisplayUtil.showUserInfoFailureDialog(this, msg)
        } else {
            showToast(msg)
        }
    }

    /**
     * 设置语音验证码可用性
     */
    fun setVoiceCodeEnabled(enabled: Boolean = true) {
        // Sets clickability and text color together, using one color resource for the enabled
        // state and the other for the disabled state, so the link's look matches whether it
        // responds.
        tv_bphone_voice_code.run {
            isClickable = enabled
            setTextColor(getResColor(this@ChangePhoneActivityKt, if (enabled) R.color.color_ee4e4e else R.color.color_222222))
        }

    }
}
