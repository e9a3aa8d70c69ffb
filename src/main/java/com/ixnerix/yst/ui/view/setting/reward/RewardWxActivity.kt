/*
 * Lets the user link a WeChat account and withdraw a reward balance to it. The WechatInfo passed
 * in the intent is bound to the layout, and a watcher on the amount field trims what is typed and
 * shows a 20% withheld tax. Tapping the check icon starts ShareSDK WeChat authorization, and the
 * SDK callbacks post messages to a Handler. On success the Handler hands the returned user fields
 * to the presenter's bindWechat, and the view callbacks (showLoading, showEmpty, hideLoading,
 * showWechatInfo) then update the loading overlay and the screen. While that overlay is visible it
 * blocks every click, and an EventBus success event closes the activity.
 */
package com.ixnerix.yst.ui.view.setting.reward

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.mob.MobSDK
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.databinding.WxWithReward
import com.ixnerix.yst.entity.eventbus.EBPayVipComplete
import com.ixnerix.yst.entity.setting.member.WechatInfo
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.setting.reward.WxRewardView
import com.ixnerix.yst.ui.presenter.setting.reward.WxRewardPresenter
import com.ixnerix.yst.utils.kotlinUtils.toast

import java.text.DecimalFormat
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import yst.ixnerix.library.utils.AppManager

/**
 * 微信绑定页面
 */
