/*
 * Holds launch-time settings: a company nav name and boot flag plus optional ad, contact, VIP
 * pricing and expiry sections, each of which may be null. Each expiry section keeps its integer
 * flag private and exposes it through a getter and a boolean helper that is true only when the
 * flag equals 1. Any other value, such as 0 or 2, reads as false.
 */
package com.ixnerix.yst.entity.start

import java.io.Serializable

/**
 * The outer class and all nested classes implement Serializable, so the object can be serialized
 * as a whole.
 */
data class Launch(
    var company_nav_name: String,
    var company_nav_boot: Int,
    var ad: Ad?,
    var about: About?,
    var vipinfo: VipInfo?,
    var svipinfo: VipInfo?,
    var free_limit: FreeLimit?,
    var com_expired: ComExpired?,
    var user_com_expire: UserComExpire?
) : Serializable {
    data class Ad(
        //是否开启广告
        var open: Int,
        //广告倒计时
        var time: Int,
        //广告图片
        var image: String,
        //广告跳转链接
        var url: String,
        //是否使用百度广告
        var baidu_ad: Boolean
    ) : Serializable {
        //是否开启广告
        fun isAdOpen() = open == 1
    }

    data class About(
        var email: String,
        var phone: String,
        var website: String,
        //公众号
        var wechat: String
    ) : Serializable

    data class VipInfo(
        //vip描述图片
        var image: String,
        //名称
        var name: String,
        //价格
        var price: String
    ) : Serializable

    data class FreeLimit(
        //免费时长
        var expire_time: String,
        //是否过期
        private val expired: Int
    ) : Serializable {
        /**
         * Because expired is private, this getter is the only way for outside code to read the raw
         * flag.
         */
        fun getExpired() = expired

        fun isExpired() = expired == 1
    }

    //公司游览需要vip
    data class ComExpired(
        var expire_time: String,
        private val expired: Int
    ) : Serializable {
        fun getExpired() = expired

        fun isNeedVip() = expired == 1

    }

    data class UserComExpire(
        //vip到期时间
        var expire_time: String,
        //是否需要购买vip
        private val expired: Int
    ) : Serializable {
        fun getExpired() = expired

        fun isNeedUserBuy() = expired == 1

    }

    //是否启动主页到公司页面

    fun isMainToCompany() = company_nav_boot == 1

}
