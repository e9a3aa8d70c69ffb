/*
 * Mosby view for an enter flow: tip and warning messages, a non-null ApplyDepartmentEntity, and a
 * success callback that carries no data.
 */
package com.ixnerix.yst.ui.bridge.company.apply

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.apply.ApplyDepartmentEntity

interface EmployeeEnterView : MvpView {

    fun showEnterTip(message: String, code: Int)

    fun showDepartment(department: ApplyDepartmentEntity)

    fun showEnterWarning(message: String, code: Int)

    fun onEnterSuccess()
}
