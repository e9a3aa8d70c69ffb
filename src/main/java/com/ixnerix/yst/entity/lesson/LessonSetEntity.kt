/*
 * Serializable data holder describing one lesson set and its progress.
 */
package com.ixnerix.yst.entity.lesson

import java.io.Serializable

data class LessonSetEntity(

    var id: Int,
    var name: String,
    var image: String,
    var price: String,
    var lesson_count: Int,
    var progress: String
) : Serializable
