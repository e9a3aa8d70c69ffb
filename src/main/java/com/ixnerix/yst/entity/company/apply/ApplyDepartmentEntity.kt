/*
 * Serializable holder for a department; getName joins company and department names with no
 * separator between them.
 */
package com.ixnerix.yst.entity.company.apply

import java.io.Serializable

class ApplyDepartmentEntity constructor(
    var departmentid: Int,
    var companyid: Int,
    var companyName: String,
    var departmentName: String
) :
    Serializable {
    val getName: String
        get() = companyName + departmentName
}
