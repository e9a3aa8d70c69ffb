/*
 * Fetches the mark-direction description from the medicine task endpoint and hands it to the
 * attached view. loadJudgeDesc builds a one-entry parameter map and posts it through Lemon. The
 * parsed MedicineJudgeDescEntity, or the error code and message, is routed to the view.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineJudgeDescEntity
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineJudgeDescView

/** modules [mark_direction:1]
 * 标记说明页数据接口-Presenter
 */
class MedicineJudgeDescPresenter : MvpBasePresenter<MedicineJudgeDescView>() {

    fun loadJudgeDesc() {
        val params = hashMapOf<String, Any>("modules" to "mark_direction:1")
        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(
                object : OnRequestObjectListener<MedicineJudgeDescEntity> {

                    override fun onSuccess(entity: MedicineJudgeDescEntity) {
                        // view is null once the view has detached, so a response arriving late is
                        // dropped without any callback.
                        view?.showJudgeDesc(entity)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showJudgeDescError(message, errorCode)
                    }
                })
        }
    }
}
