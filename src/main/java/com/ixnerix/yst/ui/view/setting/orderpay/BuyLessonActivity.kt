/*
 * Runs a checkout screen for the goods serialized into the launching intent: it lists them, shows
 * totals, discount and coupon, and lets the user pay with WeChat or Alipay through
 * BuyLessonPresenter. The pay button either creates an order first (showOrderCreated) or reuses
 * payOrderId, then loadPayInfo leads to showPayInfo, which starts the chosen payment. The result
 * comes back either as a "wechatPaySuccess" broadcast or through payHandler for Alipay, both call
 * queryPayStatus, and showPayResult opens RewardStateActivity. A coupon picked on
 * DiscounCouponActivity arrives by broadcast and clears payOrderId, so the next payment creates a
 * new order. initView reads buyGoods, which only readIntentExtras assigns, so readIntentExtras
 * must run first, and rlt_picpre_wait being visible serves as the busy flag that blocks clicks.
 */
package com.ixnerix.yst.ui.view.setting.orderpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.eventbus.EBPayVipComplete
import com.ixnerix.yst.entity.lesson.video.OrderCreatEntity
import com.ixnerix.yst.entity.setting.DiscountCouponEntity
import com.ixnerix.yst.entity.setting.PayResult
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.entity.setting.order.GoodsEntity
import com.ixnerix.yst.entity.setting.order.PayInfoEntity
import com.ixnerix.yst.entity.setting.order.PayResultEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.BuyLessonView
import com.ixnerix.yst.ui.presenter.setting.BuyLessonPresenter
import com.ixnerix.yst.ui.view.setting.discount.DiscounCouponActivity
import com.ixnerix.yst.ui.view.setting.reward.RewardStateActivity
import com.ixnerix.yst.utils.DataDisplayUtils

import kotlinx.android.synthetic.main.activity_buy_lesson.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.ListViewUtil
import yst.vodjk.library.utils.ViewHolder
import yst.ixnerix.library.weight.BaseListView
class BuyLessonActivity : BaseViewStateActivity<BuyLessonView, BuyLessonPresenter>(), BuyLessonView, View.OnClickListener {

    /**
     * onClick and showPayInfo only act on 0 and 1, and the default of 0 makes WeChat the initial
     * choice.
     */
    var payType = 0 //0微信、1支付宝
    /**
     * Tags the Alipay result message so payHandler handles only that message.
     */
    private val messageWhat = 1

    lateinit var wxApi: IWXAPI
    /**
     * Copied from buyGoods, then used to create the order and passed to the coupon screen.
     */
    var shoppingCartId = 0
    var orderId = 0
    var hasCoupon = false  //是否可用优惠券
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    var paySuccessReceiver: PaySuccessListener? = null

    companion object {
        private val extraKey = "da"
        /**
         * The launching intent must carry a serialized BuyGoodsEntity under this key, or
         * readIntentExtras throws.
         */
        fun getGoodsKey() = extraKey
    }


    lateinit var goodsAdapter: AdapterBase<GoodsEntity>
    /**
     * totalMoney, discountMoney and couponMoney are the inputs from which updateCouponPrice
     * derives payAmount.
     */
    var totalMoney = 0f
    var discountMoney = 0f
    var couponMoney = 0f
    var selectedCoupon: DiscountCouponEntity? = null //选择的优惠券
    lateinit var buyGoods: BuyGoodsEntity
    /**
     * Zero means no order exists yet, so the pay button creates one. It is set from buyGoods.id,
     * from showOrderCreated, and reset to 0 when a different coupon is chosen.
     */
    var payOrderId = 0
    /**
     * Id of the last applied coupon, so choosing the same coupon again changes nothing.
     */
    var selectedCouponId = 0
    /**
     * Derived in updateCouponPrice and passed to the coupon screen as the goods amount.
     */
    var payAmount = 0f


    override fun getLayoutId() = R.layout.activity_buy_lesson

    override fun createPresenter() = BuyLessonPresenter()

