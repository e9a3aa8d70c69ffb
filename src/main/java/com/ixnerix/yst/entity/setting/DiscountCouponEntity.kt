/*
 * Serializable coupon record; its getThresholdTxt getter turns the threshold string into
 * usage-condition text.
 */
package com.ixnerix.yst.entity.setting

import java.io.Serializable

data class DiscountCouponEntity(

        var id:Int,
        var name:String,
        var money:String,
        var type:Int,
        var type_description:String,
        var start_date:String,
        var end_date:String,
        var date_description:String = "",
        var threshold:String ="0"


): Serializable{

    val getThresholdTxt:String
        get() {
            var res = "（无门槛）"
            if (!threshold.isNullOrEmpty()){
                try {
                    var thresholdF = threshold.toFloat()
                    // Zero or negative amounts, like empty or unparsable strings, keep the default
                    // text.
                    if (!(thresholdF <= 0)){
                        // Threshold "100" parses to 100.0, so the text shows "100.0", not "100".
                        res = "（满${thresholdF}可用）"
                    }
                }catch (e:Exception){
                    // a non-numeric threshold keeps the default text
                }
            }

            return res
        }
}
