/*
 * Serializable category record; isHasChild reads true only when haschild is exactly 1.
 */
package com.ixnerix.yst.entity.lesson.publiclesson

import java.io.Serializable

data class PublicLessonCategoryEntity(var id: Int, var name: String, var image: String, var haschild: Int): Serializable{
    val isHasChild: Boolean
        get() = haschild == 1
}