    override fun initView() {
        registerPaySuccessReceiver()
        val clickViews = arrayOf<View>(btn_buy_pay, llt_buy_alipay, llt_buy_wchat, llt_buy_counpon)
        setViewClick(this, *clickViews)

        /** 初始化 商品 listview  */
        val goodsList = buyGoods.goods ?: throw NullPointerException()
        goodsAdapter = object : AdapterBase<GoodsEntity>(this, goodsList, R.layout.adapter_buy_goods) {
            override fun convertView(viewHolder: ViewHolder, item: GoodsEntity?) {
                if (item != null) {
                    viewHolder.setText(R.id.tv_abgoods_title, item.name)
                    // The count is shown only when positive, e.g. 3 gives "(3科目)", otherwise the
                    // field is empty.
                    viewHolder.setText(R.id.tv_abgoods_num, if (item.course_count > 0) "(${item.course_count}科目)" else "")
                    viewHolder.setText(R.id.tv_abgoods_moneys, "￥${formatMoney(item.money.toFloat())}")
                    viewHolder.setImageUrl(R.id.sdv_abgoods_thumb, item.image)
                }
            }
        }
        blv_buy_goods.adapter = goodsAdapter
        blv_buy_goods.post({ ListViewUtil.setListViewHeightBasedOnChildren(blv_buy_goods) })

        /** 滑动到顶部  */
        sv_buy_content.postDelayed({ sv_buy_content.fullScroll(View.FOCUS_UP) }, 100)

        /** 初始化 优惠折扣值 */
        totalMoney = buyGoods.total_money.toFloat() //应付总额
        discountMoney = buyGoods.discount_money.toFloat()//优惠折扣
        hasCoupon = buyGoods.coupon_count > 0
        tv_buy_count_money.text = "￥${formatMoney(totalMoney)}"
        tv_buy_discount_num.text = "-￥${formatMoney(discountMoney)}"
        tv_buy_discount_descc.text = "${buyGoods.getDiscountTypeTxt}"
        // With a coupon already applied, hasCoupon is forced false, so taps on the coupon row are
        // ignored and couponMoney comes fixed from buyGoods.
        if (buyGoods.isUsedCoupon) { //已使用优惠券
            hasCoupon = false
            couponMoney = buyGoods.coupon_money.toFloat()
            updateCouponPrice("-￥${formatMoney(couponMoney)}")
        } else {
            // With coupons available the row shows the count, e.g. 2 gives "2张可用".
            updateCouponPrice(if (hasCoupon) "${buyGoods.coupon_count}张可用" else "无可用优惠券")
        }

        /** 是否展示 优惠折扣 或者 优惠券  */
        if (!buyGoods.isShowDiscount) {
            llt_buy_discount.gone()
            // The divider is shared, so hiding either row hides it.
            v_buy_line.gone()
        }
        if (!buyGoods.isShowCoupon) {
            llt_buy_counpon.gone()
            v_buy_line.gone()
        }
        // The spacer is hidden only when both the coupon row and the discount row are hidden.
        if (!llt_buy_counpon.isVisible() && !llt_buy_discount.isVisible()) {
            v_buy_space.gone()
        }
    }


    override fun readIntentExtras() {
        EventBus.getDefault().register(this)
        // Throws if the extras are missing or the value is not a BuyGoodsEntity.
        buyGoods = intent.extras!!.getSerializable(getGoodsKey()) as BuyGoodsEntity
        shoppingCartId = buyGoods.shopping_cart_id
        if (buyGoods.id > 0)
            // A positive id means an order already exists, so paying skips createOrder and loads
            // pay info directly.
            payOrderId = buyGoods.id
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        wxApi.registerApp("YOUR_WX_APP_ID")
    }

    /**
     * Announces success both as a "payLessonOrderSuccess" broadcast and an EBDetailCalate event
     * before closing this screen.
     */
    fun notifyPaySuccess() {
        val intent = Intent()
        intent.action = "payLessonOrderSuccess"
        sendBroadcast(intent)
        EventBus.getDefault().post(EBDetailCalate())
        finishActivity(this)
    }

