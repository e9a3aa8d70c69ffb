package com.ixnerix.yst.entity.lesson

import java.io.Serializable

/**
 * 描述：搜索的结果条目
 *
 */
data class SearchResultEntity(
        var id: Int,
        var title: String,
        var type: String
) : Serializable {
        /**
         * 是否显示来源
         */
        val isShowIcon: Boolean
                get() = type == "company"
}
