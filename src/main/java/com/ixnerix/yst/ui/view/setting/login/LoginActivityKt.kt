/*
 * Runs the login screen, which offers password login, SMS or voice code login, WeChat login, and a
 * WeChat binding mode. readIntentExtras() records where the screen was opened from and sets up the
 * WeChat clients. initView() wires the clicks and prefills the account from stored preferences.
 * onClick() checks the input, shows the progress bar and calls the presenter. The presenter
 * answers through the LoginViewKt callbacks, which hide the bar and either show an error or pass
 * the member to handleLoginResult(), which saves it and opens MainActivity. The flags account,
 * fastLogin, bindMode and textCode are set in onClick() and read later in those callbacks, and
 * both broadcast receivers are released in onDestroy().
 */
package com.ixnerix.yst.ui.view.setting.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixnerix.yst.Lemon.LemonConfig
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.LoginViewKt
import com.ixnerix.yst.ui.presenter.setting.LoginPresenterKt
import com.ixnerix.yst.ui.view.MainActivity
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity
import com.ixnerix.yst.ui.view.setting.TestChangeConfigActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.utils.WXLoginHelper

import kotlinx.android.synthetic.main.activity_login.*

import yst.ixnerix.library.utils.AppManager

/**
 * Acts as both the LoginViewKt view for LoginPresenterKt and the single click listener for every
 * tappable view on the screen.
 */
class LoginActivityKt : BaseViewStateActivity<LoginViewKt, LoginPresenterKt>(), LoginViewKt, View.OnClickListener {
    /**
     * Set by registerSuccessListener() during initView(); onDestroy() unregisters it only when it
     * is non-null.
     */
    private var registerSuccessReceiver: RegisterSucessReceiver? = null
    /**
     * False means the password field is masked; each tap on iv_loging_dispwd flips it.
     */
    private var passwordVisible = false
    /**
     * Enabled means clickable with the first colour, disabled means not clickable with the second;
     * the default argument is true, so a bare call re-enables the voice-code button.
     */
    private fun setVoiceCodeEnabled(enabled: Boolean = true) {
        tv_login_voice_code.isClickable = enabled
        tv_login_voice_code.setTextColor(getResColor(if (enabled) R.color.color_ee4e4e else R.color.color_222222))
    }

    /**
     * Set to true only by showCodeFailure() with code 1043; the next code-login tap uses it once
     * and clears it.
     */
    private var bindMode = false
    private var bindMessage: String = ""

    /**
     * True only for a plain code login and false for a password login; handleLoginResult() reads
     * it to choose the MainActivity flags.
     */
    private var fastLogin = false

    /**
     * Assigned in readIntentExtras() and read in initView(). If initView() runs first, the lateinit
     * access throws.
     */
    private lateinit var mFormActivity: String
    /**
     * Read from preferences in initView(), falling back to an empty string when a key is missing;
     * updateAvatar() and handleLoginResult() compare typed text against these values.
     */
    private lateinit var mOldUserMobile: String
    private lateinit var mOldUserEmail: String
    private lateinit var mOldUserAvatar: String
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var api: IWXAPI


