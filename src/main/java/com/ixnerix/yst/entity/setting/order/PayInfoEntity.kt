package com.ixnerix.yst.entity.setting.order

import java.io.Serializable

//支付宝和微信的支付信息
data class PayInfoEntity(
    var alipay: String,
    var wechat: WechatEntity,
    var version: String
) : Serializable
