package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * @description:APP 打开记录
 */
data class AppOpenLogEntity(
    var isTodayFirstOpen: Boolean, // 是否是当日第一次打开APP
    var currentTime: String // 当前时间
) : Serializable
