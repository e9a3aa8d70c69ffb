/*
 * View contract for the order list, order cancellation and receipt confirmation. Orders arrive as
 * a first page or as further pages, and a separate count callback reports the number of orders.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity

/**
 *
 *    订单列表，订单取消，订单确认收货的回调接口
 *
 */
interface MineOrderView : MvpView {

    fun showCancelFailure(code: Int, msg: String)

    fun showConfirmFailure(code: Int, msg: String)

    fun showMoreOrders(orders: FlowDataEntity<BuyGoodsEntity>)

    /**
     * Receives a plain Int count that is independent of the paged order data.
     */
    fun showOrderCount(size: Int)

    /**
     * Covers list loading only; cancelling and confirming have their own failure callbacks.
     */
    fun showOrderListFailure(code: Int, msg: String)

    fun showOrders(orders: FlowDataEntity<BuyGoodsEntity>)

}
