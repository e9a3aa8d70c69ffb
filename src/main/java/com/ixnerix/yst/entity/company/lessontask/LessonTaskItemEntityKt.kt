/*
 * Holds one lesson-task list item, and its flags and progress text are recomputed from the raw
 * fields on every read.
 */
package com.ixnerix.yst.entity.company.lessontask

import android.text.TextUtils

import java.io.Serializable

/**
 * Example: course_done 3 and course_count 10 give 完成进度 3 / 10, and a time_left of 0 means no
 * countdown.
 */
data class LessonTaskItemEntityKt(

    var id: Int,
    var title: String,
    var thumb: String,
    var end_time: Int,
    var course_count: Int,
    var course_done: Int,
    var type: String,
    var status: Int,
    var time_left: Long,
    var progress_desc: String

    ): Serializable {

    // 是否显示倒计时
    var isShowCountdown: Boolean = false
        get() = time_left > 0

    // 任务是否是 company 类型
    var isTaskTypeCompany: Boolean = false
        get() = TextUtils.equals(type, "company")

    // 任务进度描述
    var getProgressTxt: String = ""
        get() = "完成进度 $course_done / $course_count"

    // 任务是否在做中
    var isTaskIsDoing: Boolean = true
        get() = status == 0
}