    override fun onClick(v: View) {
        val viId = v.id
        // While the wait overlay is shown, a request or payment is in flight and every click is
        // dropped.
        if (rlt_picpre_wait.isVisible()) {
            return
        }
        when (viId) {
            com.ixnerix.yst.R.id.llt_buy_wchat->{
                payType = 0
                iv_buy_wchat.setImageResource(com.ixnerix.yst.R.mipmap.chx_state_multiple_choice)
                iv_buy_alipay.setImageResource(com.ixnerix.yst.R.mipmap.chx_state_normal)
            }
            com.ixnerix.yst.R.id.llt_buy_alipay-> {
                payType = 1
                iv_buy_alipay.setImageResource(com.ixnerix.yst.R.mipmap.chx_state_multiple_choice)
                iv_buy_wchat.setImageResource(com.ixnerix.yst.R.mipmap.chx_state_normal)
            }
            com.ixnerix.yst.R.id.btn_buy_pay -> {
                // WeChat is only attempted when its app is installed, and Alipay has no such
                // check.
                if (payType == 0 && !wxApi.isWXAppInstalled) {
                    showToast("您还没有安装微信")
                } else {
                    if (payType == 0 || payType == 1) {
                        rlt_picpre_wait.visible()
                        if (payOrderId > 0) {
                            presenter.loadPayInfo(payType, payOrderId)//直接支付
                        } else {
                            // Sends coupon id 0 when no coupon has been selected.
                            presenter.createOrder(shoppingCartId, selectedCoupon?.id ?: 0) //创建订单
                        }
                    }
                }

            }
            com.ixnerix.yst.R.id.llt_buy_counpon -> {
                if (!hasCoupon)
                    return
                val bundle = Bundle()
                bundle.putInt(DiscounCouponActivity.getIdKey(), shoppingCartId)
                // Passes the current amount due, already formatted, so the coupon screen can judge
                // which coupons apply.
                bundle.putString(DiscounCouponActivity.getGoodsMoneyKey(), formatMoney(payAmount))
                openActivity(bundle, DiscounCouponActivity::class.java)
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver from initView and the EventBus registration from readIntentExtras.
        paySuccessReceiver?.let { unregisterReceiver(it) }
        EventBus.getDefault().unregister(this)
    }

    /** 接收支付成功 购买会员 事件  */
    @Subscribe
    fun onEBSumitState(info: EBPayVipComplete) {
        // A failed EBPayVipComplete event leaves the screen open.
        if (info.isSuccess) {
            finishActivity(this)
        }
    }


    fun registerPaySuccessReceiver() {
        paySuccessReceiver = PaySuccessListener()
        val intentFilter = IntentFilter()
        intentFilter.addAction("wechatPaySuccess")
        intentFilter.addAction("selectDiscountCouponSuccess")
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(paySuccessReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(paySuccessReceiver, intentFilter)
        }
    }

    /** 微信支付 和选择优惠券后   */
    inner class PaySuccessListener : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "wechatPaySuccess" -> {  //微信支付成功
                    rlt_picpre_wait.visible()
                    // The WeChat broadcast only signals completion, and the order's real state is
                    // fetched from the server and shown in showPayResult.
                    presenter.queryPayStatus("wechat", payOrderId)
                }
                "selectDiscountCouponSuccess" -> { //选择优惠券成功
                    // The cast yields null for a missing or other-typed value, and then the block
                    // below is skipped.
                    selectedCoupon = intent.extras!!.getSerializable("discount") as? DiscountCouponEntity
                    selectedCoupon?.let {
                        // Reselecting the current coupon keeps the existing order and amounts.
                        if (selectedCouponId != it.id) {
                            payOrderId = 0    //重置订单，之后按所选优惠券重新创建订单
                            selectedCouponId = it.id
                            couponMoney = it.money.toFloat()
                            updateCouponPrice("-￥${formatMoney(couponMoney)}")
                        }
                    }
                }
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity, so the Alipay worker thread hands its result here before views are
     * touched.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                messageWhat -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    when (resultStatus) {
                        "9000" -> {
                            rlt_picpre_wait.visible()
                            presenter.queryPayStatus("alipay", payOrderId)
                        }
                        "8000" -> showToast("正在处理中")
                        "4000" -> showToast("支付失败")
                        "5000" -> showToast("重复请求")
                        "6001" -> showToast("取消支付")
                        "6002" -> showToast("网络链接出错")
                        else -> showToast("支付失败")
                    }
                }
            }
        }
    }


