/*
 * Mutable serializable article record; html and share start as null, and the numeric counters
 * start at zero.
 */
package com.ixnerix.yst.entity.news

import com.ixnerix.yst.entity.Share
import java.io.Serializable

class ArticleEntity:Serializable{

    var html: String? = null
    var contentid: Int = 0
    var modelid: Int = 0
    var comments: Int = 0
    var share: Share? = null


}
