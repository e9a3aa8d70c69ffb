/*
 * Drives a paged list of approvals for one department and company, plus delete and agree actions
 * on single entries, all posted to the settled API. setDepartmentAndCompany should be called
 * before the first load, because both ids start at 0 and are read each time loadApprovals builds
 * its request. The page counter is shared by resetAndLoad, loadMore and the list callback.
 * resetAndLoad sets it back to 1 before a fresh load, and only a successful response with a view
 * attached moves it forward.
 */
package com.ixnerix.yst.ui.presenter.company.apply

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.apply.BelongEntity
import com.ixnerix.yst.ui.bridge.company.apply.WithoutBelongManageView

class WithoutBelongManagePresenter : MvpBasePresenter<WithoutBelongManageView>() {
    private var departmentId: Int = 0
    private var companyId: Int = 0
    /**
     * This is the next page to request, starting at 1. When it is 1, the callbacks replace the
     * list instead of appending to it.
     */
    private var page = 1
    private val pageSize = 10

    fun refresh() {
        this.resetAndLoad()
    }

    fun setDepartmentAndCompany(departmentId: Int, companyId: Int) {
        this.departmentId = departmentId
        this.companyId = companyId
    }

    fun resetAndLoad() {
        page = 1
        this.loadApprovals()
    }

    fun loadMore() {
        this.loadApprovals()
    }

    /**
     * position is not sent to the server. It is only handed back to showBelongStatus so the view
     * can update the matching row after success.
     */
    fun deleteApproval(approvalId: Int, position: Int) {
        val params = HashMap<String, Any>()
        params["approvalid"] = approvalId
        params["modules"] = "delete:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.API_SETTLED)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                view?.showBelongTip(errorCode, message)
            }

            override fun onSuccess() {
                view?.showBelongStatus(position)
            }
        })
    }

    /**
     * On success the row at position is removed from the view. Errors go to showBelongNotice,
     * whereas deleteApproval reports its errors through showBelongTip.
     */
    fun agreeApproval(approvalId: Int, position: Int) {
        val params = HashMap<String, Any>()
        params["approvalid"] = approvalId
        params["modules"] = "agree:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.API_SETTLED)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                view?.showBelongNotice(errorCode, message)
            }

            override fun onSuccess() {
                view?.removeBelong(position)
            }
        })
    }

    /**
     * Example: after two successful loads page is 3, so the next call sends page 3 with pagesize
     * 10 and the result is appended. Page 1 errors go to showBelongError and errors on later pages
     * go to showBelongWarning.
     */
    fun loadApprovals() {
        val paramsMap = HashMap<String, Any>()
        paramsMap["departmentid"] = departmentId
        paramsMap["companyid"] = companyId
        paramsMap["page"] = page
        paramsMap["pagesize"] = pageSize
        paramsMap["modules"] = "list:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.API_SETTLED)
        call.params(paramsMap)
        call.build().execute(object : OnRequestFlowListener<BelongEntity> {
            override fun onSuccess(`object`: FlowDataEntity<BelongEntity>) {
                view?.let {
                    if (page == 1) {
                        it.showBelongList(`object`)
                    } else {
                        it.appendBelongList(`object`)
                    }
                    // A failed request, or a detached view, leaves page unchanged, so the next
                    // loadMore asks for the same page again.
                    page += 1
                }

            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.let {
                    if (page == 1) {
                        it.showBelongError(errorCode, message)
                    } else {
                        it.showBelongWarning(errorCode, message)
                    }
                }
            }

        })
    }

}
