/*
 * Serializable holder of a current index together with an ArrayList of integers.
 */
package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

data class ExerciseEntity(
    var currentIndex: Int,
    var info: ArrayList<Int>
) : Serializable
