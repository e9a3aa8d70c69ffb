package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * 幸运红包用户的结构
 */
data class LuckyMoneyEntity (
    var id: Int,             // 幸运用户在数据表里面的id
    var object_id:Int,       // 幸运用户id
    var object_type: String = "", // 返回类型
    var object_name: String, // 用户的中文名称
    var image:String = "",   // 用户头像
    var url: String = ""     // 用户的名片地址
): Serializable
