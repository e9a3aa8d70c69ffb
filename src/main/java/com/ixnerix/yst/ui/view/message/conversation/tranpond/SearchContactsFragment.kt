/*
 * Searches contacts by keyword and shows the paged results, so they can be ticked as one-to-one
 * receivers on TranpondToFriendActivity. search shows the loading state and asks the presenter for
 * results. The first page comes back through showContactsPage, which replaces the list, and later
 * pages come through showContactsList, which appends. hasMore from the latest page decides whether
 * load-more calls the presenter again. Pull-to-refresh and retry rerun the search with the stored
 * keyword. In group mode, each page drops the entry whose imId equals the user's own id.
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
import com.ixnerix.yst.ui.presenter.message.conversation.SearchContactPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.ContactsEditListView
import kotlinx.android.synthetic.main.fragment_employees.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class SearchContactsFragment : BaseViewStateFragment<CheckContactsView, SearchContactPresenter>(), CheckContactsView {


    /**
     * This may be null; initData applies it to the list only when it is set.
     */
    private var selectedIds: MutableList<String>? = null
    /**
     * Only a non-empty first page updates this, so an empty first page keeps the previous value.
     */
    private var hasMore: Boolean = false
    private var isTranpond = false
    /**
     * description: 是否排除自己
     */
    private var excludeSelf = false
    /**
     * description: 自己Id
     */
    private var selfImId: String? = null
    override fun getLayoutId(): Int = R.layout.fragment_employees

    /**
     * Adds a later page to the list. An empty page adds nothing and leaves the state view as it
     * is.
     */
    override fun showContactsList(flowData: FlowDataEntity<ContactsEntity>) {
        mrl_employees_refresh.isOver()
        hasMore = flowData.hasMore()
        val contacts = flowData.items
        if (!ListUtils.isEmpty(contacts)) {
            if (excludeSelf) {
                //移除群组模式自己
                run loop@{
                    contacts.forEachIndexed { index, contactsEntity ->
                        if (TextUtils.equals(contactsEntity.imId, selfImId)) {
                            contacts.removeAt(index)
                            return@loop
                        }
                    }
                }
            }
            val contactsView = lv_employees_contacts as ContactsEditListView
            contactsView.appendContacts(contacts)
        }
    }

    override fun showContactsTip(desc: String, errorCode: Int) {
        msv_employees_statview.setErrorState(errorCode, desc)
        mrl_employees_refresh.isOver()
    }

    override fun showContactsWarning(errorMsg: String, errorCode: Int) {
        mrl_employees_refresh.isOver()
        // Only an invalid-token code replaces the content with the error state. Any other code
        // shows a toast and keeps the current results.
        if (errorCode == MultiStateView.CODE_TOKEN_INVALID) {
            msv_employees_statview.setErrorState(errorCode, errorMsg)
        } else {
            showToast(errorMsg)
        }
    }

    /**
     * The last non-empty keyword. Refresh, retry and load-more reuse it, and it stays null until
     * the first real search.
     */
    private var keyword: String? = null

    /**
     * description: 搜索联系人
     */
    fun search(keyword: String?) {
        // An empty or null keyword is ignored, which keeps the previous keyword and results.
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword
        msv_employees_statview.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.search(this.keyword)
    }

    override fun showContactsPage(flowData: FlowDataEntity<ContactsEntity>) {
        mrl_employees_refresh.isOver()
        // The list is replaced, not appended, and showing content depends on this page having
        // items.
        if (ListUtils.isEmpty(flowData.items)) {
            msv_employees_statview.viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            msv_employees_statview.viewState = MultiStateView.VIEW_STATE_CONTENT
            val contactEntities = flowData.items
            if (excludeSelf) {
                //移除群组模式自己
                run loop@{
                    contactEntities.forEachIndexed { index, contactsEntity ->
                        if (TextUtils.equals(contactsEntity.imId, selfImId)) {
                            contactEntities.removeAt(index)
                            return@loop
                        }
                    }
                }

            }
            val contactsView = lv_employees_contacts as ContactsEditListView
            contactsView.setContactsList(contactEntities)
            hasMore = flowData.hasMore()
        }
    }

    override fun initData() {

        // Members are passed to the list only in group selection and only when the activity
        // returns a non-null list.
        if (mActivity.isGroupSelect() && mActivity.getMembers() != null) {
            lv_employees_contacts.setIsAddMember(true, mActivity.getMembers()!!)
        }
        // Check-friend mode is never used in this fragment.
        lv_employees_contacts.setIsTranpondOrCheckFriend(isTranpond, false)

        //设置已选中的用户
        if (selectedIds != null) {
            lv_employees_contacts.setSelectedContactId(selectedIds!!)
        }

        //多选条目选择监听
        lv_employees_contacts.setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
            override fun onApproverSelected() {
            }

            override fun onContactRemoved(contactId: String, position: Int) {
                mActivity.removeReceiver(contactId)
            }

            override fun onContactAdded(entity: ContactsEntity, position: Int) {
                var contactEntity = SelectedMsgReceiverEntity(entity)
                contactEntity.setTypeC2c()
                mActivity.addReceiver(contactEntity)
            }
        }
        )

        mrl_employees_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // When the last page reported no more results, a toast is shown, the spinner stops
                // and load-more is turned off until the next refresh.
                if (hasMore) {
                    presenter.loadMore(keyword)
                } else {
                    showToastResId(R.string.no_more)
                    mrl_employees_refresh.isOver()
                    mrl_employees_refresh.setLoadMore(false)
                }
            }

            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Refresh turns load-more back on. It calls the presenter directly, so it skips
                // the empty check in search and can pass a null keyword.
                mrl_employees_refresh.setLoadMore(true)
                presenter.search(keyword)
            }
        })
        msv_employees_statview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_employees_statview.viewState = MultiStateView.VIEW_STATE_LOADING
                presenter.search(keyword)
            }
        })

        // The first search uses the activity's keyword. If that keyword is empty, nothing is
        // loaded.
        search(mActivity.getSearchKeyword())
    }

    override fun initParams() {
        selectedIds = mActivity.receiverIds
        isTranpond = mActivity.isForwarding
        // excludeSelf is set only in the activity's group mode, where the user's own contact is
        // removed from results.
        excludeSelf = mActivity.isGroupMode()
        selfImId = mActivity.getImUserId()
    }

    private val mActivity: TranpondToFriendActivity by lazy {
        activity as TranpondToFriendActivity
    }

    override fun initView(v: View) {

    }

    override fun createPresenter(): SearchContactPresenter {
        return SearchContactPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
