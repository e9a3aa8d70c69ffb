/*
 * Pages through the private exam list, filtered by a status value, 10 items per page. setStatus
 * and reload reset to page 1 and load, and loadMore fetches the next page. A page 1 result
 * replaces the view's list and later pages are appended. Failures likewise show an error screen on
 * page 1 but only a tip on later pages.
 */
package com.ixnerix.yst.ui.presenter.company

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.ui.bridge.company.exam.CompanyExamView

class CompanyExamPresenter : MvpBasePresenter<CompanyExamView>() {


    /**
     * Starts at 0 and changes only through setStatus, which also restarts from page 1.
     */
    private var status: Int = 0

    val pageSize: Int = 10
    private var page = 1

    //重新加载
    fun reload() {
        resetAndLoad()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        val map = hashMapOf(Pair("modules", "search:2"),
                Pair("status", status), Pair("type", "private"),
                Pair("page", page), Pair("pagesize", pageSize))

        Lemon.newPost()
                .url(ApiConfig.API_EXAM)
                .params(map)
                .build()
                .execute(object : OnRequestFlowListener<CompanyExamEntity> {
                    override fun onSuccess(flow: FlowDataEntity<CompanyExamEntity>) {
                        // page is read when the response arrives, so a reset made before it
                        // returns also changes which view method is used.
                        if (page == 1) {
                            view?.showExamList(flow)
                        } else {
                            view?.appendExamList(flow)
                        }
                        // Only a success advances page: after page 2 succeeds the next loadMore
                        // asks for page 3, while a failed page 2 is requested again.
                        page += 1
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        if (page == 1) {
                            view?.showExamError(errorcode, message)
                        } else {
                            view?.showExamTip(errorcode, message)
                        }
                    }

                })

    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    //加载更多数据
    fun loadMore() {
        loadData()
    }

    fun setStatus(status: Int) {
        this.status = status
        resetAndLoad()
    }
}
