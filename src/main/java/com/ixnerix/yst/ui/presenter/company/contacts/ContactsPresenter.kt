/*
 * Loads one department's contact list page by page and fetches a count for that department,
 * handing results and errors to the attached ContactsView. Both requests read departmentId, which
 * is 0 until setDepartmentId is called, so that call should come before loading. page is the only
 * paging state: reloadFirstPage and refresh reset it to 1, loadMore reuses its current value, and
 * each successful response advances it.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.apply.UnCountEntity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.company.contacts.ContactsView
import com.ixnerix.yst.utils.UserMannager

class ContactsPresenter : MvpBasePresenter<ContactsView>() {

    /**
     * Next page to request; starts at 1 and is advanced only in loadContacts' success callback.
     */
    private var page: Int = 1

    private var departmentId: Int = 0

    val pageSize: Int = 20

    fun refresh() {
        reloadFirstPage()
    }

    /**
     * Every value is sent as a string; for example departmentId 7 on page 2 sends departmentid
     * "7", page "2" and pagesize "20".
     */
    fun loadContacts() {
        val map = HashMap<String, Any>().apply {
            put("departmentid", departmentId.toString())
            put("page", page.toString())
            put("pagesize", pageSize.toString())
            put("modules", "search:1")
        }
        Lemon.newPost().apply {
            url(ApiConfig.api_Contact)
            params(map)
        }.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onSuccess(flow: FlowDataEntity<ContactsEntity>) {
                // view is null when no view is attached, and then the response is dropped without
                // advancing page.
                view?.apply {
                    if (page == 1) {
                        appendContacts(flow)
                    } else {
                        showContactsItems(flow)
                    }
                    // After the first page succeeds, page becomes 2, so the next loadMore asks for
                    // page 2. On failure page stays as it was, so a retry asks for the same page.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    if (page == 1) {
                        showContactsNotice(message, errorCode)
                    } else {
                        showContactsAlert(message, errorCode)
                    }
                }
            }
        })
    }

    fun reloadFirstPage() {
        page = 1
        loadContacts()
    }

    fun loadMore() {
        loadContacts()
    }

    fun loadUnCount() {
        val userMannager = UserMannager.getInstance()
        val member = userMannager.loadMember()
        // companyId falls back to 0 when no member or no company info is stored.
        val companyId = member?.companyinfo?.company_id ?: 0
        // Unlike loadContacts, companyid and departmentid are passed here as Ints rather than
        // strings.
        val map = hashMapOf<String, Any>(
                "modules" to "uncount:1",
                "companyid" to companyId,
                "departmentid" to departmentId
        )
        Lemon.newPost().apply {
            url(ApiConfig.API_SETTLED)
            params(map)
        }.build().execute(object : OnRequestObjectListener<UnCountEntity?> {
            override fun onSuccess(entity: UnCountEntity?) {
                // A null entity or a null num is reported to the view as 0.
                val num = entity?.num ?: 0
                view?.removeContact(num)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showContactsWarning(message, errorCode)
            }
        })
    }

    fun setDepartmentId(departmentId: Int) {
        this.departmentId = departmentId
    }
}
