/*
 * Serializable live lesson record whose status decides which label is shown.
 */
package com.ixnerix.yst.entity.company

import java.io.Serializable

data class LiveLessonEntity(
        var id: Int,
        var name: String,
        var teacher_name: String,
        var h5_url: String,
        var status: Int, // 2 表示正在直播
        var start_time: String,
        var cover: String
) : Serializable {

    /**
     * Status 2 gives the live-now text; any other value, such as 1, gives the time prefix followed
     * by start_time.
     */
    val getLiveStateTxt: String
        get() = if (status == 2) "正在直播..." else "直播时间:$start_time"

}
