package com.ixnerix.yst.entity.setting

import java.io.Serializable

/**
 * 场景描述：体现额信息
 */
data class RewardSummaryEntity(var balance: String, //体现余额
                               var lucky_money: String,// 总的lucky_money数量
                               var minimum: String,//最低体现额
                               var total: String //总的钱数包括未达到提现余额的
) : Serializable
