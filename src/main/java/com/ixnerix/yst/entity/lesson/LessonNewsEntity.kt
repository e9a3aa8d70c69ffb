/*
 * Models a lesson news payload as a Serializable data class whose nullable sections mostly wrap
 * item lists. Headline reuses the Slider type, and each nested wrapper is also Serializable.
 */
package com.ixnerix.yst.entity.lesson

import com.ixnerix.yst.entity.SliderItem
import java.io.Serializable

data class LessonNewsEntity(

    var slider: Slider?,//轮播图
    var headline: Slider?,//头条
    var flow: LessonNewsEntity.Flow?,//新闻
    var indexsection: LessonNewsEntity.Indexsection?,
    var scroll: LessonNewsEntity.Scroll?,//滚动
    var boutique_section: BoutiqueSectionEntity?//精品专栏

) : Serializable {

    data class Indexsection(var items: List<TabLessonSection>) : Serializable

    data class Scroll(var items: List<SliderItem>) : Serializable
    data class Flow(var items: List<LessonItem>, var more: Int) : Serializable {
        /**
         * True only when more equals exactly 1; any other value, such as 0 or 2, gives false.
         */
        fun isHasMore() = more == 1
    }

    data class Slider(var items: List<SliderItem>) : Serializable

}
