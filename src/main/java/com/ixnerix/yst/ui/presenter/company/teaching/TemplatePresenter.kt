/*
 * Loads and submits an appraisal template by POST to ApiConfig.api_Teaching, choosing the template
 * by the object_type, template_key and object_id in a TemplateParamEntity. loadTemplateInfo sends
 * templateinfo:1 and passes the TemplateInfo to showTemplate. submitTemplateItems sends
 * appraisalsubmit:1 with the items serialized by GsonUtil into one JSON string. Both callbacks go
 * through view?, so a reply that arrives after detach is dropped.
 */
package com.ixnerix.yst.ui.presenter.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.teaching.TemplateInfo
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity
import com.ixnerix.yst.ui.bridge.company.teaching.TemplateView
import com.ixnerix.yst.utils.GsonUtil

class TemplatePresenter : MvpBasePresenter<TemplateView>() {

    fun loadTemplateInfo(info: TemplateParamEntity) {
        // object_id is converted to a string here, while the submit request puts it in the map
        // unconverted.
        val options = mapOf("modules" to "templateinfo:1",
                "object_type" to info.object_type,
                "template_key" to info.template_key,
                "object_id" to info.object_id.toString()
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<TemplateInfo> {
                    override fun onSuccess(objcet: TemplateInfo) {
                        view?.showTemplate(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showTemplateError(error_code, msg)
                    }
                })
    }

    fun submitTemplateItems(info: TemplateParamEntity, items: List<TemplateItem>) {

        val options = mapOf("modules" to "appraisalsubmit:1",
                "object_id" to info.object_id,
                "object_type" to info.object_type,
                "template_key" to info.template_key,
                "items" to GsonUtil.toJson(items)
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build().execute(object : OnRequestObjectListener<TemplateItem> {
            // The parsed TemplateItem is not used; success only ends the loading state, and on
            // failure only msg is shown while error_code is not passed on.
            override fun onSuccess(objcet: TemplateItem) {
                view?.hideLoading()
            }

            override fun onFailure(error_code: Int, msg: String) {
                view?.showMessage(msg)
            }
        })
    }
}
