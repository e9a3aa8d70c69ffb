/*
 * Runs a paged contact search against the IM_MESSAGE endpoint. search and refresh restart at page
 * 1, while loadMore requests the current page. Each success advances page, so the next loadMore
 * fetches the following one.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.company.contacts.CheckContactsView

class SearchContactPresenter : MvpBasePresenter<CheckContactsView>() {
    /**
     * Page of the next request; it is unchanged after a failure, so loadMore retries the same
     * page.
     */
    private var page = 1
    private val pageSize = 20

    fun refresh(keyword: String?) {
        search(keyword)
    }

    fun search(keyword: String?) {
        page = 1
        requestSearch(keyword)
    }

    fun loadMore(keyword: String?) {
        requestSearch(keyword)
    }

    fun requestSearch(keyword: String?) {
        val params = mutableMapOf<String, Any>()
        params["keyword"] = keyword ?: ""
        params["page"] = page
        params["pagesize"] = pageSize
        params["modules"] = "contactsearch:1"

        val call = Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            params(params)
        }
        call.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onSuccess(list: FlowDataEntity<ContactsEntity>) {
                if (view == null) return
                // Page 1 results go to showContactsPage, later ones to showContactsList; page
                // still holds the number just requested.
                if (page == 1)
                    view?.showContactsPage(list)
                else
                    view?.showContactsList(list)
                page++
            }

            override fun onFailure(code: Int, message: String) {
                if (view == null) return

                // First-page failures are shown as tips, later-page failures as warnings.
                if (page == 1) {
                    view?.showContactsTip(message, code)
                } else {
                    view?.showContactsWarning(message, code)
                }
            }
        })
    }
}
