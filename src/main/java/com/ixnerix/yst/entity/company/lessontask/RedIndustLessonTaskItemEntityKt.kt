/*
 * Holds one lesson task from a list and derives display values from its raw fields, such as
 * progress text, the company-type check, whether status marks it in progress and whether a
 * countdown should appear.
 */
package com.ixnerix.yst.entity.company.lessontask

import android.text.TextUtils

import java.io.Serializable

/**
 * The derived properties below are recomputed from the constructor fields on every read, and as
 * body properties they take no part in equals or copy; for example, course_done 3 and course_count
 * 5 read as 完成进度 3 / 5.
 */
data class RedIndustLessonTaskItemEntityKt(var id: Int, var title: String, var thumb: String,
                                           var end_time: Int, var course_count: Int, var course_done: Int,
                                           var type: String, var status: Int, var time_left: Long,
                                           var progress_desc: String) : Serializable {
    /**
     * 任务进度
     */
    var getProgressTxt: String = ""
        get() = "完成进度 $course_done / $course_count"

    /**
     * 任务是否是公司类型
     */
    var isTaskTypeCompany: Boolean = false
        get() = TextUtils.equals(type, "company")

    /**
     * 任务是否进行中
     */
    var isTaskIsDoing: Boolean = true
        get() = status == 0

    /**
     * 是否应该显示倒计时
     */
    var isShowCountdown: Boolean = false
        get() = time_left > 0
}
