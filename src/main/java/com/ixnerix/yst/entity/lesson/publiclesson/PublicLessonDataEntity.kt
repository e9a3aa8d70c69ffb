/*
 * Serializable group of public lessons with nested Children entries, where integer flags become
 * Booleans that are true only at 1.
 */
package com.ixnerix.yst.entity.lesson.publiclesson

import android.text.TextUtils
import java.io.Serializable

class PublicLessonDataEntity(var id: Int, var name: String, var cattype: String, var children: List<Children>, var more: Int): Serializable{
    val isHasMore: Boolean
        get() = more == 1
    val isSingleLesson: Boolean
        get() = TextUtils.equals(cattype, "course")

    data class Children(var id: Int, var name: String, var cattype: String, var image: String, var haschild: Int): Serializable{
        val isHaschild: Boolean
            get() = haschild == 1
        // Unlike the outer isSingleLesson, an empty cattype also counts as a single lesson here.
        val isSingleLesson: Boolean
            get() = TextUtils.isEmpty(cattype) || TextUtils.equals(cattype, "course")
    }
}
