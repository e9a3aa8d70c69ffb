/*
 * Serializable search result for a person, carrying an employee_count alongside contact fields.
 */
package com.ixnerix.yst.entity.company.contacts

import java.io.Serializable

class SearchShopEmployeeEntity constructor(
    var id: Int,
    var name: String,
    var mobile: String,
    var avatar: String,
    var im_userid: String,
    var employee_count: Int
) :
    Serializable
