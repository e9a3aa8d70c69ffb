package com.ixnerix.yst.entity.setting.order

import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.Serializable

data class WechatEntity(
        var app_id: String,
        var partner_id: String,
        var prepay_id: String,
        var package_value: String,
        var nonce_str: String,
        var timestamp: String,
        var sign: String
) : Serializable {

    // Always builds a fresh request from the current values; the stored field is only written by the setter.
    var getPayReq: PayReq = PayReq()
        get() {
            // Changes to the returned request are lost on the next read, so finish setting it up
            // on one instance.
            val req = PayReq()
            // Values are copied unchanged, including sign.
            req.appId = app_id
            req.partnerId = partner_id
            req.prepayId = prepay_id
            req.packageValue = package_value
            req.nonceStr = nonce_str
            req.timeStamp = timestamp
            req.sign = sign
            return req
        }
}
