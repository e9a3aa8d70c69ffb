/*
 * Callbacks a screen of MedicineISpeakItemEntity rows implements; both error callbacks take a
 * message and an Int code.
 */
package com.ixnerix.yst.ui.bridge.company.medicineispeak

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.MedicineISpeakItemEntity

interface MedicineISpeakListView : MvpView {
    fun showFlowItems(flowData: FlowDataEntity<MedicineISpeakItemEntity>)
    fun showErrorMessage(message: String, code: Int)
    /**
     * Takes the same FlowDataEntity type as showFlowItems.
     */
    fun appendFlowItems(flowData: FlowDataEntity<MedicineISpeakItemEntity>)
    fun showFailureMessage(message: String, code: Int)
}
