/*
 * Serializable wrapper carrying a single study map id.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class UserStudyMapIdEntity(
        var studyMapId: Int
) : Serializable
