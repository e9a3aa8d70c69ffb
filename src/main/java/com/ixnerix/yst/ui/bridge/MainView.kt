/*
 * Mosby view contract that receives a nullable HomeCheckEntity and, separately, a load-finished
 * signal.
 */
package com.ixnerix.yst.ui.bridge

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.HomeCheckEntity

interface MainView : MvpView {

    fun showHomeCheck(userInfo:HomeCheckEntity?)

    fun onLoadFinished()
}
