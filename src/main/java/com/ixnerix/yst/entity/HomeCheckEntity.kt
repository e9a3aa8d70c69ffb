package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * 首页签到展示Entity
 *
 * @property toast 弹框信息
 * @property type 0 不请求menu 1 请求menu
 */
class HomeCheckEntity(var toast: LuckyMoneyEntity, var type: Int) : Serializable {
}
