/*
 * Fetches one promoted course's detail. loadDetail posts the course id and the detail module to
 * the promote endpoint. The listener then passes the parsed entity, which may be null, or the
 * error code and message to whichever view is attached when the reply arrives.
 */
package com.ixnerix.yst.ui.presenter.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.GenerLessonDetailEntity
import com.ixnerix.yst.ui.bridge.news.generalize.GenerLessonDetailView

/**
 * 推广课程详情
 */
class GenerLessonDetailPresenter : MvpBasePresenter<GenerLessonDetailView>() {
    fun loadDetail(courseId: Int) {
        // modules selects the detail:1 module, and promote_course_id carries the id unchanged.
        val data = hashMapOf<String, Any>("promote_course_id" to courseId, "modules" to "detail:1")
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Promote)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<GenerLessonDetailEntity> {
            override fun onSuccess(entity: GenerLessonDetailEntity?) {
                view?.showLessonDetail(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showFailure(errorCode, message)
            }
        })
    }
}
