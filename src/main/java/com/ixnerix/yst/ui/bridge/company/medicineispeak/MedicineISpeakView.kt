/*
 * Callbacks for one MedicineISpeakEntity and a MedicineISpeakResultEntity, plus plain messages and
 * coded errors.
 */
package com.ixnerix.yst.ui.bridge.company.medicineispeak

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.MedicineISpeakEntity
import com.ixnerix.yst.entity.company.MedicineISpeakResultEntity

interface MedicineISpeakView : MvpView {
    /**
     * Both showDetail and showResult take nullable values, so implementers must handle null.
     */
    fun showDetail(medicineISpeakEntity: MedicineISpeakEntity?)
    fun showResult(medicineISpeakResultEntity: MedicineISpeakResultEntity?)
    fun showWarning(message: String)
    fun showError(message: String, code: Int)
    fun showNetworkError(message: String, code: Int)
    fun showInfo(message: String)
}