    /**
     * Created on the first WeChat tap and reused on later taps, so a single instance is
     * registered.
     */
    private var wxLoginReceiver: MyWXLoginReceiver? = null
    override fun initView() {
        setViewClick(this, tv_login_register, iv_loging_dispwd, tv_change_fast_login,
                tv_forget_password, tv_change_account_login, pcbv_login_get_code,
                bt_account_login, bt_fast_login, tv_login_voice_code, tv_loginwith_wechat,
                user_agreement, user_agreement_box, tv_agree_protocol, tv_register_protocol, tv_private_protocol)
        if (LemonConfig.isDebug) {
            setAvatarLongClick()
        }
        // The stored keys, including the spelling "moblie", must match those used by whatever
        // writes this preferences file.
        val sp = getSharedPreferences("ystuserinfo.txt", Context.MODE_PRIVATE)
        mOldUserMobile = sp.getString("moblie", "")!!
        mOldUserEmail = sp.getString("email", "")!!
        mOldUserAvatar = sp.getString("avatar", "")!!
        // The prefill applies only when the screen was opened from one of these two sources, and a
        // stored mobile wins over a stored email: with both present, the mobile is shown.
        if (mFormActivity == "formSettingActivity" || mFormActivity == "formOtherActivity") {
            if (mOldUserMobile.isNotEmpty()) {
                et_login_account.setText(mOldUserMobile)
                et_login_account.setSelection(mOldUserMobile.length)
            } else if (mOldUserEmail.isNotEmpty()) {
                et_login_account.setText(mOldUserEmail)
                et_login_account.setSelection(mOldUserEmail.length)
            }
            // The text watchers are not yet attached, so setText above does not update the avatar;
            // it is loaded explicitly here instead.
            riv_login_user_avatar.loadImage(mOldUserAvatar, R.mipmap.icon_user_defult_avatar)
        }
        addTextWatchers()
        registerSuccessListener()
        // When the countdown ends, the voice-code button becomes usable again.
        pcbv_login_get_code.setCountdownFinishListener { setVoiceCodeEnabled() }
    }

    override fun getLayoutId(): Int {
        return com.ixnerix.yst.R.layout.activity_login
    }

    override fun createPresenter(): LoginPresenterKt {
        return LoginPresenterKt()
    }


    override fun readIntentExtras() {
        setSwipeBackEnable(false)
        val intent = intent
        val bundle = intent.extras
        // Both the extras bundle and the "formActivity" string are required; if either is missing,
        // the non-null assertion throws before initView() runs.
        mFormActivity = bundle!!.getString("formActivity")!!
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        // Stores a second WeChat client in the application object, apart from the api field of
        // this activity.
        registerWeChat()
    }


    private fun registerWeChat() {
        YaoSTApplication.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        YaoSTApplication.wxApi.registerApp("YOUR_WX_APP_ID")

    }

