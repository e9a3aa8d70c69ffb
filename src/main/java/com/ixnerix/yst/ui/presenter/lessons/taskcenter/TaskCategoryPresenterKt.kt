/*
 * Pages through one task category's tasks and claims task rewards, sending both to the same
 * task-center endpoint with a different module parameter and handing the results to the attached
 * view. The public page field is the next page to fetch: loadFirstPage and reload reset it to 1,
 * loadNextPage reuses it, and only a successful response advances it.
 */
package com.ixnerix.yst.ui.presenter.lessons.taskcenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.taskcenter.TaskEntityKt
import com.ixnerix.yst.entity.lesson.taskcenter.TaskRewardEntityKt
import com.ixnerix.yst.ui.bridge.lesson.taskcenter.TaskCategoryViewKt
import java.util.HashMap

class TaskCategoryPresenterKt : MvpBasePresenter<TaskCategoryViewKt>() {

    var page: Int = 1
    private val pageSize: Int = 20

    fun reload(catId: String) {
        loadFirstPage(catId)
    }

    fun loadFirstPage(catId: String) {
        page = 1
        loadPage(catId)
    }

    fun loadNextPage(catId: String) {
        loadPage(catId)
    }

    fun loadPage(catId: String) {
        val params: HashMap<String, Any> = hashMapOf()
        params["modules"] = "list:3"
        params["category"] = catId
        params["page"] = page
        params["pagesize"] = pageSize

        Lemon.newPost().apply {
            url(ApiConfig.API_TASKCENTER)
            params(params)
        }.build().execute(object : OnRequestFlowListener<TaskEntityKt> {
            override fun onSuccess(flow: FlowDataEntity<TaskEntityKt>) {
                view?.apply {
                    // Page 1 goes to showFinishedTasks and later pages go to showTasks, judged by
                    // the value of page when the response arrives.
                    if (page == 1) {
                        showFinishedTasks(flow)
                    } else {
                        showTasks(flow)
                    }
                    // The increment sits inside view?.apply, so a response that arrives with no
                    // view attached leaves page unchanged. Example: page 1 succeeds, and page
                    // becomes 2 for the next loadNextPage.
                    page++
                }
            }


            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    // A failure leaves page as it is, so a retry asks for the same page again.
                    if (page == 1) {
                        showTaskWarning(errorCode, message)
                    } else {
                        showTaskError(errorCode, message)
                    }
                }
            }
        })
    }

    /**
     * 领取任务奖励
     */
    fun claimReward(taskId: Int) {
        // This method never reads or changes page, so claiming a reward does not disturb paging.
        val params: HashMap<String, Any?> = hashMapOf()
        params["taskid"] = taskId
        params["modules"] = "getreward:1"

        Lemon.newPost().apply {
            url(ApiConfig.API_TASKCENTER)
            params(params)
        }.build().execute(object : OnRequestObjectListener<TaskRewardEntityKt> {
            override fun onSuccess(entity: TaskRewardEntityKt) {
                view?.apply {
                    showTaskReward(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    showRewardError(errorCode, message)
                }
            }
        })
    }
}
