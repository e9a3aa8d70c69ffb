/*
 * Serializable holder of three required integers, score, costed and grade, none with a default.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

data class ExamSubmitResultEntity(
    var score: Int,
    var costed: Int,
    var grade: Int
) : Serializable
