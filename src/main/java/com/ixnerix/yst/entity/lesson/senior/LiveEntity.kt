/*
 * Serializable live session record carrying a status code, start time, and separate live and video
 * URLs.
 */
package com.ixnerix.yst.entity.lesson.senior

import java.io.Serializable

data class LiveEntity(var id: Int, var name: String, var teacher_name: String, var cover: String,  var status: Int, var start_time: String,  var live_url: String,  var video_url: String): Serializable
