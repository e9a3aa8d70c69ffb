/*
 * Serializable study map item; isContentOpening is computed from opening, true only when opening
 * is 1.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class MapDetailEntity(
    var object_type: String,
    var object_id: Int,
    var title: String,
    var status: Int,
    var opening: Int
) :Serializable{
    var isContentOpening = false
        get() = opening == 1
}
