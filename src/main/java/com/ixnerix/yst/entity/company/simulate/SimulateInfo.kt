/*
 * Holds a simulated exam's settings and the user's results for it, and is Serializable.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

/**
 * 描述：模拟考试列表实体类
 *
 */
class SimulateInfo : Serializable {
    var id: Int = 0
    var current: Int = 0
    var name: String? = null //模拟考试名称
    var description: String? = null //描述
    var subject_num: Int = 0 //题目数量
    var score_total: Int = 0 //总分
    var score_pass: Int = 0 //及格分
    var wrong_num: Int = 0//错误题目数量
    var limit_time: Int = 0 //分钟为单位
    var highest_score: Int = 0 //最高得分
    var testing_count: Int = 0 //参与次数，0未参与
    var exam_subject_num: Int = 0 //可考试考试题目数量
    var subject_group_id: List<Int>? = null

    /**
     * True only while testing_count is 0, meaning the exam has never been taken.
     */
    val isEmpty: Boolean
        get() = testing_count == 0
}
