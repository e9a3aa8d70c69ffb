package com.ixnerix.yst.entity.setting

import java.io.Serializable

/**
 * 场景描述：红包余额
 */
data class MoneyDetailEntity(var id: Int, // 红包id
                             var name: String, //红包说明
                             var money: String, //红包金额
                             var created: String //创建时间
) : Serializable
