/*
 * Serializable pair of an integer id and a flag saying whether it was correct.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

data class ExamStateEntity(
    var id: Int,
    var isCorrect: Boolean
) : Serializable
