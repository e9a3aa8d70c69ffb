/*
 * Loads the sorting task list twenty items per page and deletes tasks from it. One page counter
 * drives the paging. reload and refresh reset it to 1, and loadMore reuses its current value. Each
 * successful response moves it forward by one, so a failed load can be retried with the same page.
 * Errors on the first page and on later pages go to different view methods.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineTaskItemEntity
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskListView

/**
 * 药品分拣任务列表
 */
class MedicineTaskListPresenter : MvpBasePresenter<MedicineTaskListView>() {

    /**
     * The next page to request; it starts at 1 and only advances after a successful load.
     */
    private var page = 1
    /**
     * Kept as a string because it is sent unchanged among the string parameters.
     */
    private val pageSize = "20"

    fun refresh() {
        reload()
    }

    fun reload() {
        page = 1
        loadTasks()
    }

    /**
     * Leaves the page as it is, so two calls made before a response arrives both ask for the same
     * page.
     */
    fun loadMore() {
        loadTasks()
    }

    /**
     * 获取任务列表
     * modules [list:2]
     * page：页码
     * pageSize: 每页数量
     */
    fun loadTasks() {
        val params = hashMapOf<String, Any>("page" to page.toString(),
                "pagesize" to pageSize,
                "modules" to "list:2")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestFlowListener<MedicineTaskItemEntity> {

                override fun onSuccess(flow: FlowDataEntity<MedicineTaskItemEntity>) {
                    view?.let {
                        if (page == 1) {
                            it.appendTaskList(flow)
                        } else {
                            it.showTaskList(flow)
                        }
                        // Incremented only while a view is attached, so a response after detach
                        // leaves the page unchanged.
                        page += 1
                    }
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.let {
                        if (page == 1) {
                            it.showTaskListError(message, errorCode)
                        } else {
                            it.showTaskListNotice(message, errorCode)
                        }
                    }
                }
            })

        }
    }

    /**
     * 删除药品分拣任务
     * [modules:delete:1]
     */
    fun deleteTask(taskid: Int, position: Int) {
        // position is not sent; it only tells the view which row to remove once the server
        // confirms.
        val params = hashMapOf<String, Any>("taskid" to taskid.toString(), "modules" to "delete:1")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestNullListener {
                override fun onFailure(errorCode: Int, message: String) {
                    view?.showTaskListTip(message, errorCode)
                }

                override fun onSuccess() {
                    view?.removeTask(position)
                }
            })
        }
    }
}
