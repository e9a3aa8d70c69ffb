/*
 * Fetches a single red industry course task by id from the course task endpoint with the detail:4
 * module. It then hands the entity, or the error message and code, to the RedIndustLessonTaskView.
 */
package com.ixnerix.yst.ui.presenter.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskEntity
import com.ixnerix.yst.ui.bridge.company.lessontask.RedIndustLessonTaskView

class RedIndustLessonTaskPresenter : MvpBasePresenter<RedIndustLessonTaskView>() {

    fun loadDetail(id: Int) {
        // The id is converted to a string under taskid. The request shares its endpoint with the
        // list request, and only the modules value marks it as a detail request.
        val map = hashMapOf<String, Any>("taskid" to id.toString(), "modules" to "detail:4")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course_Task)
        call.params(map)
        val requestCall = call.build()
        requestCall.execute(object : OnRequestObjectListener<RedIndustLessonTaskEntity> {
            override fun onSuccess(entity: RedIndustLessonTaskEntity) {
                view?.showRedIndustTask(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showRedIndustError(message, errorCode)
            }
        })
    }
}
