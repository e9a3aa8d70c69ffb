/*
 * Serializable record of a person with a status code; hadDone is true for any nonzero status.
 */
package com.ixnerix.yst.entity.company.apply

import java.io.Serializable

class BelongEntity constructor(
    var id: Int,
    var name: String,
    var avatar: String,
    var mobile: String,
    var status: Int,
    var time: String,
    var departmentName: String
) :
    Serializable {
    val hadDone: Boolean
        get() = status != 0
}
