/*
 * Presenter that loads official accounts by posting to the shared IM_MESSAGE endpoint with the
 * "officialaccountsearch" module, then hands the FlowDataEntity result to the view or reports the
 * failure message and code.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.message.OfficialaccountEntity
import com.ixnerix.yst.ui.bridge.message.conversation.OfficialaccountListView

class OfficialaccountListPresenter : MvpBasePresenter<OfficialaccountListView>() {

    fun loadOfficialAccounts() {
        Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            // Only the module selector is sent, with no search term or other parameter.
            params(mapOf("modules" to "officialaccountsearch:1"))
        }.build().execute(object : OnRequestFlowListener<OfficialaccountEntity> {

            override fun onSuccess(flow: FlowDataEntity<OfficialaccountEntity>) {
                // Results that arrive after the view has detached are ignored.
                if (view == null) return
                view?.showOfficialAccounts(flow)
            }

            override fun onFailure(errorCode: Int, message: String) {
                if (view == null) return
                view?.showAccountsError(message, errorCode)
            }

        })
    }

}
