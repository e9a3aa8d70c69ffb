/*
 * Serializable item record whose derived title appends the course count.
 */
package com.ixnerix.yst.entity.setting.order

import java.io.Serializable
import java.util.Date

data class GoodsEntity(
    var id: Int,
    var image: String,
    var name: String,
    var course_count: Int,
    var money: String = "0",
    var type: String,
    var expired: Date
) : Serializable {
    val getTitleTxt: String
        get() {
            // Only positive counts show: name A with 3 gives A(3科目); 0 gives A.
            return if (course_count > 0) {
                "$name(${course_count}科目)"
            } else {
                name
            }
        }
}
