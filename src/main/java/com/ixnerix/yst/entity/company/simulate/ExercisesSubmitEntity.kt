/*
 * Not serializable; holds a subject id, correct as an integer, and answer and info strings.
 */
package com.ixnerix.yst.entity.company.simulate

data class ExercisesSubmitEntity(
    var subject_id:Int,
    var correct:Int,
    var answer:String,
    var subject_info:String
)
