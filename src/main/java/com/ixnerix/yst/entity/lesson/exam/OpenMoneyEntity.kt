/*
 * Holds the result of a red packet draw: the normal amount, today's extra amount with its
 * breakdown text, and how many draws are left today.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * 红包
 */
data class OpenMoneyEntity(

        /**
         * 普通抽到红包的钱
         */
        var money: Float,

        /**
         * 今天额外抽的金额
         */
        var money_times: Float,

        /**
         * 今天抽到红包的金额分配详情
         */
        var money_times_detail: String,

        /**
         * 今日剩余可抽红包的次数
         */
        var more_luckymoney_count: Int
): Serializable
{
    /**
     * 是否有额外的金额
     */
    fun isHaveMoneyTimes():Boolean
    {
        // This is an exact float comparison, so any nonzero amount, including a negative one,
        // counts as extra money.
        return money_times != 0.0f
    }
}
