/*
 * One slider entry with ids, title, thumbnail and URL, serializable so a Slider holding it can be
 * serialized too.
 */
package com.ixnerix.yst.entity

import java.io.Serializable

data class SliderItem(
        var id: Int,
        var contentid:Int,
        var modelid:Int,
        var title:String,
        var thumb:String,
        var url:String
): Serializable