class RewardWxActivity : BaseDataBindingActivity<WxRewardView, WxRewardPresenter,
        WxWithReward>(), Clicker, WxRewardView, PlatformActionListener {

    override fun getLayoutId() = R.layout.activity_wx_reward

    /**
     * Message codes for the handler below; each only has to differ from the other two.
     */
    private val errorWhat = 3
    private val cancelWhat = 2
    private val completeWhat = 4
    //存储用户信息
    lateinit var wechatInfo: WechatInfo
    /**
     * 隐藏加载框并跳转到提现状态页
     */
    override fun showLoading() {
        findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
        val bundle = Bundle()
        // The bundle tells RewardStateActivity which state to display, here the withdraw-success
        // state.
        bundle.putInt(RewardStateActivity.stateKey, RewardStateActivity.withdrawSuccessState)
        val intent = Intent(this, RewardStateActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun initView() {
        addMoneyTextWatcher()
        binding.setClicker(this)
        binding.setWechatInfo(wechatInfo)
    }

    override fun readIntentExtras() {
        // Registered here and unregistered in onDestroy, so onEBSumitState only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this)
        // Initialized before any click can reach ShareSDK.getPlatform in onClick.
        MobSDK.init(this, GlobalConstant.MOB_APP_KEY, GlobalConstant.MOB_APP_SECRET)
        // wechatInfo must be set here, before initView reads it.
        wechatInfo = intent.extras?.getSerializable("info") as WechatInfo

    }

    /**
     * 输入框改变监听器
     */
    fun addMoneyTextWatcher() {
        findViewById<EditText>(R.id.et_wx_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            /**
             * 输入框输入类型及位数监听
             */
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // s is reassigned as the text is corrected, so each later check sees the corrected
                // value rather than the raw input.
                var s = charSequence
                if (s.toString().contains(".")) {
                    // Caps the amount at two decimals: for "12.345" the dot is at index 2 and 6 -
                    // 1 - 2 = 3 > 2, so the text is cut at index 5 to "12.34".
                    if (s.length - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3)
                        // setText runs this watcher again with the shortened text, which then
                        // passes the check; the caret is moved to the end.
                        findViewById<EditText>(R.id.et_wx_money).setText(s)
                        findViewById<EditText>(R.id.et_wx_money).setSelection(s.length)
                    }
                }
                // A lone "." becomes "0.", and the caret is placed after the dot at index 2.
                if (s.toString().trim { it <= ' ' } == ".") {
                    s = "0$s"
                    findViewById<EditText>(R.id.et_wx_money).setText(s)
                    findViewById<EditText>(R.id.et_wx_money).setSelection(2)
                 }
                 // Drops leading zeros: "05" has "5" as its second character, so it is reset to
                 // "0", while "0.5" is kept because its second character is the dot.
                 if (s.toString().startsWith("0") && s.toString().trim { it <= ' ' }.length > 1) {
                     if (s.toString().substring(1, 2) != ".") {
                         findViewById<EditText>(R.id.et_wx_money).setText(s.subSequence(0, 1))
                         findViewById<EditText>(R.id.et_wx_money).setSelection(1)
                         return
                     }
                }
            }

            /**
             * 显示个人所得税
             */
            override fun afterTextChanged(editable: Editable) {
                // Ignores an editable that is no longer the field's current text, which can happen
                // after the setText calls above replace it.
                if (editable !== findViewById<EditText>(R.id.et_wx_money).text) return
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Tax is 20% of the typed amount: "100" gives 20.0, shown as "20.00" by the
                    // ##0.00 pattern.
                    val taxDouble = editable.toString().toFloat() * 0.2
                    val taxFloat = taxDouble.toFloat()
                    val decimalFormat = DecimalFormat("##0.00")
                    findViewById<TextView>(R.id.tv_pserson_tax).text = "代扣个人所得税: ￥${decimalFormat.format(taxFloat)}"
                }else {
                    // An empty field shows the default tax hint instead of an amount.
                    findViewById<TextView>(R.id.tv_pserson_tax).text = getString(R.string.txt_koushui_info)
                }
            }
        })
    }

    companion object


    @SuppressLint("HandlerLeak")
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == cancelWhat) {
            toast(this, "取消授权")
            findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
        } else if (msg?.what == errorWhat) {
            toast(this, "授权失败")
            findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
        } else if (msg?.what == completeWhat) {
            // The overlay stays up while bindWechat runs and is hidden again in showWechatInfo.
            findViewById<View>(R.id.reward_wx_loading).visibility = View.VISIBLE
            // The array is the one built in onComplete, so index 1 holds the user-info map
            // returned by the SDK.
            val args = msg.obj as Array<*>
            val res = args[1] as HashMap<String, Any>
            presenter.bindWechat(res.entries.iterator())
        }
        false
    })

    override fun onClick(view: View?) {
        // The overlay acts as a busy flag: while an authorization or withdraw is in progress,
        // every click is ignored.
        if (findViewById<View>(R.id.reward_wx_loading).visibility == View.VISIBLE) {
            return
        }
        when (view) {
            findViewById<ImageView>(R.id.iv_check_user) -> {
                // Cleared by the cancel and error branches of the handler, or by showWechatInfo
                // after a successful bind.
                findViewById<View>(R.id.reward_wx_loading).visibility = View.VISIBLE
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                authorizeWechat(wechat)
            }
            findViewById<TextView>(R.id.tv_all_reward) -> {
                // Setting the full balance also triggers the text watcher, so the tax line
                // updates.
                findViewById<EditText>(R.id.et_wx_money).setText(wechatInfo.balance)
            }
            findViewById<TextView>(R.id.btn_reward_to_wx) -> {
                // Checks run in order: the field is not empty, the amount does not exceed the
                // balance, and the amount is at least 1. With a balance of "50", "60" fails the
                // second check.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_wx_money).text)) {
                    showToastResId(R.string.txt_reward_empty)
                    return
                }
                if (wechatInfo.balance.toDouble() <
                        findViewById<EditText>(R.id.et_wx_money).text.toString().toDouble()) {
                    toast(this, "提现余额不足，请重新输入提现金额" + findViewById<EditText>(R.id.et_wx_money).text.toString().toDouble())
                    return
                }
                // "1" passes because the comparison is inclusive, while "0.5" is rejected with the
                // minimum-amount toast.
                if (1 <= findViewById<EditText>(R.id.et_wx_money).text.toString().toDouble()) {
                    findViewById<View>(R.id.reward_wx_loading).visibility = View.VISIBLE
                    presenter.withdraw(findViewById<EditText>(R.id.et_wx_money).text.toString())
                } else {
                    toast(this, "输入金额必须大于1.0")
                    return
                }
            }
            findViewById<TextView>(R.id.tv_wx_rextract_tallage) -> {
                startActivity(Intent(this, ExtractInfoActivity::class.java))
            }
        }

    }

    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        // Only the user-info action is relayed; results for other actions are dropped.
        if (i == Platform.ACTION_USER_INFOR) {
            val msg = Message()
            msg.what = completeWhat
            msg.obj = arrayOf(platform.name, hashMap)
            handler.sendMessage(msg)
        }
    }

    override fun createPresenter(): WxRewardPresenter = WxRewardPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 授权回调
     */
    override fun onCancel(platform: Platform, i: Int) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(cancelWhat)
        }
    }

    /**
     * 使用SDK发起授权操作
     * 成功会回调[com.ixnerix.yst.ui.view.setting.reward.RewardWxActivity.onComplete]
     * 失败会回调[com.ixnerix.yst.ui.view.setting.reward.RewardWxActivity.onError]
     * 授权完成后，再次点击该方法，重新授权
     */
    fun authorizeWechat(wechat: Platform?) {
        if (wechat == null) {
            return
        }
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true)
        }
        //设置授权监听
        wechat.setPlatformActionListener(this)
        //设置是否使用SSO方式授权
        wechat.SSOSetting(false)
        // Requests the current user's info, which is why every callback here filters on
        // ACTION_USER_INFOR.
        wechat.showUser(null)
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(errorWhat)
        }
        // The stack trace is printed for every error, including actions the handler ignores.
        throwable.printStackTrace()
    }

    @Subscribe
    fun onEBSumitState(info: EBPayVipComplete) {
        // A failed event leaves the screen open.
        if (info.isSuccess) {
            AppManager.getAppManager().finishActivity(this)
        }
    }

    override fun hideLoading() {
        findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
    }

    override fun showEmpty() {
        findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
        toast(this, "提现失败,请再试一次!")
    }

    override fun showWechatInfo(info: WechatInfo) {
        findViewById<View>(R.id.reward_wx_loading).visibility = View.GONE
        // The wechatInfo field is not reassigned, so the balance checks and the all-balance button
        // keep reading the original object.
        info.balance = wechatInfo.balance // 沿用原有余额
        binding.setWechatInfo(info)
    }
}
