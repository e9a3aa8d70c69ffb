/*
 * Holds one speaking topic, Serializable so it can be passed whole, with computed properties that
 * read its counters and flags. progress and isCompleteCount read current_count against limit.
 * isNeedUpdateProgress changes current_count itself, so each read of it can move the count
 * forward.
 */
package com.ixnerix.yst.entity.company

import android.text.TextUtils

import java.io.Serializable

data class MedicineISpeakEntity(var id: Int,
                                var title: String,
                                var image: String,
                                var content: String,
                                var highest_score: Int,
                                var price_enabled: Int,//	若大于0，则代表此主题有红包收益，并表示总收益有多少分
                                var status: Int,//白名单用户任务状态，0:正常;1:不能发言,ABC:显示正在使用的abc模式
                                var example: String,//	是	当前的示例
                                var type: String,//分享类型
                                var limit: Int,//	是	限制发言的数量，如果为0，则代表不限制
                                // 在首页的进度
                                var current_count: Int,//	是	已经发言的个数
                                var score_pass: Int): Serializable
{

    /**
     * @return 当任务完成次数，此方法返回true
     */
    val isCompleteCount:Boolean
        get() = limit > 0 && current_count == limit

    /**
     * @return 动态更新进度
     */
    val isNeedUpdateProgress: Boolean
        get() {
            // Each read below the limit adds one and returns true; 2 of 5 becomes 3 of 5. At or
            // above the limit nothing changes. When limit is 0 (unlimited) it never counts up.
            if (current_count < limit) {
                current_count += 1
                return true
            }

            return false
        }

    // Builds text such as "3/5" from the current count and the limit.
    val progress: String
        get() = current_count.toString() + "/" + limit


    /**
     * @return 任务状态是否正常
     */
    val isTaskNormal: Boolean
        get() = status == 0


    // Any positive price_enabled means the topic has a red packet; 0 or negative means none.
    val isHaveRedPacket: Boolean
        get() = price_enabled > 0

    /**
     * @return 是否是红包发言，即type为空或为 system | industry
     */
    fun isRedPacketSpeak(): Boolean {
        // An empty type, or exactly "system" or "industry", counts as a red-packet speak. Any
        // other type returns false.
        return if (TextUtils.isEmpty(type) || type == "system" || type == "industry") {
            true
        } else false
    }

}
