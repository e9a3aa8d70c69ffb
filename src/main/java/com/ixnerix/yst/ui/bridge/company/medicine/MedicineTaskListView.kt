/*
 * Mosby view for a MedicineTaskItemEntity list: full and appended FlowDataEntity pages, removal by
 * Int position, and tip, notice and error messages.
 */
package com.ixnerix.yst.ui.bridge.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.medicine.MedicineTaskItemEntity

interface MedicineTaskListView : MvpView {

    fun showTaskListTip(message: String, code: Int)

    fun showTaskListNotice(message: String, code: Int)

    /**
     * Nothing in this contract bounds position against the list size.
     */
    fun removeTask(position: Int)


    fun showTaskListError(message: String, code: Int)

    fun showTaskList(tasks: FlowDataEntity<MedicineTaskItemEntity>)

    fun appendTaskList(tasks: FlowDataEntity<MedicineTaskItemEntity>)
}
