/*
 * Serializable lesson record whose getNameTxt builds a display name, adding the lesson count only
 * when it is positive.
 */
package com.ixnerix.yst.entity.news

import java.io.Serializable

data class GeneralizeLessonEntity(
    var id:Int,
    var name:String,
    var image:String ="",
    var lesson_count:Int,
    var unit_money:String,
    var total_money:String

):Serializable{
    val getNameTxt:String
        get() {
            // For example, name "A" with lesson_count 3 gives "A(3课时)", while zero or a negative
            // count gives just "A".
            return if(lesson_count>0) "$name($lesson_count" + "课时)" else "$name"
        }
}
