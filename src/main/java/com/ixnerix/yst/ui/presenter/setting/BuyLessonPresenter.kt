/*
 * Drives buying a course in three server steps on the order endpoint. createOrder turns a shopping
 * cart and coupon into an order, loadPayInfo fetches payment data for that order and method, and
 * queryPayStatus checks the outcome. The methods share no state, so the caller must carry the
 * order id from the created order into the two later calls. Each step reports to its own pair of
 * view callbacks.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.video.OrderCreatEntity
import com.ixnerix.yst.entity.setting.order.PayInfoEntity
import com.ixnerix.yst.entity.setting.order.PayResultEntity
import com.ixnerix.yst.ui.bridge.setting.BuyLessonView

/**
 * 购买课程
 */
class BuyLessonPresenter : MvpBasePresenter<BuyLessonView>() {
    /**
     * 生成订单号/id
     */
    fun createOrder(shoppingCartId: Int, couponId: Int) {
        val data = hashMapOf<String, Any>()
        data.put("shopping_cart_id", shoppingCartId)
        data.put("coupon_id", couponId)
        // Both ids are sent as given, including 0, together with the create:3 module.
        data.put("modules", "create:3")
        val request = Lemon.newPost().apply {
            url(ApiConfig.API_ORDER)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<OrderCreatEntity> {
            override fun onSuccess(entity: OrderCreatEntity) {
                view?.showOrderCreated(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showOrderFailure(errorCode, message)
            }
        })
    }

    /**
     * 生成支付信息
     */
    fun loadPayInfo(payType: Int, orderId: Int) {
        // Only 0 maps to wechat; any other value, such as 1 or 2, selects alipay.
        val pay = if (payType == 0) "wechat" else "alipay"
        val data = hashMapOf<String, Any>("modules" to "payinfo:1")
        // The order id is sent here as its decimal string, while queryPayStatus sends the Int
        // itself.
        data["order_id"] = orderId.toString()
        data["pay_method"] = pay
        val request = Lemon.newPost().apply {
            url(ApiConfig.API_ORDER)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<PayInfoEntity> {
            override fun onSuccess(entity: PayInfoEntity) {
                view?.showPayInfo(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showBuyFailure(errorCode, message)
            }
        })
    }

    /**
     * 查询支付状态
     */
    fun queryPayStatus(payMathod: String, orderId: Int) {
        val data = hashMapOf<String, Any>("modules" to "paystatus:1")
        data["order_id"] = orderId
        // The method string is taken as is, with no mapping like the one in loadPayInfo.
        data["pay_method"] = payMathod
        val request = Lemon.newPost().apply {
            url(ApiConfig.API_ORDER)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<PayResultEntity> {
            override fun onSuccess(entity: PayResultEntity) {
                view?.showPayResult(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showPayFailure(errorCode, message)
            }
        })
    }
}
