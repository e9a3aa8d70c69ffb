/*
 * Serializable holder that pairs a numeric id and a name with text content.
 */
package com.ixnerix.yst.entity.lesson.video

import java.io.Serializable

data class RichTextEntity(
    var id:Int,
    var name:String,
    var content:String
):Serializable
