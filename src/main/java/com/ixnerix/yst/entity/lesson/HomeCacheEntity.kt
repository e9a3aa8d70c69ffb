/*
 * Serializable home-page snapshot tagged with versionCode; HomeData groups top news, menu items
 * and courses.
 */
package com.ixnerix.yst.entity.lesson

import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.setting.CourseEntity

import java.io.Serializable

/**
 * 首页cache
 */
data class HomeCacheEntity(
        var versionCode: Int,
        var data: HomeData
): Serializable {

    /**
     * Defaults give an empty instance: no top item, empty menu and list.
     */
    data class HomeData(
            var top: LessonNewsEntity? = null,
            var menu: MutableList<MenuItemEntity> = mutableListOf(),
            var list: List<CourseEntity> = mutableListOf()
    ): Serializable
}
