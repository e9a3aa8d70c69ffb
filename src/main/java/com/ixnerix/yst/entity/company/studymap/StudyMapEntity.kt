/*
 * Serializable study map record holding a title, phase counters and an update time that defaults
 * to empty.
 */
package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

data class StudyMapEntity(
        var id: Int,
        var title: String,
        var total_phase: Int,
        var current_phase: Int,
        var finished_phase: Int,
        var update_time: String = ""
) : Serializable {
    /**
     * The getter ignores any assigned value, so a total of 0 never counts as finished (0/0 gives
     * false).
     */
    var isFinishedStudyMap = false
        get() = (finished_phase == total_phase && total_phase > 0)
}
