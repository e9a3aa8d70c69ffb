/*
 * Holds one task-center entry as a serializable data class and derives its display values on read.
 * Each derived property has a custom getter computed from the constructor properties, so assigning
 * to it is ignored. setEntity copies another instance's properties into this one in place.
 */
package com.ixnerix.yst.entity.lesson.taskcenter

import android.text.TextUtils

import java.io.Serializable

data class TaskEntityKt(var id:Int,var title:String,var desc:String,var reward:Int,var status:Int,var count:Int,
                      var current_count:Int,var icon:String,var end_time:String,var time_left:Long,var modelid:Int,var contentid:Int,var module_name:String,var path:String,var download:String,var version:String
                      ,var model:String="native"):Serializable {

    /**
     * Recomputed on every access; true only for a positive modelid.
     */
    var canModelid: Boolean = false
        get() = modelid > 0

    // Display state derived from status, count and modelid
    var getTaskStateShow: Int = 0
        get() = when (status) {
            // Example: status 0, count 1, modelid 0 gives 1; modelid 5 gives 0; count 3 gives 2
            // whatever modelid is.
            0 -> if (count <= 1) {
                if (!canModelid) 1 else 0
            } else {
                2
            }
            1 -> 3
            2 -> 4
            3 -> 5
            4 -> 6
            5 -> 7
            else -> 0
        }

    var isHaveContent: Boolean = false
        get() = !desc.isNullOrEmpty()

    // time_left is compared in seconds
    var isShowCountdown: Boolean = false
        get() = time_left - System.currentTimeMillis() / 1000 > 0L

    var getIntegrailTxt: String = ""
        get() = "+ $reward 积分"

    var getProgressTxt: String = ""
        get() = "$current_count / $count"

    /**
     * Case-sensitive match against the default model value.
     */
    var isToNativePage: Boolean = true
        get() = TextUtils.equals("native", model)

    /**
     * Updating in place means holders of this reference see the new values.
     */
    fun setEntity(entity: TaskEntityKt) {
        this.id = entity.id
        this.title = entity.title
        this.desc = entity.desc
        this.reward = entity.reward
        this.status = entity.status
        this.count = entity.count
        this.current_count = entity.current_count
        this.icon = entity.icon
        this.end_time = entity.end_time
        this.time_left = entity.time_left
        this.modelid = entity.modelid
        this.contentid = entity.contentid
        this.module_name = entity.module_name
        this.path = entity.path
        this.download = entity.download
        this.version = entity.version
        this.model = entity.model
    }
}
