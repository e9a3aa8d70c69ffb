/*
 * View contract for the discount coupon list, or a failure.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.DiscountCouponEntity

/**
 *
 *    返回优惠券列表的回调接口
 *
 */
interface DiscountCouponView : MvpView {

    fun showCouponFailure(code: Int, msg: String)

    /**
     * Both the list and its nullability must be handled, since a null list is a valid argument.
     */
    fun showCoupons(data: MutableList<DiscountCouponEntity>?)

}
