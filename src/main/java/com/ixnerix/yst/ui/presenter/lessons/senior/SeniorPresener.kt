/*
 * Supplies the endpoint, entity class and parameters that RefreshPresenter uses to load
 * SeniorItemInfo lists, and adds a separate live-status check. The list request uses "modules" set
 * to modeName plus ":1". For that reason setModeName must run before a load, because with the
 * default empty name the module is just ":1".
 */
package com.ixnerix.yst.ui.presenter.lessons.senior

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.CheckLiveEntity
import com.ixnerix.yst.entity.lesson.senior.SeniorItemInfo
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter

class SeniorPresener : RefreshPresenter<SeniorItemInfo>() {
    //Data
    @JvmField
    var modeName = ""

    fun setModeName(modeName: String) {
        this.modeName = modeName
    }

    override fun getEntityClass(): Class<SeniorItemInfo> = SeniorItemInfo::class.java

    override fun getApiUrl(): String {
        return ApiConfig.api_Pharmacist
    }

    override fun getParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // For example, modeName "hot" gives modules "hot:1".
        params.put("modules", modeName + ":1")
        return params
    }

    fun checkLive() {
        val params = hashMapOf(
                "modules" to "checklive:1")

        Lemon.newPost().url(ApiConfig.api_Pharmacist).params(params).build().execute(object : OnRequestObjectListener<CheckLiveEntity> {
            override fun onSuccess(checkStatusEntity: CheckLiveEntity) {
                // The safe call skips the update when the view has detached, and the same applies
                // to the failure path.
                view?.showCheckLive(checkStatusEntity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showLoadError(message, errorCode)
            }
        })
    }
}
