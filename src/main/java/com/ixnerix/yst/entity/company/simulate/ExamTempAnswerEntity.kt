/*
 * Serializable pair of an answer string and a flag saying whether it is correct.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

data class ExamTempAnswerEntity(
    var answer: String,
    var isCorrect: Boolean
) : Serializable
