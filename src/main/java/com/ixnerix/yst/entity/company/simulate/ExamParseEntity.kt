/*
 * Serializable bundle of a submit result, exam info, per-question states and an index that
 * defaults to 0.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

data class ExamParseEntity(
    var result: ExamSubmitResultEntity,
    var info: ExceriseInfoEntity,
    var examIds: ArrayList<ExamStateEntity>,
    var index: Int = 0
) : Serializable
