/*
 * Plain record of one payment's details, with price and every time kept as strings.
 */
package com.ixnerix.yst.entity.setting.order

data class PayDetailInfo(
    var id: Int,
    var trade_no: String,
    var name: String,
    var object_expire_date: String,
    var create_time: String,
    var pay_method: String,
    var price: String,
    var pay_trade_no: String,
    var pay_time: String
)
