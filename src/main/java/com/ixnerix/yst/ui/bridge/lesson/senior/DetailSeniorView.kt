/*
 * Generic view contract for a detail screen of type T that also handles coupon lists, coupon state
 * and a goods purchase result.
 */
package com.ixnerix.yst.ui.bridge.lesson.senior

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.senior.CouponItemInfo
import com.ixnerix.yst.entity.lesson.senior.CouponState
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity

interface DetailSeniorView<T>:MvpView{
    /**
     * showDetail, showErrorWithCode, showToastMessage and showBuyGoods have no body, so every
     * implementer must provide them.
     */
    fun showDetail(detail:T)
    /**
     * The coupon list, warning, message and coupon state callbacks default to doing nothing, so
     * implementers override them only when needed.
     */
    fun showCouponList(lists:List<CouponItemInfo>,refresh:Boolean){}
    fun showWarning(msg:String){}
    fun showErrorWithCode(message:String,errorCode:Int)
    fun showMessage(msg:String){}
    fun showToastMessage(message:String)
    fun showBuyGoods(buyGoodsEntity: BuyGoodsEntity)
    fun showCouponState(objcet: CouponState){

    }
}
