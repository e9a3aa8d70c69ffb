/*
 * Mosby MVP view contract for the drugstore tools menu: either menu items or a failure arrives.
 */
package com.ixnerix.yst.ui.bridge.news

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.MenuItemEntity

/**
 *
 *    药店工具栏的回调接口
 *
 */
interface DrugstoreToolsView : MvpView {

    /**
     * The list is mutable, so the view may keep it and change it in place.
     */
    fun showMenuItems(data: MutableList<MenuItemEntity>)

    fun showFailure(code: Int, msg: String)

}
