/*
 * Loads red industry course tasks page by page from the course task endpoint with the list:2
 * module and feeds each page to the RedIndustLessonTaskListViewKt. refresh and resetAndLoad put
 * page back to 1 before loading, and loadMore loads the current page. Every successful response
 * moves page forward by one.
 */
package com.ixnerix.yst.ui.presenter.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskItemEntityKt
import com.ixnerix.yst.ui.bridge.company.lessontask.RedIndustLessonTaskListViewKt

class RedIndustLessonTaskListPresenterKt : MvpBasePresenter<RedIndustLessonTaskListViewKt>() {
    /**
     * Holds -1 until resetAndLoad or refresh first runs; loadList sends whatever value it holds.
     */
    private var page = -1
    private var pageSize = 20

    fun refresh() {
        resetAndLoad()
    }

    fun resetAndLoad() {
        page = 1
        loadList()
    }

    fun loadMore() {
        loadList()
    }

    fun loadList() {
        val map = HashMap<String, Any>()
        // page and pageSize are sent as strings, for example page "4" and pagesize "20".
        map.put("page", page.toString())
        map.put("pagesize", pageSize.toString())
        map.put("modules", "list:2")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course_Task)
        call.params(map)
        val requestCall = call.build()
        requestCall.execute(object : OnRequestFlowListener<RedIndustLessonTaskItemEntityKt> {
            override fun onSuccess(flow: FlowDataEntity<RedIndustLessonTaskItemEntityKt>) {
                view?.let {
                    // The first page goes to appendRedIndustTasks and later pages go to
                    // showRedIndustTasks.
                    if (page == 1) {
                        it.appendRedIndustTasks(flow)
                    } else {
                        it.showRedIndustTasks(flow)
                    }
                    // After page 1 succeeds this becomes 2, so the next loadMore requests page 2.
                    // page is not advanced when no view is attached.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.let {
                    // A failure leaves page unchanged; the first page reports through
                    // showRedIndustWarning and later pages through showRedIndustTip.
                    if (page == 1) {
                        it.showRedIndustWarning(message, errorCode)
                    } else {
                        it.showRedIndustTip(message, errorCode)
                    }
                }
            }
        })
    }
}
