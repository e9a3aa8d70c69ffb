/*
 * Lists the employees of the department picked in DepartentsFragment and lets the user tick
 * contacts as message receivers held by TranpondToFriendActivity. initData copies the mode flags
 * and current receiver ids from the activity. initView reads them to configure
 * ContactsEditListView, so they only take effect if initData has run first. Ticks and unticks are
 * forwarded to the activity's addReceiver and removeReceiver. CheckContactsPresenter is given the
 * department id and replies through showContactsPage, which sets the rows and the state view, or
 * showContactsList, which appends. In group mode both drop the user's own entry.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond

import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.ui.bridge.company.contacts.CheckContactsView
import com.ixnerix.yst.ui.presenter.company.contacts.CheckContactsPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.ContactsEditListView
import kotlinx.android.synthetic.main.fragment_employees.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class EmployeeFragment : BaseViewStateFragment<CheckContactsView,CheckContactsPresenter>(), CheckContactsView {

    val mActivity: TranpondToFriendActivity by lazy { activity as TranpondToFriendActivity }
    var hasMore = false
    /**
     * Comes from isForwarding(), but is forced to false in check-friend mode.
     */
    var tranpondOrCheck = false
    var selectedContactIds: ArrayList<String>? = null
    var selfImId: String? = null
    var checkFriendMode = false
    /**
     * Comes from isGroupMode. When true, the first loaded contact whose imId equals selfImId is
     * removed from each page.
     */
    var excludeSelf = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_employees
    }

    fun onContentViewCreated(contentView: View) {
    }

    override fun initView(view: View) {
        // In group-select mode, existing members are passed to the list view only when the
        // activity has a member list.
        if (mActivity.isGroupSelect && mActivity.members != null) {
            lv_employees_contacts.setIsAddMember(true, mActivity.members!!)
        }
        // Check-friend mode turns editing off and overrides tranpondOrCheck before it is handed to
        // the list view below.
        if (checkFriendMode) {
            lv_employees_contacts.setEdited(false)
            tranpondOrCheck = false
        }
        lv_employees_contacts.setIsTranpondOrCheckFriend(tranpondOrCheck, checkFriendMode)
        if (selectedContactIds != null) {
            lv_employees_contacts.setSelectedContactId(selectedContactIds!!)
        }
        lv_employees_contacts.setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
            override fun onContactAdded(entity: ContactsEntity, index: Int) {
                // Each ticked contact becomes a receiver of C2C type.
                var receiverEntity = SelectedMsgReceiverEntity(entity)
                receiverEntity.setTypeC2c()
                mActivity.addReceiver(receiverEntity)
            }

            override fun onContactRemoved(contactId: String, index: Int) {
                mActivity.removeReceiver(contactId)
            }

            override fun onApproverSelected() {
            }
        })
        msv_employees_statview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_employees_statview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.resetAndLoad()
            }
        })
        mrl_employees_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                mrl_employees_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_employees_refresh.isOver()
                    mrl_employees_refresh.setLoadMore(false)
                }
            }
        })

        // selectedIndex was set by DepartentsFragment just before it pushed this fragment. The id
        // must be set before resetAndLoad, or the load uses whatever id the presenter already had.
        presenter.setDepartmentId(mActivity.selectedIndex)
        presenter.resetAndLoad()
    }

    override fun initData() {
        tranpondOrCheck = mActivity.isForwarding()
        selfImId = mActivity.imUserId
        checkFriendMode = mActivity.isCheckFriend
        excludeSelf = mActivity.isGroupMode
        // receiverIds must be null or an ArrayList; any other list type throws ClassCastException
        // here.
        selectedContactIds = mActivity.receiverIds as ArrayList<String>?
    }

    override fun createPresenter(): CheckContactsPresenter {
        return CheckContactsPresenter()
    }

    /**
     * Only redraws the list view's current rows; nothing is reloaded from the presenter.
     */
    fun resetContactsList() {
        lv_employees_contacts.refreshAdapter()
    }

    override fun showContactsTip(msg: String, code: Int) {
        msv_employees_statview.setErrorState(code, msg)
        mrl_employees_refresh.isOver()
    }

    override fun showContactsWarning(msg: String, error: Int) {
        mrl_employees_refresh.isOver()
        // An invalid token replaces the content with the error state. Other warnings only show a
        // toast and keep the rows already shown.
        if (error == MultiStateView.CODE_TOKEN_INVALID) {
            msv_employees_statview.setErrorState(error, msg)
        } else {
            showToast(msg)
        }
    }

    override fun showContactsList(flowData: FlowDataEntity<ContactsEntity>) {
        mrl_employees_refresh.isOver()
        hasMore = flowData.hasMore()
        val list = flowData.items
        // An empty page still updates hasMore, but appends nothing and leaves the state view
        // unchanged.
        if (ListUtils.isEmpty(list)) return
        if (excludeSelf) {
            // Breaking right after removeAt stops the loop from indexing past the shortened list,
            // so only the first match is removed. For example, three contacts with self at index 1
            // leave two.
            for (i in list.indices) {
                if (TextUtils.equals(list[i].imId, selfImId)) {
                    list.removeAt(i)
                    break
                }
            }
        }
        lv_employees_contacts.appendContacts(list)
    }

    override fun showContactsPage(flowData: FlowDataEntity<ContactsEntity>) {
        mrl_employees_refresh.isOver()
        if (ListUtils.isEmpty(flowData.items)) {
            // The empty case skips the hasMore update, so the previous value stays in force.
            msv_employees_statview.viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            msv_employees_statview.viewState = MultiStateView.VIEW_STATE_CONTENT
            val list = flowData.items
            if (excludeSelf) {
                for (i in list.indices) {
                    if (TextUtils.equals(list[i].imId, selfImId)) {
                        list.removeAt(i)
                        break
                    }
                }
            }
            lv_employees_contacts.setContactsList(list)
            // Removing self can empty the list. If self was the only contact, the list is set
            // empty while the state stays CONTENT, and no scroll happens.
            if (!ListUtils.isEmpty(list)) {
                lv_employees_contacts.setSelection(0)
            }
            hasMore = flowData.hasMore()
        }
    }

}
