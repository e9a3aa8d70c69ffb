/*
 * Loads one learning-map record by POSTing its id with modules info:1 to ApiConfig.api_LearnMap,
 * then passes the parsed StudyMapDetailEntity or the error message and code to the attached view.
 */
package com.ixnerix.yst.ui.presenter.company.studymap

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.studymap.StudyMapDetailEntity
import com.ixnerix.yst.ui.bridge.company.studymap.StudyMapDetailView

class StudyMapDetailPresenter : MvpBasePresenter<StudyMapDetailView>() {

    fun loadDetail(id: Int) {
        val options = hashMapOf<String, Any>("learnmap_id" to id,
                "modules" to "info:1"
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_LearnMap)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<StudyMapDetailEntity> {
                    override fun onSuccess(objcet: StudyMapDetailEntity) {
                        // The view is looked up when the callback runs, so a reply that arrives
                        // after detach is dropped by the safe call.
                        view?.showDetail(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showError(msg, error_code)
                    }
                })
    }
}
