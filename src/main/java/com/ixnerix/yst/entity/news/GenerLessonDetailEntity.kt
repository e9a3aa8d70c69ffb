/*
 * Serializable lesson detail record: id, name, description, description URL and cover.
 */
package com.ixnerix.yst.entity.news

import java.io.Serializable

data class GenerLessonDetailEntity(
    var id:Int,
    var name:String,
    var description:String,
    var description_url:String,
    var cover:String
):Serializable
