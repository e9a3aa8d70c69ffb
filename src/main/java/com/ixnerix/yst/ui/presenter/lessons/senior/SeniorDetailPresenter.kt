/*
 * Drives a goods detail screen: it loads a group or activity item, places an order for it, and
 * searches for and claims its coupons. Each method builds a parameter map whose "modules" entry
 * names the server action and posts it through Lemon. It passes the result to the attached
 * DetailSeniorView, and every callback returns early once the view is detached. The isActivity
 * flag selects the activity or group variant of the detail, order and coupon-search requests.
 */
package com.ixnerix.yst.ui.presenter.lessons.senior

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.senior.CouponItemInfo
import com.ixnerix.yst.entity.lesson.senior.CouponState
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.ui.bridge.lesson.senior.DetailSeniorView
import com.ixnerix.yst.utils.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class SeniorDetailPresenter : MvpBasePresenter<DetailSeniorView<SeniorDetailInfo>>() {

    /**
     * 拉取商品详情
     * @param id
     */
    fun loadGoodsDetail(id: String, isActivity: Boolean) {
        // For example, isActivity true requests "activity_info:2", and false requests
        // "goods_group_info:2".
        val mode = if (isActivity) "activity_info:2" else "goods_group_info:2"
        val params = hashMapOf(
                "id" to id,
                "modules" to mode)
        Lemon.newPost().url(ApiConfig.api_Pharmacist).params(params).build().execute(object : OnRequestObjectListener<SeniorDetailInfo> {
            override fun onSuccess(t: SeniorDetailInfo?) {
                val view = view ?: return
                if (t != null) view.showDetail(t)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                view.showErrorWithCode(message, errorCode)
            }
        })
    }


    /**
     * Each GoodInfo becomes {"type":"goods","id":<id>} in list order, and the whole array is
     * turned into one string for the order request.
     */
    fun toGoodsJson(list: List<GoodInfo>): String {
        val jsonArray = JSONArray()
        for (entity in list) {
            val item = JSONObject()
            item.put("type", "goods")
            item.put("id", entity.id)
            jsonArray.put(item)
        }
        return GsonUtil.jsonArrayToString(jsonArray)
    }

    /**
     * 提交订单
     * @param goods
     */
    fun submitOrder(goods: List<GoodInfo>, discount_id: String, isActivity: Boolean) {
        // discount_type follows isActivity the same way the goods search does, either "activity"
        // or "group".
        val params = HashMap<String, Any>()
        params.put("discount_id", discount_id)
        params.put("modules", "shopping:1")
        params.put("goods", toGoodsJson(goods))
        params.put("discount_type", if (isActivity) "activity" else "group")
        Lemon.newPost().url(ApiConfig.API_ORDER).params(params).build().execute(object : OnRequestObjectListener<BuyGoodsEntity> {
            override fun onSuccess(buyGoodsEntity: BuyGoodsEntity?) {
                val view = view ?: return
                if (buyGoodsEntity != null) view.showBuyGoods(buyGoodsEntity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                // Order failures are shown only as a toast, and the error code is discarded.
                view.showToastMessage(message)
            }
        })
    }

    /**
     * 搜索優惠券
     * @param available 优惠券标识
     * *
     * @param isActivity true 限时活动优惠券，false 拼团优惠券
     */
    fun searchCoupons(goods_ids: String, available: Boolean, isActivity: Boolean) {
        // goods_ids must hold exactly one decimal integer, or parseInt throws
        // NumberFormatException before any request is made; for example, "42" is sent as [42].
        val params = HashMap<String, Any>()
        val jsonArray = JSONArray()
        jsonArray.put(Integer.parseInt(goods_ids))
        params.put("goods_ids", jsonArray.toString())
        params.put("modules", "search:1")
        params.put("goods_type", if (isActivity) "activity" else "group")
        // status is "1" when available is true and "2" otherwise.
        params.put("status", if (available) "1" else "2")
        Lemon.newPost().url(ApiConfig.api_Coupon).params(params).build().execute(object : OnRequestArrayListener<CouponItemInfo> {
            override fun onSuccess(resultList: List<CouponItemInfo>?) {
                val view = view ?: return
                // available is handed back so the view can tell which of the two coupon lists it
                // received.
                if (resultList != null) view.showCouponList(resultList, available)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                view.showMessage(message)
            }
        })
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupons(goods_ids: List<CouponItemInfo>) {
        val params = HashMap<String, Any>()
        // Collects every coupon's id into one JSON array, so an empty list sends "[]".
        val jsonArray = JSONArray()
        for (entity in goods_ids) {
            jsonArray.put(entity.id)
        }
        params.put("coupon_ids", jsonArray.toString())
        params.put("modules", "get:1")
        Lemon.newPost().url(ApiConfig.api_Coupon).params(params).build().execute(object : OnRequestObjectListener<CouponState> {
            override fun onSuccess(couponState: CouponState?) {
                val view = view ?: return
                if (couponState != null) view.showCouponState(couponState)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                // Claim failures go to showWarning, while search failures go to showMessage.
                view.showWarning(message)
            }
        })
    }

}
