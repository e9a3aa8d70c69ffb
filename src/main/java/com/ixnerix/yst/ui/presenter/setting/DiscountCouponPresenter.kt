/*
 * Loads coupons with status 1 from the coupon endpoint, optionally narrowed by cart and amount. It
 * hands the list, which may be null, or the error to the attached view.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.DiscountCouponEntity
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.ui.bridge.setting.DiscountCouponView

/**
 * 优惠券列表
 */
class DiscountCouponPresenter : MvpBasePresenter<DiscountCouponView>() {
    fun loadCoupons(courseId: Int, goodsMoney:String) {
        val data = hashMapOf<String, Any>("status" to 1, "modules" to "search:1")
        // The courseId value is sent under shopping_cart_id, and only when positive, so 0 sends no
        // cart filter.
        if (courseId > 0) {
            data.put("shopping_cart_id", courseId)
        }
        // money is added only when goodsMoney passes the project's isNotEmpty check, and it is
        // sent as the string given.
        if (goodsMoney.isNotEmpty()){
            data.put("money", goodsMoney)
        }
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Coupon)
            params(data)
        }
        request.build().execute(object : OnRequestArrayListener<DiscountCouponEntity> {
            override fun onSuccess(list: MutableList<DiscountCouponEntity>?) {
                view?.showCoupons(list)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showCouponFailure(errorCode, message)
            }
        })
    }
}
