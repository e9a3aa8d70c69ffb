/*
 * Serves a teaching record's detail screen. Every method POSTs to ApiConfig.api_Teaching with its
 * own modules value and hands the parsed reply or the error to a matching view method.
 * loadPhaseDetail and loadTeachingInfo read data by id, confirmTeaching sends the user's role and
 * shows the returned accept state, and markStudent records an action for one student without
 * expecting a body back. The methods share no state, so they can be called in any order, and
 * results are dropped when the view is detached.
 */
package com.ixnerix.yst.ui.presenter.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.teaching.TeachingAcceptStateEntity
import com.ixnerix.yst.entity.company.teaching.TeachingDetailEntity
import com.ixnerix.yst.entity.company.teaching.TeachingEntity
import com.ixnerix.yst.ui.bridge.company.teaching.TeachingDetailView

class TeachingDetailPresenter : MvpBasePresenter<TeachingDetailView>() {

    fun loadPhaseDetail(id: Int) {
        val options = hashMapOf<String, Any>("id" to id,
                "modules" to "phase:3")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<TeachingDetailEntity> {
                    // The entity parameter is nullable here and is passed on unchanged, so
                    // showDetail must cope with a null body.
                    override fun onSuccess(objcet: TeachingDetailEntity?) {
                        view?.showDetail(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showDeleteError(msg, error_code)
                    }
                })

    }

    fun loadTeachingInfo(id: Int) {
        // This uses the same id key as loadPhaseDetail; only modules info:1 instead of phase:3
        // decides which data comes back.
        val options = hashMapOf<String, Any>("id" to id,
                "modules" to "info:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<TeachingEntity> {
                    override fun onSuccess(objcet: TeachingEntity?) {
                        view?.showTeaching(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showRequestError(msg, error_code)
                    }
                })

    }

    /**
     * 确认是否参与言传身教
     */
    fun confirmTeaching(id: Int, roler: String) {
        // roler is sent unchanged as role_type, with no check on its value.
        val options = hashMapOf<String, Any>("id" to id, "role_type" to roler, "modules" to "confirm:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<TeachingAcceptStateEntity> {
                    override fun onSuccess(objcet: TeachingAcceptStateEntity) {
                        view?.showAcceptState(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showLoadError(msg, error_code)
                    }
                })
    }

    /**
     * 对指定的员工进行上课或者缺勤标记
     *
     * @param operation_id 言传身教识别id
     * @param roler        角色
     * @param student_id   学员id
     */
    fun markStudent(operation_id: Int, roler: String, action: Int, student_id: Int) {
        // Unlike the other requests, this one keys the record as operation_id rather than id, and
        // adds the student id and the action code.
        val options = hashMapOf<String, Any>("operation_id" to operation_id,
                "role_type" to roler,
                "student_id" to student_id,
                "action" to action,
                "modules" to "mark:2")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showSaveError(msg, error_code)
                    }

                    override fun onSuccess() {
                        view?.hideLoading()
                    }
                })
    }
}
