/*
 * Mosby view that receives a non-null MedicineJudgeDescEntity, or an error message followed by its
 * code.
 */
package com.ixnerix.yst.ui.bridge.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.medicine.MedicineJudgeDescEntity

interface MedicineJudgeDescView : MvpView {

    fun showJudgeDescError(message: String, code: Int)

    fun showJudgeDesc(desc: MedicineJudgeDescEntity)
}
