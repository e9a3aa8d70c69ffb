/*
 * For a CompanyEntity list, showFlowItems and appendFlowItems share one FlowDataEntity type, and
 * both error callbacks take a message and an Int code.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.CompanyEntity

interface CompanyListView : MvpView {
    fun showFlowItems(flowData: FlowDataEntity<CompanyEntity>)
    fun appendFlowItems(flowData: FlowDataEntity<CompanyEntity>)
    fun showError(message: String, code: Int)
    fun showFailure(message: String, code: Int)
}
