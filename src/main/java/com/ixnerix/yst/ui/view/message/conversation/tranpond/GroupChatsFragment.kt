/*
 * Lists the user's group chats inside TranpondToFriendActivity so they can be picked as message
 * receivers, and filters that list by keyword. initParams copies the selected ids and the mode
 * flags from the activity. initData then dereferences selectedContactIds with !!, so initParams
 * must have run first. initData configures the list, wires listeners, registers a broadcast
 * receiver and asks the presenter to load. The presenter answers through showMembers or
 * showFailure, and both stop the refresh spinner. The selection itself lives in the activity:
 * ticks and unticks here only forward to addReceiver and removeReceiver.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.ui.bridge.message.list.GroupChatListView
import com.ixnerix.yst.ui.presenter.message.list.GroupChatListPresenter
import com.ixnerix.yst.utils.pingyin.PinyinUtils
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.ContactsEditListView
import kotlinx.android.synthetic.main.fragment_group_chat.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class GroupChatsFragment : BaseViewStateFragment<GroupChatListView, GroupChatListPresenter>(), GroupChatListView {

    private var isTranpond = false
    /**
     * When this is true, initData turns off editing and forces isTranpond to false before both
     * flags reach the list.
     */
    private var isCheckFriend = false

    /**
     * Holds the last non-empty list that was loaded; filterContacts works only on this cache and
     * never reloads.
     */
    private var contacts: List<ContactsEntity>? = null
    private var selectedContactIds: MutableList<String>? = null

    /**
     * Kept so that onDestroyView can unregister it; it stays null if initData never ran.
     */
    private var operateInfoReceiver: OperateInfoReceiver? = null

    override fun showMembers(list: List<ContactsEntity>) {
        // An empty result only switches to the empty state and leaves the old cache in place, so
        // later filtering still uses the previous list.
        if (ListUtils.isEmpty(list)) {
            msv_fchatlist_state_view.viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            msv_fchatlist_state_view.viewState = MultiStateView.VIEW_STATE_CONTENT
            contacts = list
            lv_fchatlist_chats.setContactsList(list)
        }
        mrl_fchatlist_refresh.isOver()
    }

    /**
     * description: 过滤联系人
     */
    fun filterContacts(keyword: String) {
        val contactsResult = ArrayList<ContactsEntity>()
        contactsResult.clear()
        if (contacts != null) {
            //获取匹配名字全称或前缀过滤
            var filterContacts = contacts!!.filter {
                // A contact matches if its name contains the keyword, ignoring case, or if the
                // pinyin of its name starts with the keyword. For example, "team" matches "Alpha
                // Team" because "ALPHA TEAM" contains "TEAM". An empty keyword matches every
                // contact, since indexOf("") is 0.
                return@filter it.name.toUpperCase().indexOf(keyword.toUpperCase()) != -1 || PinyinUtils.getPingYin(it.name).toUpperCase().startsWith(keyword.toUpperCase())
            }

            filterContacts.forEach {
                contactsResult.add(it)
            }
        }
        // If nothing has loaded yet, the list is set to empty.
        lv_fchatlist_chats.setContactsList(contactsResult)
    }

    /**
     * description: 注册接收删除好友消息
     */
    fun registerOperateInfoReceiver() {
        operateInfoReceiver = OperateInfoReceiver()
        val filter = IntentFilter()
        filter.addAction("deleteFriendSucess")
        // The receiver is registered on the host activity, so it must also be unregistered through
        // mActivity.
        mActivity.registerReceiver(operateInfoReceiver, filter)

    }

    override fun getLayoutId(): Int = R.layout.fragment_group_chat

    override fun initData() {

        if (isCheckFriend) {
            lv_fchatlist_chats.setEdited(false)
            isTranpond = false
        }
        lv_fchatlist_chats.setIsTranpondOrCheckFriend(isTranpond, isCheckFriend)

        //设置已选中的用户
        lv_fchatlist_chats.setSelectedContactId(selectedContactIds!!)
        lv_fchatlist_chats.setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
            override fun onContactRemoved(contactId: String, position: Int) {
                // Removal is by id alone; the activity owns the shared receiver selection.
                mActivity.removeReceiver(contactId)
            }

            override fun onContactAdded(entity: ContactsEntity, position: Int) {
                var contactEntity = SelectedMsgReceiverEntity(entity)
                // Entries picked here are marked as group type, while SearchContactsFragment marks
                // its entries as one-to-one.
                contactEntity.setTypeGroup()
                mActivity.addReceiver(contactEntity)
            }

            override fun onApproverSelected() {
            }
        }
        )
        registerOperateInfoReceiver()
        msv_fchatlist_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_fchatlist_state_view.viewState = MultiStateView.VIEW_STATE_LOADING
                presenter.loadGroupList()
            }
        })

        mrl_fchatlist_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Pull-to-refresh only reloads the list, so load-more is switched off.
                mrl_fchatlist_refresh.setLoadMore(false)
                presenter.refresh()
            }
        })
        // The first load; the result arrives in showMembers or showFailure.
        presenter.loadGroupList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        operateInfoReceiver?.let { mActivity.unregisterReceiver(it) }
    }

    override fun initParams() {
        selectedContactIds = mActivity.receiverIds
        isTranpond = mActivity.isForwarding
        isCheckFriend = mActivity.isCheckFriend
    }

    override fun createPresenter(): GroupChatListPresenter {
        return GroupChatListPresenter()
    }

    override fun initView(v: View) {

    }

    /**
     * The cast happens on first access and throws if the fragment is hosted by any other activity.
     */
    private val mActivity: TranpondToFriendActivity by lazy {
        activity as TranpondToFriendActivity
    }

    override fun showFailure(msg: String, code: Int) {
        // The error state uses the given code with a fixed message, whatever the presenter
        // reported.
        msv_fchatlist_state_view.setErrorState(code, "列表拉取失败")
        mrl_fchatlist_refresh.isOver()

    }

    /**
     * description:接收删除联系人
     */
    inner class OperateInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return
            }
            when (action) {
                "deleteFriendSucess" -> {
                    // A friend-deleted broadcast closes the whole host activity, not only this
                    // fragment.
                    mActivity.finish()
                }
            }
        }
    }
}
