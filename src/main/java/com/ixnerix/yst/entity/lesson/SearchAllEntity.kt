package com.ixnerix.yst.entity.lesson

import com.ixnerix.yst.entity.setting.CourseEntity
import java.io.Serializable

/**
 * 描述：搜索的综合结果
 *
 */
data class SearchAllEntity(
        var course: LessonSet?,//语音课程
        var coursetask: LessonTaskSet?,//每日练习
        var speaking: SpeakSet?//对话练习
) : Serializable {

    /**
     * 是否没数据
     */
    val isNullData: Boolean
        get() = !hasLessonSet && !hasLessonTaskSet && !hasSpeakSet

    /**
     * 是否有每日练习
     */
    val hasLessonTaskSet: Boolean
        get() = coursetask?.items?.isNotEmpty() ?: false

    /**
     * 是否有语音课程
     */
    val hasLessonSet: Boolean
        get() = course?.items?.isNotEmpty() ?: false

    /**
     * 是否有对话练习
     */
    val hasSpeakSet: Boolean
        get() = speaking?.items?.isNotEmpty() ?: false


    /**
     * 对话练习
     */
    data class SpeakSet(
            var items: List<SearchResultEntity>,
            var more: Int
    ) : Serializable {
        /**
         * 是否有有展示更多
         */
        val isHasMore: Boolean
            get() = more == 1

    }

    /**
     * 每日练习
     */
    data class LessonTaskSet(
            var items: List<SearchResultEntity>,
            var more: Int
    ) : Serializable {

        /**
         * 是否有有展示更多
         */
        val isHasMore: Boolean
            get() = more == 1

    }

    /**
     * 语音课程
     */
    data class LessonSet(
            var items: List<CourseEntity>,
            var more: Int
    ) : Serializable {


        /**
         * 是否有有展示更多
         */
        val isHasMore: Boolean
            get() = more == 1

    }
}
