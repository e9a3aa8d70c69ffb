/*
 * Serializable exam description whose computed properties build display strings from its numbers,
 * treating limit_repeat of -1 as unlimited attempts.
 */
package com.ixnerix.yst.entity.company.exam

import java.io.Serializable

class CompanyExamEntity constructor(
    var id: Int,
    var name: String,
    var status: Int,
    var image: String,
    var subject_total: Int,
    var limit_time: Int,
    var score_total: Int,
    var score_pass: Int,
    var limit_repeat: Int,
    var study_score_status: Int,
    var study_score_desc: String,
    var description: String = "",
    var grade: Int
) :
    Serializable {
    /**
     * 考试时长显示
     */
    val getExamTime: String
        get() = "${limit_time}分钟"

    /**
     * 合格状态
     */
    val getJudgeTxt: String
        get() = "满分${score_total}分，合格${score_pass}分"

    /**
     * 剩余次数
     */
    val getLastTimes: String
        get() = "还剩${limit_repeat} 次"

    /**
     * 是否显示剩余次数
     */
    val isShowLimitTimes: Boolean
        get() = limit_repeat != -1

    /**
     * 是否可考试
     */
    val isCanStartExam: Boolean
        get() {
            // Example: limit_repeat 3 allows a start and 0 blocks it; -1 allows it while
            // isShowLimitTimes hides the count.
            return limit_repeat > 0 || limit_repeat == -1
        }

    /**
     * 总题目展示
     */
    val getTotalExamNum: String
        get() = "共${subject_total}道"

    /**
     * Joins subject_total and limit_time in one label, so 20 and 30 give a 20-question, 30-minute
     * text.
     */
    val getExamDesc: String
        get() = "共${subject_total}题 限时${limit_time}分钟"

    /**
     * Only status 1 counts; every other value reads as false.
     */
    val isHadStudyScore: Boolean
        get() = study_score_status == 1

}
