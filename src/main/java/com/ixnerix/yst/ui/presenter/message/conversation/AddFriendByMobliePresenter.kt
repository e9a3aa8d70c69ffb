/*
 * Looks up a contact by mobile number for the shared search flow. requestEntity posts the keyword
 * to the message endpoint and reports at most one ContactsEntity, or the failure, to mSearchView
 * from the base presenter.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchEntityPresenter

class AddFriendByMobliePresenter : BaseSearchEntityPresenter<ContactsEntity>() {

    override fun requestEntity(keyword: String, parame: HashMap<String, String>) {
        Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            // The keyword goes out as the mobile value, next to the contact-search module flag.
            params(mapOf("mobile" to keyword,"modules" to "contactsearch:1"))
        }.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onSuccess(flow: FlowDataEntity<ContactsEntity>) {
                // Only the first item is shown. Three matches show the first one, and a null or
                // empty item list passes null.
                mSearchView.showSearchItem(if (flow.items != null && flow.items.size > 0) flow.items[0] else null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                mSearchView.showRequestError(errorCode, message)
            }
        })
    }
}
