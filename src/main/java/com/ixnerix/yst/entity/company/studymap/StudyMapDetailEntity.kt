/*
 * Serializable detail pairing a StudyMapEntity with its list of sections.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class StudyMapDetailEntity(
    var learnmap:StudyMapEntity,
    var items:ArrayList<MapSectionEntity>
):Serializable
