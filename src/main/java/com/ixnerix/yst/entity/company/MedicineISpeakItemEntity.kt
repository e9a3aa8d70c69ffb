/*
 * Describes one speaking topic in summary form and is Serializable. Its derived flags cover the
 * countdown, normal status, task kind and red packet, plus a progress label.
 */
package com.ixnerix.yst.entity.company

import java.io.Serializable

/**
 * isCountdownShow compares time_left with the current Unix time in seconds. It stays true only
 * while time_left lies in the future.
 */
data class MedicineISpeakItemEntity(var id: Int,
                                    var title: String,
                                    var image: String,
                                    var status: Int, //白名单用户任务状态，0:正常;1:不能发言,ABC:显示正在使用的abc模式
                                    var price_enabled: Int,//	若大于0，则代表此主题有红包收益，并表示总收益有多少分
                                    var is_task: Int,//	0代表普通除M主题，1代表MR乙站任务主题
                                    var time_left: Long,//	是	当前时间到任务过期
                                    var limit: Int,//	是	限制发言的数量，如果为0，则代表不限制
                                    var current_count: Int,//	是	已经发言的个数
                                    var progress_desc: String,
                                    var sender_type: String
):Serializable
{

    /**
     * @return 是否显示倒计时
     */
    val isCountdownShow: Boolean
        get() = time_left - System.currentTimeMillis() / 1000 > 0

    /**
     * @return 状态
     */
    val isTaskIsNormal: Boolean
        get() = status == 0

    // Only the value 1 marks a task topic; any other value reads as ordinary.
    val isTask: Boolean
        get() = is_task == 1

    // A limit below 1 gives an empty label. Otherwise, progress_desc "Done" with count 2 and limit
    // 5 gives "Done 2 /5".
    val descriptionTxt: String
        get() = if (limit < 1) {
                ""
            } else progress_desc + " " + current_count + " /" + limit

    val isHaveRedPacket: Boolean
        get() = price_enabled > 0


}
