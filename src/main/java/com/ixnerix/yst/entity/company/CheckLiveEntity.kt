/*
 * Serializable record of one live lesson, holding its id, name, teacher and H5 page link.
 */
package com.ixnerix.yst.entity.company

import java.io.Serializable

data class CheckLiveEntity(var id: Int,
                           var name: String,
                           var teacher_name: String,
                           var h5_url: String
) : Serializable {
}
