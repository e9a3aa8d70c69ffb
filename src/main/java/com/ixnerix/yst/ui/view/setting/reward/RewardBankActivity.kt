/*
 * Withdraws a reward balance to the member's bank card: the screen shows the maximum amount passed
 * in the launching intent and the stored card, keeps the amount field to a plain two-decimal
 * number while showing a tax estimate, and hands the amount to RewardExtractPresenter. The
 * presenter answers through showExtractSuccess or showExtractFailure, and both hide the progress bar
 * shown before the request. On success it opens RewardStateActivity in its withdraw state, which
 * posts EBPayVipComplete(true). This activity's subscriber then finishes it, so it must stay
 * registered on EventBus from initView until onDestroy.
 */
package com.ixnerix.yst.ui.view.setting.reward

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.hannesdorfmann.mosby.mvp.MvpPresenter
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBPayVipComplete
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.ui.bridge.setting.RewardExtractView
import com.ixnerix.yst.ui.presenter.setting.RewardExtractPresenter
import com.ixnerix.yst.utils.UserMannager

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import yst.ixnerix.library.utils.DataStoreUtil

class RewardBankActivity : BaseViewStateActivity<RewardExtractView, RewardExtractPresenter>(), View.OnClickListener, RewardExtractView {

    companion object {
        /**
         * Extra key under which the launching intent passes the withdrawable balance as a Double;
         * it is read once in onCreate.
         */
        val balanceKey = "balance_key"

    }

    private var authListener: RequestAuthListener? = null
    /**
     * Stays 0.0 when the intent has no extras; the extract-all button copies it into the amount
     * field unpadded, so 12.5 appears there as "12.5".
     */
    private var balance: Double = 0.0;

    override fun getLayoutId(): Int = R.layout.activity_reward_extract

    override fun createPresenter(): RewardExtractPresenter {
        return createRewardPresenter()
    }

    fun createRewardPresenter():RewardExtractPresenter{
        return RewardExtractPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            balance = it.getDouble(balanceKey)
            var text = balance.toString()
            val i = text.indexOf(".")
            var count = text.substring(i + 1)
            val index = count.length
            // Pads a one-digit fraction so the label shows two decimals: 12.5 gives "12.5", the
            // part after the point is "5" with length 1, and the text becomes "12.50"; 12.0
            // likewise becomes "12.00".
            if (index == 1){
                text += "0"
            }
            val view = findViewById(R.id.tv_rextract_balance) as TextView
            view.text = "可提现最大金额￥$text"
        }

