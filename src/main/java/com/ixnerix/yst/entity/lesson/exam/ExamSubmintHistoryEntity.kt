package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * 考试提交历史记录
 */
data class ExamSubmintHistoryEntity(
        /**
         * 考试id
         */
        var testingid: Int,

        /**
         * 考试时间
         */
        var create_time: String

): Serializable
