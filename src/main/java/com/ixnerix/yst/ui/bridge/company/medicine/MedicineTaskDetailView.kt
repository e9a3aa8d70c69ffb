/*
 * Mosby view for one task's detail: a nullable MedicineTaskDetailEntity, four message callbacks
 * taking message then code, and loading-hide and refresh signals that carry no data.
 */
package com.ixnerix.yst.ui.bridge.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.medicine.MedicineTaskDetailEntity

interface MedicineTaskDetailView : MvpView {

    fun showTaskDetailTip(message: String, code: Int)

    fun showTaskDetailWarning(message: String, code: Int)

    fun showTaskDetail(detail: MedicineTaskDetailEntity?)

    fun showTaskDetailError(message: String, code: Int)

    fun hideTaskDetailLoading()

    fun onTaskDetailRefresh()
}
