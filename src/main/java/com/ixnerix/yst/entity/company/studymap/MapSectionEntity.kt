/*
 * Serializable study map section: required and optional content groups, exam fields and score
 * status.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class MapSectionEntity(
    var title: String,
    var status: Int,
    var exam_id: Int,
    var exam_opening: Int,
    var complete_time: String,
    var study_score_status: Int,
    var study_score_desc: String,
    var required: StudyMapSectionGroupEntity,
    var option: StudyMapSectionGroupEntity?
) :Serializable{
    /**
     * Recomputed on each read: true exactly when option is non-null.
     */
    var isShowOption = false
        get() = option != null
}
