package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * Each nested type also implements Serializable, since serializing this entity writes testing and
 * every useranswer entry too.
 */
data class ExamDetailEntity(
        var show_answer: Int, //是否显示答案
        var correct: Int,//正确个数
        var incorrect: Int,//错误个数
        var testing: Testing?,//考试信息
        var useranswer: MutableList<Useranswer>,//考生答案
        var version: String //版本号
) : Serializable {

    data class Testing(
            var name: String,//考试名称
            var company: String,//公司名称
            var id: Int,//考试id
            var courseid: Int,//课程id
            var study_score: Int,//学习时长
            var limit_repeat: Int,//限制重考数，0不限
            var user_repeat: Int,//用户重考数，-1表示通过了考试
            var create_time: String,
            var fullscore_count: Int, //满分：0表示未满分
            var pass_count: Int,//是否及格：0表示未及格
            var no_count: Int //用户做了几次
    ) : Serializable


    /**
     * Any correct value other than 1, such as 2, reads as false.
     */
    data class Useranswer(
            var correct: Int,//是否正确，0是错误，1是正确
            var subjectid: Int//题目id
    ) : Serializable {
        // 读取时总是按 correct 计算，写入只改变字段本身
        var isCorrect: Boolean = false
            get() = correct == 1
    }
}
