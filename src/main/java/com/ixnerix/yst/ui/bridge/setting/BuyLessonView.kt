/*
 * View contract for the lesson purchase flow. Buying, creating the order, fetching pay information
 * and reporting the pay result each have their own callbacks, so the view can tell which stage
 * failed.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.video.OrderCreatEntity
import com.ixnerix.yst.entity.setting.order.PayInfoEntity
import com.ixnerix.yst.entity.setting.order.PayResultEntity

/**
 *
 *    购买视频，支付订单，获取支付信息的回调接口
 *
 */
interface BuyLessonView : MvpView {

    fun showBuyFailure(code: Int, msg: String)

    /**
     * Delivers the created order entity after a successful order creation.
     */
    fun showOrderCreated(data: OrderCreatEntity)

    fun showOrderFailure(code: Int, msg: String)

    fun showPayInfo(data: PayInfoEntity)

    fun showPayFailure(code: Int, msg: String)

    /**
     * There is no matching result-failure method; showPayFailure serves as the failure path for
     * payment.
     */
    fun showPayResult(data: PayResultEntity)

}
