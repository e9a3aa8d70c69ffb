/*
 * Mosby view that receives a nullable MedicineReleaseTaskEntity, a non-null MedicineCategoryItem
 * list, or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem
import com.ixnerix.yst.entity.company.medicine.MedicineReleaseTaskEntity

interface MedicineReleaseTaskView : MvpView {

    fun showReleaseTask(task: MedicineReleaseTaskEntity?)

    fun showCategories(categories: List<MedicineCategoryItem>)

    fun showReleaseError(message: String, code: Int)
}
