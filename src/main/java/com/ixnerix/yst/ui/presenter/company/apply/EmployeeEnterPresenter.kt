/*
 * Sends two form POSTs to the settled API during employee entry: one submits a new employee's name
 * with department and company ids, the other looks up a department by mobile number. Both requests
 * use the same URL and differ only in their parameter maps, mainly the modules value. Each result
 * is passed to the attached view, and the callbacks do nothing when no view is attached.
 */
package com.ixnerix.yst.ui.presenter.company.apply

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.apply.ApplyDepartmentEntity
import com.ixnerix.yst.ui.bridge.company.apply.EmployeeEnterView

class EmployeeEnterPresenter : MvpBasePresenter<EmployeeEnterView>() {
    /**
     * Success carries no payload and only calls onEnterSuccess. Failures pass the server message
     * and code to showEnterTip.
     */
    fun submitEmployee(departmentId: Int, companyId: Int, employeeName: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["modules"] = "apply:1"
        paramsMap["name"] = employeeName
        paramsMap["departmentid"] = departmentId
        paramsMap["companyid"] = companyId
        val call = Lemon.newPost()
        call.url(ApiConfig.API_SETTLED)
        call.params(paramsMap)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                view?.showEnterTip(message, errorCode)
            }

            override fun onSuccess() {
                view?.onEnterSuccess()
            }

        })
    }

    /**
     * A failure here goes to showEnterWarning, not showEnterTip as in submitEmployee. Success
     * hands the parsed department entity to the view.
     */
    fun searchDepartment(mobile: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["modules"] = "searchdep:1"
        paramsMap["mobile"] = mobile
        val call = Lemon.newPost()
        call.url(ApiConfig.API_SETTLED)
        call.params(paramsMap)
        call.build().execute(object : OnRequestObjectListener<ApplyDepartmentEntity> {
            override fun onSuccess(obj: ApplyDepartmentEntity) {
                view?.showDepartment(obj)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showEnterWarning(message, errorCode)
            }

        })
    }

}
