/*
 * Loads one sorting task's details and sends reset and mark actions to the medicine task endpoint.
 * setTaskId must be called first, since loadDetail and resetTask read the stored id, which is 0 by
 * default, at call time. markTask instead takes its user task id as an argument. Each request
 * reports to its own pair of view methods: details or a tip, hidden loading or an error, a refresh
 * request or a warning.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineTaskDetailEntity
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskDetailView

class MedicineTaskDetailPresenter : MvpBasePresenter<MedicineTaskDetailView>() {

    private var taskId = 0

    /**
     * 设置分拣任务ID
     */
    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * 获取任务详情
     * modules [detail:2]
     */
    fun loadDetail() {
        // Here the id goes under the key "taskid" as a string.
        val params = hashMapOf<String, Any>("taskid" to taskId.toString(), "modules" to "detail:2")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestObjectListener<MedicineTaskDetailEntity> {
                override fun onSuccess(entity: MedicineTaskDetailEntity) {
                    view?.showTaskDetail(entity)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showTaskDetailTip(message, errorCode)
                }
            })
        }
    }

    /**
     * 重置分拣任务 - reset
     */
    fun resetTask() {
        // Reset uses the key "task_id" and sends the id as an Int, unlike loadDetail's "taskid"
        // string.
        val params = hashMapOf<String, Any>("task_id" to taskId, "modules" to "reset:1")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestNullListener {
                override fun onSuccess() {
                    // Success only hides the loading state; no new detail is loaded here.
                    view?.hideTaskDetailLoading()
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showTaskDetailError(message, errorCode)
                }

            })
        }
    }

    /**
     * 标记 - mark
     * user_task_id : 用户任务ID
     * action       : 标记动作
     */
    fun markTask(userTaskId: Int, action: Int) {
        // action is sent as an Int, while user_task_id is converted to a string.
        val params = hashMapOf<String, Any>("user_task_id" to userTaskId.toString(), "action" to action, "modules" to "mark:1")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestNullListener {
                override fun onSuccess() {
                    // The view receives no data from a mark, only a request to refresh itself.
                    view?.onTaskDetailRefresh()
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showTaskDetailWarning(message, errorCode)
                }
            })
        }
    }
}
