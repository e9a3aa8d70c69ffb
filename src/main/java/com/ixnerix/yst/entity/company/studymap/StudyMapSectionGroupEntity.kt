/*
 * A section of study map detail items with done/total counts and derived display labels.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable
import java.util.ArrayList

data class StudyMapSectionGroupEntity(
        var total: Int,
        var done: Int,
        var required_count: Int,
        var items: ArrayList<MapDetailEntity>
) : Serializable {

    var getProgressTxt = ""
        get() = "已完成 ${done}/${total}"

    /**
     * A required_count above zero marks an elective group; zero or less gives the compulsory
     * title.
     */
    var getTitleTxt = ""
        get() = if (required_count > 0) "选修学习任务（任选${required_count}）" else "必修学习任务"
}
