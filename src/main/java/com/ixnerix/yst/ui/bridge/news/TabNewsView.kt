/*
 * Mosby MVP view contract for the news tab's menu options, or a failure with code and message.
 */
package com.ixnerix.yst.ui.bridge.news

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.MenuItemEntity

/**
 *
 *    tab资讯选项的回调接口
 *
 */
interface TabNewsView : MvpView {

    fun showFailure(code: Int, msg: String)

    /**
     * Each element of the outer list is a separate mutable group of menu items.
     */
    fun showTabMenus(menus: List<MutableList<MenuItemEntity>>)

}
