/*
 * Fetches one account's details from the message endpoint and hands either the parsed
 * AccountEntity or the error code and message to the attached view. loadAssistantDetail is the
 * single entry point, and results come back only through the listener callbacks.
 */
package com.ixnerix.yst.ui.presenter.message.assistant

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.message.AccountEntity
import com.ixnerix.yst.ui.bridge.message.assistant.AssistantDetailView

class AssistantDetailPresenter : MvpBasePresenter<AssistantDetailView>() {

    fun loadAssistantDetail(accountId: String?) {
        val map = HashMap<String, Any>()
        // A null accountId is sent as an empty string rather than left out, so the request always
        // carries the accountid key.
        map["accountid"] = accountId ?: ""
        map["modules"] = "officialaccountinfo:1"

        Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            params(map)
        }.build().execute(object : OnRequestObjectListener<AccountEntity> {
            override fun onFailure(errorCode: Int, message: String) {
                // A response that arrives after the view has detached is dropped rather than
                // delivered.
                if (view == null) return

                view?.showAccountError(message, errorCode)
            }

            override fun onSuccess(entity: AccountEntity) {
                if (view == null) return

                view?.showAccountInfo(entity)
            }
        })
    }
}
