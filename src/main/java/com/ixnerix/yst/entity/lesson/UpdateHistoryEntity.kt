/*
 * Combines optional price and score info from a subscription update and decides what to display: a
 * result is shown when the score check or the red packet check passes.
 */
package com.ixnerix.yst.entity.lesson

import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity
import java.io.Serializable

/**
 * 描述：订阅之后课程跟新的历史记录
 *      相当于是课程跟新推送的 text 内容
 */
data class UpdateHistoryEntity(
        var price_info: PriceInfoEntity?,
        var score_info: StudyScoreEntity?
) : Serializable {

        /**
         * 是否展示结果
         *
         * @return true=展示
         */
        val isShowResult: Boolean
                get() = isShowStudyScore || isShowRedPacket

        /**
         * 是否展示打卡获得积分
         *
         * @return true=展示
         */
        val isShowStudyScore: Boolean
                get() {
                        // Reads the mutable property once, so the smart cast covers the later
                        // access.
                        val scoreInfo = score_info
                        return scoreInfo != null && scoreInfo.shouldShowSocre
                }

        /**
         * 是否展示领取红包通知
         *
         * @return true=展示
         */
        val isShowRedPacket: Boolean
                get() {
                        val priceInfo = price_info
                        // A red packet notice needs isShowRedpacket true and status exactly 0; a
                        // missing price_info gives false.
                        return priceInfo != null && priceInfo.isShowRedpacket && priceInfo.status == 0
                }
}
