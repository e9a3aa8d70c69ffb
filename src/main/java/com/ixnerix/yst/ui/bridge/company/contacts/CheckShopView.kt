/*
 * Mosby view for ShopEntity results. showShopList and showShopPage accept the same FlowDataEntity
 * type, and each message comes before its code.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.contacts.ShopEntity

interface CheckShopView : MvpView {

    fun showShopTip(message: String, code: Int)

    fun showShopWarning(message: String, code: Int)

    fun showShopList(shops: FlowDataEntity<ShopEntity>)

    fun showShopPage(shops: FlowDataEntity<ShopEntity>)

}
