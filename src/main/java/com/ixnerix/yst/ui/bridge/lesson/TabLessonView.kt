/*
 * Receives a nullable menu list and nullable data of type T, or a coded error.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.MenuItemEntity

interface TabLessonView<in T> : MvpView {
    fun showMenu(menu: List<MenuItemEntity>?)
    fun showData(data: T?)
    fun showError(message: String, code: Int)
}
