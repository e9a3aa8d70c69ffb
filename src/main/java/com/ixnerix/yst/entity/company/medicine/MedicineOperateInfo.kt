/*
 * Describes one medicine entry; canOperate is true only for a positive id, so an id of 0 disables
 * it.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineOperateInfo(var id: Int, var name: String, var relevance_course_id: Int) : Serializable {
    val canOperate: Boolean
        get() = id > 0
}
