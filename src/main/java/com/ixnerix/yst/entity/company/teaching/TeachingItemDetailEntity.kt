package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

/**
 * Each derived flag below is recomputed from the raw fields on every read, so its initializer is
 * never what a read returns.
 */
class TeachingItemDetailEntity(
        var id: Int,
        var object_type: String,   //speaking  public  private   exam  medicine_task
        var object_id: Int,  //管理员下发对应的ID
        var relevance_course_id: Int,
        var name: String,
        var finished: Int,//是否完成 0 未完成 1完成
        var speaking_limit: Int,//口述次数
        var speaking_current_count: Int,//遍口述次数
        var progress: String,
        var exam_status: Int,//考试状态 0无考试 1通过 2 未通过 3未参与
        var grade: Int,//考试分数
        var is_lock: Int,//是否解锁 0开启 1 锁定
        var mark_status: Int,//老师最终评定状态  0 未评定 1未评定 2未评定 3 未评定 4优 5良 6差
        var finished_time: String//完成时间
) : Serializable {

    /**
     * 是否员工已经完成该任务了
     * > 是否用户已经完成该任务了
     */
    var isEmployeeCompleteTask: Boolean = false
        get() = finished == 1

    /**
     * 是否老师已经发布 药理考核任务了
     */
    var isTeacherRealseMedicineTask: Boolean = false
        get() = object_id > 0

    /**
     * 用户是否已做 药理考试
     */
    var isUserDoneMedicineTask: Boolean = false
        get() = finished == 1

    /**
     * 老师是否尚未评定 员工的考核结果
     */
    var isJudgeEmployeeTask = false
        get() = mark_status == 0

    /**
     * 当前任务处于 锁定状态还是开启状态
     */
    var isOpend = false
        get() = is_lock == 0

    /**
     * 获取当前考核的状态  药理考核的显示规则为：已完成，未完成
     *                  考试的显示规则为： 未通过， 通过，未作答
     *                  口述显示完成进度，公开课和私有课显示考试状态
     */
    var getStateTxt = ""
        get() = when (object_type) {
            "speaking" -> "完成进度：$speaking_current_count/$speaking_limit"
            "exam" -> {
                // For exam items, statuses 0 and 3 both show 未作答, unlike getExamStateTxt, which
                // shows 考试未参与 for 3.
                when (exam_status) {
                    1 /*$PASS*/ -> "通过"
                    2 /*$UNPASS*/ -> "未通过"
                    else -> //0
                        "未作答"
                }
            }
            "public", "private" -> {
                // Public and private courses reuse the exam-status wording.
                getExamStateTxt
            }
            "medicine_task" -> {
                // Only finished == 1 counts as done; any other value shows 未完成.
                if (finished == 1) "已完成" else "未完成"
            }
            else -> {
                ""
            }
        }

    /**
     * Unknown exam_status values fall back to 无考试.
     */
    var getExamStateTxt = "无考试"
        get() = when (exam_status) {
            1 -> "考试通过"
            2 -> "考试未通过"
            3 -> "考试未参与"
            else -> //0 "无考试"
                "无考试"
        }

    /**
     * 老师评定的结果
     */
    var getTeacherJudgeResult = ""
        get() = when (mark_status) {
            // Statuses 1–3 and any unknown value also show 待评定; only 4–6 count as judged.
            0 -> "待评定"
            4 -> "已评定-优"
            5 -> "已评定-良"
            6 -> "已评定-差"
            else -> "待评定"
        }

    val getTitlteTxt: String
        get() = name
}
