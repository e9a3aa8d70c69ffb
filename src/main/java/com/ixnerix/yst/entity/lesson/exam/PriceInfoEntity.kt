/*
 * Turns the red packet codes from price info into flags the UI can use, plus one combined hint
 * state. The flag getters each read one field on its own, so only hintState and isOtherSet take
 * both enabled and status into account.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * 价格信息展示
 */
data class PriceInfoEntity(
        /**
         * 是否显示 [0 否,1 是]
         */
        var enabled: Int,

        /**
         * [0 未抽奖,1 抽奖成功,2 已有红包,3 抽奖失败]
         */
        var status: Int,

        /**
         * 公司
         */
        var company_name: String,

        /**
         * 提示
         */
        var tips: String,

        /**
         * 1为叠加红包
         */
        var addition: Int
): Serializable
{
    /**
     * 获取提示状态，未显示时为-1
     */
    val hintState: Int
        get()
        {
            // -1 means no hint, and it stays -1 when enabled is not 1.
            var state = -1
            if (1 == enabled)
            {
                // Status codes do not map to hint codes in order: 0 gives 0, 1 (success) gives 3,
                // 3 (failure) gives 4, 2 (already owned) gives 5, and any other status gives -1.
                state = when (status)
                {
                    0 -> 0
                    1 -> 3
                    2 -> 5
                    3 -> 4
                    else -> -1
                }
            }
            return state
        }

    /**
     * 展示红包字段
     */
    val isShowRedpacket: Boolean
        get() = 1 == enabled

    /**
     * 是否已经拥有红包
     */
    val isHadRedpacket: Boolean
        get() = 2 == status

    /**
     * 是否未抽奖
     */
    val isOpenRedpacket: Boolean
        get() = 0 == status

    /**
     * 是否有额外奖励
     */
    val isHaveAdditionCard: Boolean
        get() = 1 == addition

    /**
     * 是否显示且未抽奖
     */
    fun isOtherSet(): Boolean
    {
        // True in exactly the case where hintState returns 0.
        return 1 == enabled && 0 == status
    }
}
