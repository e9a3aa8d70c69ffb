/*
 * Mosby view that reports a shop message with its code, or a switch-complete signal.
 */
package com.ixnerix.yst.ui.bridge.company

import com.hannesdorfmann.mosby.mvp.MvpView

interface SwitchShopView : MvpView {

    fun showShopMessage(message: String, code: Int)


    fun onSwitchComplete()
}