    /**
     * Captured only by a password login; a code or WeChat login leaves the last value, or the
     * empty string, which handleLoginResult() then compares.
     */
    private var account: String = ""
    private var password: String = ""
    /**
     * True when the last code request was for a text SMS and false for voice; showLoginSuccess()
     * shows its toast only for voice.
     */
    private var textCode = true
    override fun onClick(v: View) {
        // While a request is in progress, every click is dropped, so a second tap cannot start a
        // second request.
        if (pgbar_login.isVisible()) {
            return
        }
        when (v.id) {
            R.id.tv_login_register -> {
                openActivity(RegisterActivityKt::class.java)
            }
            R.id.tv_forget_password -> {
                var bundle = Bundle()
                bundle.putString("type", GlobalConstant.Type_Reset_Password)
                openActivity(bundle, ResetPasswordActivityKt::class.java)
            }
            R.id.iv_loging_dispwd -> {
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    iv_loging_dispwd.setImageResource(R.mipmap.icon_pwd_y)
                } else {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    iv_loging_dispwd.setImageResource(R.mipmap.icon_pwd_n)
                }
                // Puts the cursor back at the end of the text after the input type changes.
                et_login_password.setSelection(et_login_password.getEtTrimTxt().length)
            }
            R.id.bt_account_login -> {
                account = et_login_account.getEtTrimTxt()
                if (account.isNullOrEmpty()) {
                    showToast("请输入账号")
                    return
                } else if (!account.isMobile() && !account.contains("@")) {
                    showToast("请输入正确的手机号或邮箱")
                    return
                }

                password = et_login_password.getEtTrimTxt()
                if (password.isNullOrEmpty()) {
                    showToast("请输入密码")
                    return
                }
                // The agreement checkbox is checked last, only after the field checks pass.
                var protocol = cb_protocol_
                if (!protocol.isChecked) {
                    showToastResId(R.string.user_proctor_tip)
                    return
                }
                pgbar_login.visible()
                fastLogin = false
                presenter.loginWithPassword(account, password)
            }
            R.id.bt_fast_login -> {
                val phone = et_login_phone.getEtTrimTxt()
                if (phone.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return
                } else if (!phone.isMobile()) {
                    showToast("请输入正确的手机号")
                    return
                }
                val code = et_login_code.getEtTrimTxt()
                if (code.isNullOrEmpty()) {
                    showToast("请输入验证码")
                    return
                } else if (code.length < 6) {
                    showToast("请输入正确的验证码")
                    return
                }
                var protocol = cb_protocol_
                if (!protocol.isChecked) {
                    showToastResId(R.string.user_proctor_tip)
                    return
                }
                pgbar_login.visible()
                // In bind mode, the stored binding message goes with the phone and code, and the
                // flag is cleared before the result arrives; fastLogin is left unchanged on this
                // path.
                if (bindMode) {
                    presenter.loginWithSeccodeAndOpenId(phone, code, bindMessage)
                    bindMode = false
                } else {
                    fastLogin = true
                    presenter.loginWithSeccode(phone, code)
                }
            }
            R.id.pcbv_login_get_code,
            R.id.tv_login_voice_code -> {
                val phone = et_login_phone.getEtTrimTxt()
                if (phone.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return
                } else if (!phone.isMobile()) {
                    showToast("请输入正确的手机号")
                    return
                }
                pgbar_login.visible()
                // Both the text button and the voice button share this branch; the id of the
                // tapped view decides which code type is sent.
                textCode = v.id == R.id.pcbv_login_get_code
                val codeType = if (textCode) GlobalConstant.Code_Type_Txt else GlobalConstant.Code_Type_Voice
                presenter.sendSmsCode(phone, codeType)
            }
            R.id.tv_change_fast_login -> {
                val accountText = et_login_account.getEtTrimTxt()
                // Only a mobile number carries over to the phone field, and an email is dropped;
                // the watcher fired by setText is overridden two lines below by the launcher icon.
                et_login_phone.setText(if (accountText.isMobile()) accountText else "")
                et_login_phone.setSelection(et_login_phone.getEtTrimTxt().length)
                riv_login_user_avatar.setImageResource(R.mipmap.ic_launcher)
                llt_account_login.gone()
                llt_fast_login.visible()
            }
            R.id.tv_change_account_login -> {
                // Copies the phone back into the account field, clears the code and re-enables the
                // voice-code button directly, since the countdown is stopped here.
                et_login_account.setText(et_login_phone.getEtTrimTxt())
                et_login_account.setSelection(et_login_account.getEtTrimTxt().length)
                et_login_code.setText("")

                updateAvatar(et_login_account.getEtTrimTxt())
                setVoiceCodeEnabled()
                llt_fast_login.gone()
                llt_account_login.visible()
                pcbv_login_get_code.stopCountdown()
            }
            R.id.tv_loginwith_wechat -> {
                var protocol = cb_protocol_
                if (!protocol.isChecked) {
                    showToastResId(R.string.user_proctor_tip)
                    return
                }
                // The login result comes back as a broadcast handled by MyWXLoginReceiver, so the
                // receiver is registered before the WeChat login starts.
                registerWxReceiver()
            }
            // Tapping the label text toggles the agreement checkbox as well.
            R.id.tv_agree_protocol -> cb_protocol_.isChecked = !cb_protocol_.isChecked
            R.id.tv_register_protocol -> {
                val url1 = getString(R.string.privacy_url1)
                // The brand is compared in upper case, so a device reporting "vivo" or "VIVO" gets
                // "?channel=vivo" appended to the URL.
                val url = if (Build.BRAND.toUpperCase() == "VIVO") url1 + "?channel=vivo" else url1
                val menuItemEntity = MenuItemEntity("html", "", "用户协议", url, "", "")
                val data = Bundle()
                data.putSerializable("data", menuItemEntity)
                val it = Intent(this, HybridActivity::class.java)
                startActivity(it.putExtras(data))
            }
            R.id.tv_private_protocol -> {
                val url1 = getString(R.string.privacy_url)
                val url = if (Build.BRAND.toUpperCase() == "VIVO") url1 + "?channel=vivo" else url1
                val menuItemEntity = MenuItemEntity("html", "", "隐私协议", url, "", "")
                val data = Bundle()
                data.putSerializable("data", menuItemEntity)
                val it = Intent(this, HybridActivity::class.java)
                startActivity(it.putExtras(data))
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (registerSuccessReceiver != null) {
            unregisterReceiver(registerSuccessReceiver)
        }
        if (wxLoginReceiver != null)
            unregisterReceiver(wxLoginReceiver)

    }

    /**
     * Closes this screen when the "rigister_sucess" broadcast arrives, and ignores any other
     * action.
     */
    private inner class RegisterSucessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && "rigister_sucess" == action) {
                finishActivity(this@LoginActivityKt)
            }
        }
    }

    private fun registerSuccessListener() {
        registerSuccessReceiver = RegisterSucessReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("rigister_sucess")
        registerAppReceiver(registerSuccessReceiver, intentFilter)
    }

    /**
     * On API 33 and above, the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it; older versions use the plain overload.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms end every activity and the process. For example, a
            // press at 0 ms shows the hint, a press at 1500 ms exits, and a press at 2500 ms would
            // instead show the hint again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                AppManager.getAppManager().finishAllActivity()
                Process.killProcess(Process.myPid()) //退出进程
                System.exit(0)
            } else {
                showToastResId(R.string.press_again)
                lastBackPressTime = System.currentTimeMillis()
            }

            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each touch-down, the keyboard is hidden whenever ViewUtil.shouldHideKeyboard approves
        // the focused view and the touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (ViewUtil.shouldHideKeyboard(v, ev)) {
                ViewUtil.hideKeyboard(this, v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Each keystroke in either field recomputes the avatar from that field's trimmed text.
     */
    private fun addTextWatchers() {
        et_login_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateAvatar(et_login_account.getEtTrimTxt())
            }
        })
        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateAvatar(et_login_phone.getEtTrimTxt())
            }
        })
    }

    /**
     * Attached only when LemonConfig.isDebug is set; a long press on the avatar opens
     * TestChangeConfigActivity.
     */
    private fun setAvatarLongClick(){
        riv_login_user_avatar.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                openActivity(TestChangeConfigActivity::class.java)
                return true
            }
        })
    }
    private fun updateAvatar(text: String) {
        // && binds tighter than ||, so the stored avatar shows when the text equals a non-empty
        // stored mobile or a non-empty stored email. Empty stored values never match, so an empty
        // field shows the launcher icon.
        if (mOldUserMobile.isNotEmpty() && (mOldUserMobile == text) ||
                mOldUserEmail.isNotEmpty() && (mOldUserEmail == text)) {
            riv_login_user_avatar.loadImage(mOldUserAvatar, R.mipmap.icon_user_defult_avatar)
        } else {
            riv_login_user_avatar.setImageResource(R.mipmap.ic_launcher)
        }
    }

    /**
     * Every failure callback hides the progress bar first, which lets onClick() accept taps again.
     */
    override fun showRegisterFailure(code: Int, message: String) {
        pgbar_login.gone()
        showToast(message)
    }

    override fun showCodeFailure(code: Int, message: String) {
        pgbar_login.gone()

        // Code 1043 switches to code login with the switch-back link
        // hidden and the button relabelled. The message is kept for loginWithSeccodeAndOpenId().
        // Any other code only hides the progress bar here.
        if (code == 1043) {
            bindMode = true
            llt_account_login.gone()
            llt_fast_login.visible()
            tv_change_account_login.gone()
            bt_fast_login.text = "绑定微信"
            bindMessage = message
        }

    }

    override fun showLoginFailure(code: Int, message: String) {
        pgbar_login.gone()
        showToast(message)
    }

    /**
     * A successful login from any path ends in handleLoginResult().
     */
    override fun showMember(member: MemberEntity) {
        pgbar_login.gone()
        handleLoginResult(member)

    }

    /**
     * Reached after a code is sent. The voice button stays disabled until the countdown-finish
     * listener set in initView() re-enables it.
     */
    override fun showLoginSuccess() {
        setVoiceCodeEnabled(false)
        pgbar_login.gone()
        pcbv_login_get_code.startCountdown()
        if (!textCode) {
            showToast(resources.getString(R.string.hint_voice_code_sucess))
        }

    }

    private fun handleLoginResult(member: MemberEntity) {
        // The member is saved before any broadcast or screen change below.
        UserMannager.getInstance().apply {
            this.initContext(this@LoginActivityKt)
            this.saveUser(member)
        }
        UserMannager.getInstance().setWxBind(this, member.wx_bind)
        // Parsed as (differs from both stored values) || opened from another activity, so a login
        // from "formOtherActivity" always broadcasts "switchUserLoginIn", even for the same
        // account.
        if (account != mOldUserMobile && account != mOldUserEmail || mFormActivity == "formOtherActivity") {
            val intent = Intent().apply { action = "switchUserLoginIn" }
            sendBroadcast(intent)
        }

        UserMannager.getInstance().saveUserInfo(this, member)
        UserMannager.getInstance().clearExpiredPrefs(this)
        // Each expiry section is stored only when the member carries it; a null section is
        // skipped.
        member.com_expired?.let {
            UserMannager.getInstance().setComExpiredCount(this, it.expired)
        }
        member.free_limit?.let {
            UserMannager.getInstance().setFreeLimit(this, it.expired)
        }

        member.user_com_expire?.let {
            UserMannager.getInstance().setUserComExpired(this, it.expired)
            UserMannager.getInstance().setUserComExpiredTime(this, it.expire_time)
        }

        // A password login started from settings goes back to MainActivity with the from-setting
        // flag and leaves through finishActivity(). Every other path opens MainActivity as a fresh
        // login and calls finish().
        if (mFormActivity == "formSettingActivity" && !fastLogin) {
            pgbar_login.gone()
            val bundle = Bundle()
            bundle.putBoolean(MainActivity.getFromLoginAgainKey(), true)
            bundle.putBoolean(MainActivity.getFromLoginAKey(), true)
            openActivity(bundle, MainActivity::class.java)
            finishActivity(this)
        } else {
            val bundle = Bundle()
            bundle.putBoolean(MainActivity.getFromLoginKey(), true)
            // The set-password flag is added only for a plain code login by a member whose
            // password is empty.
            if (member.isPwdEmpty && fastLogin) {
                bundle.putBoolean(MainActivity.getNeedSetPwdKey(), true)
            }
            bundle.putBoolean(MainActivity.getFromLoginAKey(), true)
            openActivity(bundle, MainActivity::class.java)
            finish()
        }
    }

    /**
     * Only the success action is acted on, and it requires the "wx_access_code" extra, since the
     * non-null assertion throws without it.
     */
    private inner class MyWXLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "wx_login_success") {
                Log.e("onReq", "MyWXLoginReceiver")
                val wxAccessCode = intent.getStringExtra("wx_access_code")
                presenter.loginWithWechat(wxAccessCode!!)
            }
        }
    }

    /**
     * The filter also lists "wx_login_fail", but the receiver's onReceive acts only on the success
     * action.
     */
    private fun registerWxReceiver() {
        if (wxLoginReceiver == null) {
            wxLoginReceiver = MyWXLoginReceiver()
            val intentFilter = IntentFilter("wx_login_success")
            intentFilter.addAction("wx_login_fail")
            registerAppReceiver(wxLoginReceiver, intentFilter)
        }
        WXLoginHelper.getInstance().loginWithWeChat(this)
    }

}
