/*
 * Serializable order data whose flags and Chinese labels are worked out again from the status,
 * discount and coupon fields on every read. The var flags have custom getters, so a value assigned
 * to them never changes what they return.
 */
package com.ixnerix.yst.entity.setting.order

import android.text.TextUtils
import java.io.Serializable
import yst.vodjk.library.utils.ListUtils
data class BuyGoodsEntity(var id: Int,
                          var trade_no: String="",
                          var shopping_cart_id: Int,
                          var goods: ArrayList<GoodsEntity>,
                          var total_money: String,
                          var real_money: String,
                          var discount_money: String,
                          var discount_type: Int,
                          var coupon_count: Int,
                          var status: Int,
                          var coupon_money: String = "") : Serializable{
    /**
     * True for any nonzero discount_type, including values other than 1 and 2.
     */
    var isHaveDiscount: Boolean = false
        get() = discount_type != 0

    //0：待支付 1：支付成功 2：已关闭
    var isOrderClose: Boolean = false
        get() = status ==2

    /**
     * 是否展示优惠卷
     */
    val isShowCoupon: Boolean
        get() {
            // With no coupons counted, the coupon shows only if coupon_money parses above zero, so
            // "5.00" gives true and "" gives false. With a count, it shows only while trade_no is
            // empty. A non-numeric amount throws into the catch and yields false.
            try {
                if (coupon_count == 0) {
                    return if (TextUtils.isEmpty(coupon_money)) {
                        false
                    } else {
                        coupon_money.toFloat() > 0
                    }
                } else {
                    return trade_no == null || trade_no.length == 0
                }
            } catch (e: Exception) {
                return false
            }

        }

    //是否显示减免优惠
    val isShowDiscount: Boolean
        get() {
            // A zero or non-numeric discount_money falls through to false, since the parse error
            // is swallowed.
            if (discount_type != 0) {
                try {
                    return discount_money.toFloat() > 0
                } catch (e: Exception) {
                }
            }
            return false
        }

    /**
     * 是否使用优惠劵
     */
    var isUsedCoupon: Boolean = false
        get() = coupon_money != "" && try { coupon_money.toFloat() > 0 } catch (e: NumberFormatException) { false }

    // 优惠类型
    val getDiscountTypeTxt: String
        get() {
            var discountTypeTxt: String
            // Type 0 and unknown types share the generic label.
            when (discount_type) {
                0 -> discountTypeTxt = "优惠"
                1 -> discountTypeTxt = "满折优惠"
                2 -> discountTypeTxt = "打包优惠"
                else -> discountTypeTxt = "优惠"
            }
            return discountTypeTxt
        }

    // 支付状态
    val payStateTxt: String
        get() {
            // An unknown status gives an empty string.
            when (status) {
                0 -> return "等待付款"
                1 -> return "支付成功"
                2 -> return "已关闭"
                else -> return ""
            }
        }

    // 共x件商品
    val getGoodsCountTxt: String
        get() = if (ListUtils.isNotEmpty(goods)) "共" + goods.size + "件商品" else "共0件商品"

}
