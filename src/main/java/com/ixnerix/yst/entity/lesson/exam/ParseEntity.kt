package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * 考试解析
 */
data class ParseEntity(
        /**
         * 考试id
         */
        var testingid: Int,

        /**
         * 题目位置
         */
        var position: Int,

        /**
         * 题目解析列表
         */
        var useranswerList: List<ExamDetailEntity.Useranswer>
): Serializable
