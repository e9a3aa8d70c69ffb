/*
 * View contract for opening a red packet that shows the money result, which may be null, or an
 * error with its code.
 */
package com.ixnerix.yst.ui.bridge.lesson.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.exam.OpenMoneyEntity

interface RedPacketView:MvpView{
    fun showOpenMoney(money:OpenMoneyEntity?)
    fun showRedPacketError(message:String,errorCode:Int)
}
