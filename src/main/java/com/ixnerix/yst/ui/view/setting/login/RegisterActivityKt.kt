/*
 * Runs the phone-number registration screen: it collects the account, verification code and
 * password, checks them, and passes them to RegisterPresenterKt to request a text or voice code or
 * to register. The view interface methods are the callbacks that end each request. While
 * pgbar_login is visible, onClick ignores every tap, so the progress bar also acts as the busy
 * flag. On a registration result, showMember saves the member, broadcasts, opens MainActivity and
 * finishes this screen.
 */
package com.ixnerix.yst.ui.view.setting.login

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.View

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.RegisterViewKt
import com.ixnerix.yst.ui.presenter.RegisterPresenterKt
import com.ixnerix.yst.ui.view.MainActivity
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.PhoneCodeButtonView

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivityKt : BaseViewStateActivity<RegisterViewKt,RegisterPresenterKt>() ,RegisterViewKt,View.OnClickListener {


    // Flipped on each tap of the eye icon; false means the password field is masked.
    private var pwdVisible = false
    // Assigned only when the register button is tapped; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var account:String
    private lateinit var password:String//密码
    // Records whether the last code request was a text code (true) or a voice code; hideProgress
    // reads it to decide whether to show the voice-code toast.
    private var isTxtCode = true
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }




    override fun createPresenter(): RegisterPresenterKt {
        return RegisterPresenterKt()
    }

    // Hiding the progress bar here lets onClick accept taps again after a failed request.
    override fun showErrorMessage(code: Int, msg: String) {
        gone(pgbar_login)
        showToast(msg)
    }

    override fun showToastMessage(code: Int, msg: String) {
        gone(pgbar_login)
        showToast(msg)
    }

    // Saving the user and the switchUserLoginIn broadcast need a non-null entity, but opening
    // MainActivity, the rigister_sucess broadcast and finishing happen even when entity is null.
    override fun showMember(entity: MemberEntity?) {
        gone(pgbar_login)
        entity?.run {
            // The switchUserLoginIn broadcast is sent only when MainActivity is the base of a
            // running task.
            if (isMainActivityOnTop()) {
                Intent().run {
                    action = "switchUserLoginIn"
                    sendBroadcast(this)
                }
            }
            UserMannager.getInstance().apply {
                // initContext is called before the two save calls.
                initContext(this@RegisterActivityKt)
                saveUser(this@run)
                saveUserInfo(this@RegisterActivityKt,this@run)
            }
        }
        openActivity(Bundle().apply {
            // Both the register flag and the login flag are set to true for MainActivity.
            putBoolean(MainActivity.getFromRegisterKey(),true)
            putBoolean(MainActivity.getFromLoginKey(),true)
        },MainActivity::class.java)
        Intent().run {
            action = "rigister_sucess"
            sendBroadcast(this)
        }
        finishActivity(this)

    }

    // Disables the voice-code link until the countdown listener set in initView enables it again,
    // and calls resetCountdown on the code button.
    override fun hideProgress() {
        setVoiceCodeEnabled(false)
        gone(pgbar_login)
        pcbv_register_code.resetCountdown()
        // Only a voice-code request gets a success toast.
        if (!isTxtCode) {
            showToastResId(R.string.hint_voice_code_sucess)
        }
    }

    override fun initData() {
    }

    /**
     * 判断主页面是否存在于运行中的任务里
     */
    fun isMainActivityOnTop(): Boolean {
        var intent = Intent(this, MainActivity::class.java)
        val resolve = intent.resolveActivity(packageManager)
        if (resolve != null) {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskList = manager.getRunningTasks(20)
            for (taskInfo in taskList) {
                if (taskInfo.baseActivity == resolve) {
                    return true
                }
            }
        }
        return false
    }

    override fun initView() {
        // Returning false means the touch is not consumed, so the field still receives focus and
        // the cursor as usual.
        et_register_account.setOnTouchListener { _, _ ->
            scrollToBottom()
            false
        }
        //用户输入密码时触发滑动到底部。
        et_register_pwd.setOnTouchListener { v, event ->
            this.scrollToBottom()
            false
        }
        et_register_code.setOnTouchListener { v, event ->
            this.scrollToBottom()
            false
        }
        setViewClick(this,this,pcbv_register_code,iv_register_dispwd,btn_register_register,
            tv_agree_protocol,tv_register_protocol,tv_private_protocol,iv_register_back,tv_register_voice_code)
        pcbv_register_code.setCountdownFinishListener(object : PhoneCodeButtonView.CountdownFinishListener{
            override fun onCountdownFinish() {
                setVoiceCodeEnabled()
            }
        })
    }

    /**
     * 将ScrollView滑动到底部
     */
    fun scrollToBottom() {
        // Posts the scroll 200 ms later. The target is the height of the first child, or the
        // ScrollView's own height when it has no child.
        val handler = Handler()
        handler.postDelayed({ sv_register_content.smoothScrollTo(0, sv_register_content.getChildAt(0)?.height ?: sv_register_content.height) }, 200)
    }
    // Called with no argument, it enables the link and shows it in color_ee4e4e; with false, the
    // link is not clickable and uses color_222222.
    fun setVoiceCodeEnabled(enabled: Boolean = true) {
        tv_register_voice_code.isClickable = enabled
        tv_register_voice_code.setTextColor(getResColor(if (enabled) R.color.color_ee4e4e else R.color.color_222222))
    }
    override fun onClick(v: View) {
        // Blocks duplicate requests while one is in progress.
        if (pgbar_login.isVisible()){
            return
        }
        when(v.id){
            R.id.iv_register_dispwd->{//显示密码
                pwdVisible = !pwdVisible
                if (pwdVisible) {
                    //显示
                    et_register_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    iv_register_dispwd.setImageResource(R.mipmap.icon_pwd_y)
                } else {
                    //隐藏
                    et_register_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    iv_register_dispwd.setImageResource(R.mipmap.icon_pwd_n)
                }
                // Changing inputType can move the cursor, so it is put back at the trimmed text
                // length. If the text has trailing spaces, the cursor lands before them.
                et_register_pwd.setSelection(et_register_pwd.getEtTrimTxt().length)
            }
            R.id.iv_register_back->finishActivity(this)
            R.id.btn_register_register->{
               account = et_register_account.getEtTrimTxt()//手机号
                val code = et_register_code.getEtTrimTxt()//验证码
                password = et_register_pwd.getEtTrimTxt()//密码
                // The checks run in order and only the first failure shows a toast. For example, a
                // valid phone with code "12345" shows input_code_true, and the password is not
                // checked.
                when{
                    account.isEmpty()->showToastResId(R.string.input_phone)
                    !account.isMobile()->showToastResId(R.string.input_phone_true)
                    code.isEmpty()->showToastResId(R.string.input_code)
                    // Only a minimum length of 6 is enforced for the code and the password, not a
                    // maximum.
                    code.length<6->showToastResId(R.string.input_code_true)
                    password.isEmpty()->showToastResId(R.string.input_pwd)
                    password.length<6->showToastResId(R.string.input_pwd_long)
                    !cb_protocol.isChecked->showToastResId(R.string.user_proctor_tip)
                    else->{
                        visible(pgbar_login)
                        presenter.register(account,code,password)
                    }

                }
            }
            R.id.tv_agree_protocol->{//勾选协议
                cb_protocol.isChecked = !cb_protocol.isChecked
            }
            R.id.tv_private_protocol->{//隐私协议
                val priVolderUrl = getString(R.string.privacy_url).run {
                    // The brand is upper-cased, so "vivo" or "Vivo" matches and the URL gets
                    // ?channel=vivo appended. For any other brand the privacy_url string is used
                    // unchanged.
                    if (Build.BRAND.toUpperCase()=="VIVO"){
                        "$this?channel=vivo"
                    }else{
                        this
                    }
                }
                val intent = Intent(this@RegisterActivityKt, HybridActivity::class.java).putExtras(Bundle().apply {
                    // HybridActivity receives the page as a serializable MenuItemEntity under the
                    // key "data", with type "html".
                    putSerializable("data",MenuItemEntity("html", "", "隐私协议", priVolderUrl,"",""))
                })
                startActivity(intent)
            }
            R.id.tv_register_protocol->{//用户协议
                // Same vivo channel rule as the privacy page, applied to privacy_url1.
                val registerProtocol = getString(R.string.privacy_url1).run {
                    if (Build.BRAND.toUpperCase()=="VIVO"){
                        "$this?channel=vivo"
                    }else{
                        this
                    }
                }
                val intent = Intent(this, HybridActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("data",MenuItemEntity("html", "", "用户协议", registerProtocol,"",""))
                })
                startActivity(intent)
            }
            R.id.pcbv_register_code,R.id.tv_register_voice_code->{
                val phone = et_register_account.getEtTrimTxt()//手机号
                when{
                    phone.isEmpty()->showToastResId(R.string.input_phone)
                    !phone.isMobile()->showToastResId(R.string.input_phone_true)
                    else->{
                        visible(pgbar_login)
                        // Set before the request so that hideProgress can tell which kind of code
                        // was sent.
                        isTxtCode = v.id == R.id.pcbv_register_code
                        // Both the code button and the voice link share this path; only the code
                        // type passed to sendSmsCode differs.
                        val smsId = if (isTxtCode) GlobalConstant.Code_Type_Txt else GlobalConstant.Code_Type_Voice
                        presenter.sendSmsCode(phone,smsId)
                    }
                }
            }
        }
    }
}
