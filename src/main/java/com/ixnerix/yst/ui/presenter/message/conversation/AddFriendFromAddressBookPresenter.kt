/*
 * Requests the friend list from the message endpoint and forwards the whole result or the failure
 * to the attached address-book view. loadFriendList takes no arguments, so every call sends the
 * same request.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.message.conversation.AddFriendFromAddressBookView

class AddFriendFromAddressBookPresenter : MvpBasePresenter<AddFriendFromAddressBookView>() {

    fun loadFriendList() {
        Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            // The module flag is the only parameter, so the request carries no filter or paging
            // values.
            params(mapOf("modules" to "friendlist:1"))
        }.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onFailure(errorCode: Int, message: String) {
                if (view == null) return
                view?.showAddFriendError(message, errorCode)
            }

            override fun onSuccess(flow: FlowDataEntity<ContactsEntity>) {
                // Delivery is skipped once the view has detached. Otherwise the entire flow, not
                // just its items, reaches showContacts.
                if (view == null) return

                view?.showContacts(flow)
            }
        })
    }
}
