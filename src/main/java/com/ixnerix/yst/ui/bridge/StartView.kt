/*
 * Mosby view whose two callbacks default to empty bodies, so overriding them is optional.
 */
package com.ixnerix.yst.ui.bridge

import com.hannesdorfmann.mosby.mvp.MvpView

interface StartView : MvpView{
    fun onShowDefault() {}
    fun onHideDefault() {}
}
