/*
 * View contract for the medal wall: a list of medals to show, or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.setting.grade

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity

interface MedalsWallView : MvpView {
    fun showMedals(list: List<MineMedalEntity>)
    fun showError(error: String, errorCode: Int)
}
