/*
 * Fetches and submits an appraisal template against ApiConfig.api_Teaching by POST, keyed on the
 * template_key and object_id from a TemplateParamEntity. loadAuthenticateInfo asks for
 * templateadmin:1 and passes the AuthenticateInfo to the view. submitAuthentication sends
 * appraisalsubmit:1 with the item list serialized to one JSON string by GsonUtil. Both callbacks
 * go through view?, so results are dropped when no view is attached.
 */
package com.ixnerix.yst.ui.presenter.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.teaching.AuthenticateInfo
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity
import com.ixnerix.yst.ui.bridge.company.teaching.AuthenticateView
import com.ixnerix.yst.utils.GsonUtil

class AuthenticatePresenter : MvpBasePresenter<AuthenticateView>() {

    fun loadAuthenticateInfo(info: TemplateParamEntity) {

        // This request sends no object_type, while the submit request below does.
        val options = mapOf("modules" to "templateadmin:1",
                "template_key" to info.template_key,
                "object_id" to info.object_id
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Teaching)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<AuthenticateInfo> {
                    override fun onSuccess(objcet: AuthenticateInfo) {
                        view?.showAuthenticateInfo(objcet)
                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        view?.showAuthError(error_code, msg)
                    }
                })
    }

    fun submitAuthentication(info: TemplateParamEntity, items: List<TemplateItem>) {

        // items travels as a single JSON string field rather than as separate parameters; an empty
        // list still becomes the string [].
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
            // The reply is parsed as a TemplateItem but its content is not read; success only
            // triggers onAuthenticated on the view.
            override fun onSuccess(objcet: TemplateItem) {
                view?.onAuthenticated()
            }

            override fun onFailure(error_code: Int, msg: String) {
                // Only msg reaches the view on failure, and error_code is not passed on, unlike
                // showAuthError in the load request.
                view?.showMessage(msg)
            }
        })
    }
}
