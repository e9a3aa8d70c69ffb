package com.ixnerix.yst.entity.lesson

import java.io.Serializable

/**
 * 描述：搜索的标签
 *
 */
data class SearchTagEntity(
        var items: List<String>,
        var version: String
) : Serializable
