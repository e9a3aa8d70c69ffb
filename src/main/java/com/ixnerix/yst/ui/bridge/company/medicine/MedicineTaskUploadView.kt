/*
 * Mosby view for an upload: a success signal, tip and error messages, and a nullable
 * MedicineEntity list of uploaded items.
 */
package com.ixnerix.yst.ui.bridge.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.medicine.MedicineEntity

interface MedicineTaskUploadView : MvpView {

    fun onUploadSuccess()


    fun showUploadTip(message: String, code: Int)

    fun showUploadError(message: String, code: Int)

    fun showUploadedMedicines(medicines:List<MedicineEntity>?)
}
