/*
 * Serializable record of an id, progress and status, with a separate selection flag.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

class TeachingNumEntity : Serializable {
    var id: Int = 0
    var progress: Int = 0
    var status: Int = 0
    // 与status完全无关 自行定义的字段
    var isSelectState: Boolean = false

    constructor(id: Int, progress: Int, status: Int){
        this.id = id
        this.progress = progress
        this.status = status
    }

    fun isCurrentPhaseOpen(): Boolean {
        // Any nonzero status, negative included, counts as open; only zero counts as closed.
        return this.status != 0
    }

}
