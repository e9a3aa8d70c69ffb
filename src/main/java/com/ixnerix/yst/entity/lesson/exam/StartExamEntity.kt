/*
 * Wraps a nullable holder of QuestionEntity items, so callers must check subjectinfoall for null
 * before reading items.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

data class StartExamEntity(
    var subjectinfoall: Subjectinfoall?
) : Serializable {
    data class Subjectinfoall(
        var items: List<QuestionEntity>
    ) : Serializable
}