        registerWxApp()
    }



    override fun initView() {
        EventBus.getDefault().register(this)
        val mMannger = UserMannager.getInstance()
        val user = mMannger.loadMember()
        // The card saved locally under the member id followed by "card" wins; UserMannager's card
        // is used only when that entry is missing or is not a BankCardEntity.
        val card = DataStoreUtil.getInstance(this).loadObject(user?.id.toString() + "card") as? BankCardEntity
                ?: mMannger.getBankCard()

        // The logo is set only when the card has one; otherwise the drawee keeps whatever the
        // layout gives it.
        card?.logo?.let {
            (findViewById(R.id.sdv_rextract_bank_logo) as SimpleDraweeView).setImageURI(Uri.parse(it))
        }
        val view = findViewById(R.id.tv_rextract_bank) as TextView
        // Without a card the label keeps the text the layout gives it.
        card?.let {
            view.text = "${it.bank_name}(${it.card})"
        }
    }

    override fun initData() {
        setViewClick(this, findViewById(R.id.btn_rextract_extract_all),
                findViewById(R.id.btn_rextract_extract), findViewById(R.id.tv_rextract_tallage))


        (findViewById(R.id.et_rextract_money) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var str = s
                if (str.toString().contains(".")) {
                    // Keeps at most two digits after the point: in "1.234" the point is at index 1
                    // and three digits follow, so the text is cut to "1.23" and the cursor moved
                    // to its end. The setText call runs this watcher again with the shortened
                    // text.
                    if (str.length - 1 - str.toString().indexOf(".") > 2) {
                        str = str.toString().subSequence(0,
                                str.toString().indexOf(".") + 3)
                        (findViewById(R.id.et_rextract_money) as EditText).setText(str)
                        (findViewById(R.id.et_rextract_money) as EditText).setSelection(str.length);
                    }
                }
                // A lone point is rewritten as "0." with the cursor placed after it.
                if (str.toString().trim { it <= ' ' } == ".") {
                    str = "0$str"
                    (findViewById(R.id.et_rextract_money) as EditText).setText(str)
                    (findViewById(R.id.et_rextract_money) as EditText).setSelection(2)
                }

                // A leading zero may only be followed by a point: "05" is reduced to "0" and the
                // method returns, while "0.5" passes through.
                if (str.toString().startsWith("0")) {
                    if (str.toString().trim { it <= ' ' }.length > 1) {



                        val _str = str.toString().substring(1, 2)
                        if (_str != ".") {
                            (findViewById(R.id.et_rextract_money) as EditText).setText(str.subSequence(0, 1))
                            (findViewById(R.id.et_rextract_money) as EditText).setSelection(1)
                            return
                        }
                    }

                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s !== (findViewById(R.id.et_rextract_money) as EditText).text) return
                if (!TextUtils.isEmpty(s.toString())) {
                    // Shows 20% of the entered amount with two decimals, so 100 gives "20.00" and
                    // 12.5 gives "2.50"; an empty field restores the default info string.
                    val money = s.toString().toFloat()
                    val f = DecimalFormat("##0.00")
                    (findViewById(R.id.tv_extract_info) as TextView).text = "代扣个人所得税: ￥${f.format((money * 0.2).toFloat())}"
                } else {
                    (findViewById(R.id.tv_extract_info) as TextView).text = getString(R.string.txt_koushui_info)
                }
            }

        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_rextract_extract_all -> {
                (findViewById(R.id.et_rextract_money) as EditText).setText(balance.toString())
            }

            R.id.btn_rextract_extract -> {
                // The amount is sent as the raw field text; only an empty field stops the request
                // here.
                val money = (findViewById(R.id.et_rextract_money) as EditText).text.toString()

                if (money.isEmpty()) {
                    showToast("请输入提现金额")
                    return
                }
                val pg = findViewById(R.id.pgbar_login) as ProgressBar
                // This progress bar is hidden again only in showExtractSuccess or showExtractFailure.
                pg.visible()
                (presenter as RewardExtractPresenter).extractReward(money)
            }

            R.id.tv_rextract_tallage ->{
                openActivity(ExtractInfoActivity::class.java)
            }
        }
    }

    // The received open id is not used any further.
    private fun onOpenId(openId: String) {

    }


    /**
     * Opens RewardStateActivity in its withdraw-success state; this screen is then closed by
     * onEBSumitState when that activity posts its event.
     */
    override fun showExtractSuccess() {
        val pg = findViewById(R.id.pgbar_login) as ProgressBar
        pg.gone()
        val bundle = Bundle()
        bundle.putInt(RewardStateActivity.stateKey,RewardStateActivity.withdrawSuccessState)
        val intent = Intent(this, RewardStateActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showExtractFailure(code: Int, msg: String) {
        val pg = findViewById(R.id.pgbar_login) as ProgressBar
        pg.gone()
        requestErrorCheckToken(code,msg)
    }

    fun registerWxApp(){
        //注册应用id
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Handles a broadcast carrying an "openId" extra: a null intent or action is ignored, and a
     * present id is toasted and passed to onOpenId.
     */
    inner class RequestAuthListener : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) {
                return
            }

            val openId = intent.getStringExtra("openId")

            openId?.let {
                this@RewardBankActivity.toast(it)
                onOpenId(openId)
            }
        }
    }

    /**
     * The receiver is unregistered only when authListener is set, and the EventBus registration
     * from initView is removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 解绑广播
        authListener?.let {
            unregisterReceiver(it)
        }
        EventBus.getDefault().unregister(this)
    }
    /**
     * Any EBPayVipComplete with isSuccess true closes this screen, including the event
     * RewardStateActivity posts after a withdrawal or a purchase.
     */
    @Subscribe
    fun onEBSumitState(info: EBPayVipComplete){
        if (info.isSuccess){
            finishActivity(this)
        }
    }
}
