package com.ixnerix.yst.entity.lesson

import java.io.Serializable

/**
 * 描述：课程页面的某一个模块
 *
 */
data class TabLessonSection(
        var id: Int,
        var title: String,
        var more: Int,
        var items: ArrayList<LessonItem>
) : Serializable {

        /**
         * 是否展示更多
         *
         * @return true则显示更多
         */
        val isHaveMore: Boolean
                get() = more == 1
}
