/*
 * Shows a senior lesson's detail page. It loads the goods detail through the presenter and renders
 * it into a media header and a detail view, and the user can claim coupons and buy goods from it.
 * The presenter answers through the view callbacks, and most of them hide the loading overlay
 * before acting. initView sends every request with detailId and fromDiscount, so readIntentExtras
 * must fill them in first. An EventBus registration made in readIntentExtras is removed in
 * onDestroy, and an EBDetailCalate event reloads the page.
 */
package com.ixnerix.yst.ui.view.lessons.senior

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.lesson.senior.CouponItemInfo
import com.ixnerix.yst.entity.lesson.senior.CouponState
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.CoupouClick
import com.ixnerix.yst.listener.DetailSeniorListener
import com.ixnerix.yst.listener.onBuyStateListener
import com.ixnerix.yst.ui.bridge.lesson.senior.DetailSeniorView
import com.ixnerix.yst.ui.presenter.lessons.senior.SeniorDetailPresenter
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_senior_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ixnerix.com.exoplayerlib.listener.PlayerStateToView

class SeniorDetailActivity :
    BaseViewStateActivity<DetailSeniorView<SeniorDetailInfo>, SeniorDetailPresenter>(),
    MultiStateView.OnRetryClick,
    DetailSeniorView<SeniorDetailInfo> , onBuyStateListener {

    /**
     * Stays empty until readIntentExtras finds an id; requests are then sent with an empty id.
     */
    private var detailId: String = ""
    /**
     * Null until showDetail runs. Until then, coupon taps, discount purchases and the reload in
     * showCouponState do nothing.
     */
    private var detailInfo: SeniorDetailInfo? = null
    /**
     * Updated in onConfigurationChanged. Any orientation other than portrait counts as landscape,
     * so back presses leave fullscreen instead of closing the page.
     */
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    val isLandscape get() = orientation != Configuration.ORIENTATION_PORTRAIT
    /**
     * Set from an app link whose type is "activity" or from the bundle's discount flag. It picks
     * the purchase path and is sent with every presenter request.
     */
    private var fromDiscount = false
    /**
     * Passed to exitToMain on back, so a page opened from a link can leave through the main
     * screen.
     */
    private var fromAppLink = false
    private var buyEnabled = true

    /**
     * Callers use these keys to fill the bundle that readIntentExtras reads.
     */
    companion object {
        private var detailKey = "senior_key"
        private var discountKey = "isdiscount"
        fun getDetailKey() = detailKey
        fun getDiscountKey() = discountKey
    }

    /**
     * Closes the buy panel and blocks purchasing. Only a later onOriginalPriceChanged with a non-"0.00"
     * price turns buying back on.
     */
    override fun onCancel() {
        buyEnabled = false
        bt_view_senior_buy.text = getString(R.string.txt_buy)
        ViewUtil.hideView(this, view_buy_senior)
    }

    override fun getLayoutId(): Int {
        StatusBarUtil.applyStatusBar(this,false,0)
        return R.layout.activity_senior_detail
    }


    override fun initView() {
        // If login fails, no listener is attached and nothing loads, so the page stays empty.
        if (!ActivityUtil.ensureLoggedIn(this)) {
            return
        }
        gone(view_loading)
        view_detail_senior.setIsComeFomeDisount(fromDiscount)
        bt_view_senior_buy.setOnClickListener {
            // Discount entries skip the panel and buy all of the detail's goods at once.
            if (fromDiscount) {
                detailInfo?.let { purchaseGoods(it.goods_items) }
            } else {
                // The listener is attached on every tap, so dismissing the panel always reaches
                // onCancel.
                view_buy_senior.setCancleListener(this)
                // The first tap only opens the panel and recalculates it. A second tap submits the
                // selected goods, but only while buyEnabled is true.
                if (view_buy_senior.visibility != View.VISIBLE) {
                    ViewUtil.showView(this, view_buy_senior)
                    view_buy_senior.recalculate()
                } else {
                    if (buyEnabled)
                        purchaseGoods(view_buy_senior.getSeclectGoodInfo())
                }
            }

        }
        view_detail_lesson.setScreenListener(playerStateListener)
        view_detail_senior.setCouponListener(object : DetailSeniorListener {
            override fun onDiscountTicketClick(isReceive: Boolean) {
                detailInfo?.let {
                    // The loading overlay's visibility works as a busy flag. Taps while it is
                    // shown are dropped, so requests cannot overlap.
                    if (view_loading.visibility != View.VISIBLE) {
                        visible(view_loading)
                        presenter.searchCoupons(detailId, isReceive, fromDiscount)
                    }
                }
            }
        })
        msv_detail_senior.setRetryOnClick(this)
        presenter.loadGoodsDetail(detailId, fromDiscount)
    }

    override fun readIntentExtras() {
        EventBus.getDefault().register(this)
        val intent = intent
        // On the app link path, id and type come from the query. For example,
        // "?id=12&type=activity" gives detailId "12" and fromDiscount true. The early return skips
        // the bundle. If the intent has no data, the bundle is read instead.
        if (Intent.ACTION_VIEW == intent.action) {// 通过AppLink方式进入
            if (getIntent().data != null) {
                val uri = intent.data
                if (uri != null) {
                    detailId = uri.getQueryParameter("id") ?: ""
                    val type = uri.getQueryParameter("type")
                    fromDiscount = type == "activity"
                }
                fromAppLink = true
                return

            }
        }

        val bundle = getIntent().extras
        if (bundle != null) {
            detailId = bundle.getString(getDetailKey(), "")
            fromDiscount = bundle.getBoolean(getDiscountKey(), false)
        }
    }

    override fun createPresenter(): SeniorDetailPresenter {
        return SeniorDetailPresenter()
    }

    override fun showWarning(msg: String) {
        // Shows a fixed coupon error string; msg is not displayed.
        gone(view_loading)
        toast(this, getString(R.string.error_getcoupon))
    }

    override fun showErrorWithCode(msg: String, code: Int) {
        msv_detail_senior.setErrorState(code, msg)
    }

    override fun onOriginalPriceChanged(price: String) {
        // This is an exact string match, so only "0.00" disables buying and keeps the plain buy
        // label. A value such as "0" enables buying.
        bt_view_senior_buy.text = if ("0.00" == price) {
            buyEnabled = false
            getString(R.string.txt_buy)
        } else {
            buyEnabled = true
            getString(R.string.txt_pay_rightnow)
        }
    }

    override fun showMessage(msg: String) {
        gone(view_loading)
        toast(this, getString(R.string.txt_coupou_error))
    }

    override fun onBackPressed() {
        // Back presses are handled in order: close the buy panel, then leave fullscreen, and only
        // then release the player and exit.
        if (view_buy_senior.visibility == View.VISIBLE) {
            onCancel()
        } else if (isLandscape) {
            view_detail_lesson.exitFullScreen()
        } else {
            super.onBackPressed()
            releasePlayer()
            ActivityUtil.exitToMain(this, fromAppLink)
            finishActivity(this)
        }
    }

    fun releasePlayer() {
        // The synthetic view lookup can return null once the layout is gone, so the check guards
        // release.
        if (view_detail_lesson != null) {
            view_detail_lesson.release()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (view_detail_lesson == null) {
            return
        }
        orientation = newConfig.orientation
        // The player gets the detail view and buy button so it can rearrange them for the new
        // orientation.
        view_detail_lesson.setConfigurationChanged(newConfig,view_detail_senior,bt_view_senior_buy)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // The player is released before the base class tears the activity down.
        releasePlayer()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only onBackClick acts; it routes the player's back control through the same back logic.
     */
    private val playerStateListener = object : PlayerStateToView {
        override fun onPrepared() {

        }

        override fun onPlay() {

        }

        override fun onStop() {

        }

        override fun onCompletion() {

        }

        override fun onBackClick() {
            onBackPressed()
        }

        override fun onError(errorType: ExoPlaybackException) {

        }

        override fun onStateChanged(loading: Int, isPause: Boolean) {

        }

    }

    /**
     * An EBDetailCalate event from elsewhere reloads the detail through the retry path.
     */
    @Subscribe
    fun onEBDetailCalate(updateInfo: EBDetailCalate) {
        onRetry()
    }

    override fun onPause() {
        super.onPause()
        view_detail_lesson.mediaPlayerPosition
        // The player saves its state before it is paused.
        view_detail_lesson.saveState()  //设置状态
        view_detail_lesson.setMideapalyerPause()
    }

    override fun onResume() {
        super.onResume()

    }

    fun purchaseGoods(shopping: List<GoodInfo>) {

        // An empty list makes no request and shows a toast. This can happen when a discount detail
        // has no goods_items.
        if (!shopping.isEmpty()) {
            if (view_loading.visibility != View.VISIBLE) {
                visible(view_loading)
                presenter.submitOrder(shopping, detailId, fromDiscount)
            }
        } else {
            toast(this, getString(R.string.not_shop))
        }

    }

    override fun onRetry() {
        // Switches to the loading state before reloading, so showDetail or showErrorWithCode can
        // replace it.
        msv_detail_senior.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadGoodsDetail(detailId, fromDiscount)
    }

    override fun showCouponList(couponList: List<CouponItemInfo>, isReceived: Boolean) {
        gone(view_loading)
        detailInfo?.run {
            // coupon_description comes from detailInfo through run. If couponList is not an
            // ArrayList, the safe cast hands null to the dialog.
            DialogDisplayUtils.showCouponDialog(this@SeniorDetailActivity, isReceived, couponList as? ArrayList<CouponItemInfo>, coupon_description, object : CoupouClick {
                override fun onCouponClick() {
                    if (view_loading.visibility != View.VISIBLE) {
                        visible(view_loading)
                        // The overlay stays up until a presenter callback hides it.
                        // showCouponState then reloads the detail.
                        detailInfo?.let { presenter.receiveCoupons(couponList) }
                    }

                }
            })
        }

    }

    override fun showDetail(dataInfo: SeniorDetailInfo) {
        msv_detail_senior.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        detailInfo = dataInfo
        if (fromDiscount) {
            // On the discount path, the buy button shows only while is_buy is 0.
            if (dataInfo.is_buy == 0) {
                visible(bt_view_senior_buy)
            } else {
                gone(bt_view_senior_buy)
            }
            dataInfo.isFromDiscount = fromDiscount
        } else {
            // On the normal path, the button shows only while not_buy_count is nonzero. The panel
            // is filled only when favorable is non-null.
            if (dataInfo.not_buy_count != 0) {
                visible(bt_view_senior_buy)
                dataInfo.favorable?.run {
                    // The buy panel gets data only when goods_items is non-empty. Otherwise it
                    // keeps whatever it held before.
                    if (!dataInfo.goods_items.isEmpty()) {
                        view_buy_senior.setBuyData(dataInfo.name, dataInfo.goods_items, dataInfo.favorable)
                    }
                }
            } else {
                gone(bt_view_senior_buy)
            }
        }

        // The header shows either the image or the video, depending on isPictureType.
        if (dataInfo.isPictureType()) {
            view_detail_lesson.setLessonInfo(CourseInfo(dataInfo.show_image, 3))
        } else {
            view_detail_lesson.setLessonInfo(CourseInfo(1, dataInfo.show_video))
        }
        view_detail_senior.bind(dataInfo)
    }

    override fun showToastMessage(msg: String) {
        gone(view_loading)
        toast(this, getString(R.string.txt_buy_error))
    }

    override fun showBuyGoods(shoppingInfo: BuyGoodsEntity) {
        // Closing the panel also disables buying until onOriginalPriceChanged sees a price other
        // than "0.00".
        onCancel();
        gone(view_loading)
        val intent = Bundle()
        // The order is handed to BuyLessonActivity as a Serializable under that activity's own
        // key.
        intent.putSerializable(BuyLessonActivity.getGoodsKey(), shoppingInfo)
        val start = Intent(this, BuyLessonActivity::class.java)
        start.putExtras(intent)
        startActivity(start)
    }

    override fun showCouponState(objcet: CouponState) {
        gone(view_loading)
        // The reload runs only if a detail was loaded before, so the fresh data shows the new
        // coupon state.
        detailInfo?.let {
            presenter.loadGoodsDetail(detailId, fromDiscount)
        }
    }

}
