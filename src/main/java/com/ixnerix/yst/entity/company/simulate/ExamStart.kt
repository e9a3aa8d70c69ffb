/*
 * Holds two integer id lists; update defaults to 0, version may be null, and it is not
 * serializable.
 */
package com.ixnerix.yst.entity.company.simulate

data class ExamStart(
    val update: Int = 0,
    val version: String? = "",
    val subject_group_id: List<Int>,
    val items: List<Int>
)