//******************************************************************************************************************************************************//
    // MVP 页面回调

    override fun showBuyFailure(code: Int, msg: String) {
        // All three failure callbacks share showError, which hides the overlay so clicks work
        // again before the error is handled.
        showError(code, msg)
    }

    override fun showOrderFailure(code: Int, message: String) {
        showError(code, message)
    }

    override fun showPayFailure(code: Int, message: String) {
        showError(code, message)
    }

    fun showError(code: Int, msg: String) {
        rlt_picpre_wait.gone()
        requestErrorCheckToken(code, msg)
    }

    override fun showOrderCreated(entity: OrderCreatEntity) {
        orderId = entity.order_id
        payOrderId = orderId
        // A status of 1 means no payment is needed, so the success screen opens at once, just as
        // for a paid order.
        if (entity.order_status == 1) { //订单已完成 直接跳转支付结果
            rlt_picpre_wait.gone()
            val bundle = Bundle()
            bundle.putInt(RewardStateActivity.stateKey, RewardStateActivity.buySuccessState)
            bundle.putInt(RewardStateActivity.orderIdKey, orderId)
            val intent = Intent(this, RewardStateActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            notifyPaySuccess()
        } else {
            // Otherwise the pay info is requested for the payment type selected at this moment.
            presenter.loadPayInfo(payType, entity.order_id)
        }
    }

    override fun showPayInfo(entity: PayInfoEntity) {
        rlt_picpre_wait.gone()
        if (payType == 0) {
            val appData = entity.wechat?.getPayReq
            // An empty or missing appId stops here with a toast, and no request goes to WeChat.
            if (appData?.appId == null || appData.appId.isEmpty()) {
                showToast("微信支付参数有问题")
                return
            }
            wxApi.sendReq(appData)
        } else if (payType == 1) {  //支付宝支付
            // payV2 blocks until Alipay returns, so it runs on a worker thread and posts the
            // result map to payHandler.
            val thread = Thread(Runnable {
                val alipay = PayTask(this@BuyLessonActivity)
                val result = alipay.payV2(entity.alipay, true)
                val msg = Message()
                msg.what = messageWhat
                msg.obj = result
                payHandler.sendMessage(msg)
            })
            thread.start()
        }
    }

    override fun showPayResult(entity: PayResultEntity) {
        rlt_picpre_wait.gone()
        // 0 opens the failure screen and 1 the success screen, and any other status only hides the
        // overlay.
        when (entity.status) {
            0 -> {
                val bundle = Bundle()
                bundle.putInt(RewardStateActivity.stateKey, RewardStateActivity.buyFailState)
                bundle.putInt(RewardStateActivity.orderIdKey, payOrderId)
                val intent = Intent(this, RewardStateActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(RewardStateActivity.stateKey, RewardStateActivity.buySuccessState)
                bundle.putInt(RewardStateActivity.orderIdKey, payOrderId)
                val intent = this.intent
                // Forwards the launching intent's "isNew" flag, defaulting to false, to the result
                // screen.
                bundle.putBoolean("isNew", intent?.getBooleanExtra("isNew", false) ?: false)
                val intent2 = Intent(this, RewardStateActivity::class.java)
                intent2.putExtras(bundle)
                startActivity(intent2)
                notifyPaySuccess()
            }
        }
    }

    /** 更新优惠券  */
    fun updateCouponPrice(showTxt: String) {
        tv_buy_coupon.text = showTxt
        // The shown saving is capped at the total, and payAmount is floored at 0. For example,
        // total 100, discount 20 and coupon 90 show "已优惠￥100" and a payable amount of ￥0.
        var newCount = discountMoney + couponMoney
        newCount = if (newCount > totalMoney) totalMoney else newCount
        tv_buy_discount.text = "已优惠￥${formatMoney(newCount)}"
        payAmount = totalMoney - discountMoney - couponMoney
        if (payAmount < 0)
            payAmount = 0f
        tv_buy_money.text = "￥${formatMoney(payAmount)}"
    }


    /** 格式化 显示的金额 */
    fun formatMoney(money: Float): String {
        // All amounts on this screen are formatted through this single method.
        return DataDisplayUtils.formatFloatToString(money)
    }


}
