package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * 导航的实体类
 */
data class NavData(
    var catid: Int = 0,        // 导航的id
    var title: String,         // 导航的标题
    var type: String = "all"   // 导航的类型
) : Serializable
