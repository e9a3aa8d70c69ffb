/*
 * Shows the contacts of one department as a paged, pull-to-refresh list with loading, empty and
 * error states, and acts as the view for CheckContactsPresenter. The bundle supplies the
 * department id, name and owner shop id. The id goes to the presenter, and the name and shop id
 * set up the toolbar and the list. Results come back through showContactsList, which replaces the
 * rows, and showContactsPage, which appends them; both update hasMore, which decides whether a
 * load-more gesture asks for another page. A receiver registered in initView and unregistered in
 * onDestroy reloads from the start when a contact is added or deleted.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.company.contacts.CheckContactsView
import com.ixnerix.yst.ui.presenter.company.contacts.CheckContactsPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.ContactsEditListView
import kotlinx.android.synthetic.main.activity_check_contacts.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class CheckContactsActivity : BaseViewStateActivity<CheckContactsView,CheckContactsPresenter>(),CheckContactsView{
    /**
     * Comes from the latest result; when it is false, a load-more gesture shows a toast and turns
     * load-more off instead of calling the presenter.
     */
    private var hasMore: Boolean = false
    /**
     * Copied from GlobalConstant in readIntentExtras; it sets the list's detail mode and decides
     * whether an item listener is attached.
     */
    private var needContactDetail: Boolean = false
    private var deleteReceiver: DeleteContactsReceiver? = null

    /**
     * Stays -1 when the bundle has no owner shop id, and is handed to the list unchanged.
     */
    private var shopId = -1

    override fun getLayoutId(): Int = R.layout.activity_check_contacts

    override fun initView() {
        registerDeleteReceiver()
        msv_check_contacts_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                // The loading state replaces the error view before the reload from the start
                // begins.
                msv_check_contacts_state_view.setStateLoading()
                presenter.resetAndLoad()
            }
        })

        mrl_check_contacts_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A pull-to-refresh turns load-more back on, because the branch below switches it
                // off once the last page has arrived.
                mrl_check_contacts_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if(hasMore){
                    presenter.loadMore()
                }else{
                    showToastResId(R.string.no_more)
                    // isOver stops the spinner; with load-more off, later pull-ups do nothing
                    // until the next refresh.
                    mrl_check_contacts_refresh.isOver()
                    mrl_check_contacts_refresh.setLoadMore(false)
                }
            }
        })
        // setupContactsList reads shopId and needContactDetail, so readIntentExtras must have
        // filled them before this point.
        setupContactsList()
        presenter.resetAndLoad()
    }

    override fun readIntentExtras() {
        val params = intent.extras
        shopId = params.getInt(ownerShopIdKey, -1)
        toolbar.setTitleText(params.getString(departmentNameKey))
        // A missing department id reaches the presenter as -1.
        presenter.setDepartmentId(params.getInt(departmentIdKey, -1))
        needContactDetail = GlobalConstant.isNeedContactDetail
    }

    override fun showContactsPage(contacts: FlowDataEntity<ContactsEntity>) {
        hasMore = contacts.hasMore()
        // Appends rows without touching the state view, which keeps whatever showContactsList last
        // set.
        lv_check_contacts_content.appendContacts(contacts.items)
        mrl_check_contacts_refresh.isOver()
    }

    override fun showContactsList(contacts: FlowDataEntity<ContactsEntity>) {
        // An empty result shows the empty state, clears hasMore and the list's existing rows.
        if(ListUtils.isEmpty(contacts.items)){
            msv_check_contacts_state_view.setStateEmpty()
            hasMore = false
            lv_check_contacts_content.setContactsList(ArrayList())
        }else{
            msv_check_contacts_state_view.setStateContent()
            hasMore = contacts.hasMore()
            lv_check_contacts_content.setContactsList(contacts.items)
        }
        mrl_check_contacts_refresh.isOver()
    }

    override fun showContactsWarning(msg: String, code: Int) {
        mrl_check_contacts_refresh.isOver()
        // Unlike showContactsTip, this passes the code, the message and the activity to
        // errorStateCheckToken instead of setting the error state directly.
        msv_check_contacts_state_view.errorStateCheckToken(msg, code, this)
    }

    override fun showContactsTip(msg: String, code: Int) {
        msv_check_contacts_state_view.setErrorState(code, msg)
        mrl_check_contacts_refresh.isOver()
    }

    override fun createPresenter(): CheckContactsPresenter = CheckContactsPresenter()

    private fun setupContactsList() {
        lv_check_contacts_content.setIsNeedContactDetail(needContactDetail)
        lv_check_contacts_content.setCurrentShopId(shopId)
        // A click listener is attached only when contact detail is off; of its callbacks, only
        // onApproverSelected does anything.
        if (!needContactDetail) {
            lv_check_contacts_content.setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
                override fun onContactAdded(mItemEntity: ContactsEntity, num: Int) {
                }

                override fun onContactRemoved(mImId: String, num: Int) {
                }

                override fun onApproverSelected() {
                    // Selecting an approver in the list closes this screen.
                    finishActivity(this@CheckContactsActivity)
                }

            })
        }
    }

    //注册添加、删除联系人的通知
    private fun registerDeleteReceiver() {
        deleteReceiver = DeleteContactsReceiver()
        val filter = IntentFilter()
        filter.addAction("delete_contacts_sucess")
        filter.addAction("add_contacts_sucess")
        registerReceiver(deleteReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteReceiver?.let {
            // The null check skips unregistering if registerDeleteReceiver never ran.
            unregisterReceiver(deleteReceiver)
        }
    }

    inner class DeleteContactsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both registered actions lead to the same full reload; the action is only checked for
            // null, not compared.
            intent.action?.let { presenter.resetAndLoad() }
        }
    }

    companion object {
        /**
         * Callers must fill the bundle through the getters below, because these exact strings are
         * what readIntentExtras reads.
         */
        private var departmentIdKey = "departmentId"
        private var departmentNameKey = "departmentName"
        private var ownerShopIdKey = "owenShopId"
        fun getDepartmentIdKey(): String = departmentIdKey

        fun getDepartmentNameKey(): String = departmentNameKey

        fun getOwnerShopIdKey(): String = ownerShopIdKey
    }
}
