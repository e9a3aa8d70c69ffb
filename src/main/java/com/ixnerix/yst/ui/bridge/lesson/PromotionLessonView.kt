/*
 * Receives a BuyGoodsEntity, or an error message with an Int code.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity

interface PromotionLessonView: MvpView {

    fun showBuyGoods(buyGoodsEntity: BuyGoodsEntity)
    fun showError(message: String, code: Int)
}
