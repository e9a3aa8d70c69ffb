/*
 * Unifies section group headers (type 0), map items (type 1) and exams (type 2) into one
 * serializable row; fields a source lacks keep their defaults.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class SectionContentEntity(var id: Int = 0,
                                var type: Int = 0,
                                var title: String = "",
                                var object_type: String = "",
                                var status: Int = 0,
                                var opening: Int = 0,
                                var done: Int = 0,
                                var total: Int = 0
) : Serializable {
    /**
     * Header row: keeps the group's title and done/total counts, with id 0.
     */
    constructor(entity: StudyMapSectionGroupEntity) : this(
        id = 0,
        type = 0,
        title = entity.getTitleTxt,
        done = entity.done,
        total = entity.total
    )

    /**
     * Item row: copies id, title, object_type, status and opening; done and total stay 0.
     */
    constructor(entity: MapDetailEntity) : this(
        id = entity.object_id,
        type = 1,
        title = entity.title,
        object_type = entity.object_type,
        status = entity.status,
        opening = entity.opening
    )

    constructor(exam_id: Int, exam_opening: Int) : this(
        id = exam_id,
        type = 2,
        opening = exam_opening
    )

}
