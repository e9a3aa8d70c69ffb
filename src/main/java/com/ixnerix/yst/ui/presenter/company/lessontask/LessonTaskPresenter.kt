/*
 * Fetches one course task's detail by id from the course task endpoint using the detail:4 module.
 * It then shows the resulting entity, or the error message and code, on the LessonTaskView.
 */
package com.ixnerix.yst.ui.presenter.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.lessontask.LessonTaskEntity
import com.ixnerix.yst.ui.bridge.company.lessontask.LessonTaskView

class LessonTaskPresenter : MvpBasePresenter<LessonTaskView>() {

    fun loadDetail(id: Int) {
        // The id is sent as a string under taskid. The endpoint is the same one the task list
        // uses, and the modules value is what selects detail rather than list.
        val map = hashMapOf<String, Any>("taskid" to id.toString(), "modules" to "detail:4")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course_Task)
        call.params(map)
        val requestCall = call.build()
        requestCall.execute(object : OnRequestObjectListener<LessonTaskEntity> {
            override fun onSuccess(entity: LessonTaskEntity) {
                view?.showLessonTask(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showLessonTaskError(message, errorCode)
            }
        })
    }
}
