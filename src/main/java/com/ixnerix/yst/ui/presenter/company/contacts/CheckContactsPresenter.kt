/*
 * Loads the contacts of one department page by page from the contact API, 20 per page. A page
 * counter is shared between resetAndLoad, loadMore and the response callback. The department id
 * set by setDepartmentId is read on every request, so it should be set before resetAndLoad. Every
 * parameter is sent as a string.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.company.contacts.CheckContactsView

class CheckContactsPresenter : MvpBasePresenter<CheckContactsView>() {
    private var departmentId: Int = 0
    private var page = 1
    /**
     * This is kept as a string because the parameter map holds only strings.
     */
    private val pageSize = "20"

    fun refresh() {
        this.resetAndLoad()
    }

    fun loadContacts() {
        val params = HashMap<String, String>()
        params["page"] = this.page.toString()
        params["pagesize"] = this.pageSize
        params["departmentid"] = this.departmentId.toString()
        params["modules"] = "search:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Contact)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onSuccess(`object`: FlowDataEntity<ContactsEntity>) {
                view?.let {
                    // Page 1 replaces the list through showContactsPage, and later pages go to
                    // showContactsList. page grows by one only on success with a view attached, so
                    // a failed loadMore retries the same page.
                    if (page == 1) {
                        it.showContactsPage(`object`)
                    } else {
                        it.showContactsList(`object`)
                    }
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.let {
                    if (page == 1) {
                        it.showContactsTip(message, errorCode)
                    } else {
                        it.showContactsWarning(message, errorCode)
                    }
                }
            }
        })
    }

    fun resetAndLoad() {
        this.page = 1
        this.loadContacts()
    }

    fun loadMore() {
        this.loadContacts()
    }

    /**
     * A null id is stored as 0, the same value the field starts with.
     */
    fun setDepartmentId(departmentId: Int?) {
        this.departmentId = departmentId ?: 0
    }

}
