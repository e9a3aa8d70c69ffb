/*
 * Shows the instant-messaging friend list inside the forwarding activity, so that friends can be
 * picked as message receivers or opened to view their details. The presenter delivers profiles to
 * showFriends. Each profile becomes a ContactsEntity, gets a pinyin index letter, is sorted and is
 * handed to the list view. The quick-index bar is filled with the same letters. Selection changes
 * are passed straight to the host activity. A broadcast-driven receiver reloads the list after a
 * friend is deleted; it is registered in initView and unregistered in onDestroyView.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import com.tencent.TIMUserProfile
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.ui.bridge.message.list.FriendListView
import com.ixnerix.yst.ui.presenter.message.list.FriendListPresenter
import com.ixnerix.yst.utils.pingyin.PinyinComparator
import com.ixnerix.yst.utils.pingyin.PinyinUtils
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.QuickIndexView
import com.ixnerix.yst.weight.listview.ContactsEditListView
import java.util.ArrayList
import java.util.Collections
import kotlinx.android.synthetic.main.fragment_friends.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class FriendsFragment : BaseViewStateFragment<FriendListView, FriendListPresenter>(), FriendListView {

    /**
     * Resolved on first access; hosting this fragment in any other activity makes the cast throw.
     */
    private val mActivity: TranpondToFriendActivity by lazy { activity as TranpondToFriendActivity }

    //好友列表
    private var contactsList: ArrayList<ContactsEntity>? = null
    /**
     * Ids of receivers already chosen in the activity; the list view shows them as selected.
     */
    private var selectedContactIds: MutableList<String>? = null
    private var isTranpond: Boolean = false //是否转发
    private var isCheckFriend: Boolean = false //是否查看好友资料

    /**
     * Kept so onDestroyView unregisters the same instance it registered; stays null until initView
     * runs.
     */
    private var operateInfoReceiver: OperateInfoReceiver? = null

    override fun createPresenter(): FriendListPresenter = FriendListPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_friends

    fun onViewCreated(view: View) {

    }

    /**
     * Copies the host activity's mode flags. initView reads isTranpond and isCheckFriend, so these
     * values must be set before it runs.
     */
    override fun initParams() {
        selectedContactIds = mActivity.receiverIds
        isTranpond = mActivity.isForwarding
        isCheckFriend = mActivity.isCheckFriend
    }


    override fun initView(view: View) {

        // Members are passed only when both conditions hold; a group selection with null members
        // gets no member list.
        if (mActivity.isGroupSelect && mActivity.members != null) {
            lv_friends_friends.setIsAddMember(true, mActivity.members!!)
        }

        //查看好友资料的时候，不能显示多选框
        if (isCheckFriend) {
            lv_friends_friends.setEdited(false)
            // Clearing forwarding here means the list view never receives both flags as true.
            isTranpond = false
        }
        lv_friends_friends.setIsTranpondOrCheckFriend(isTranpond, isCheckFriend)

        lv_friends_friends.setIsNeedIndex(true)


        //设置默认选中的成员
        selectedContactIds?.let {
            lv_friends_friends.setSelectedContactId(it)
        }

        lv_friends_friends.setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
            override fun onApproverSelected() {

            }

            // The count argument is ignored; only the id is used to drop the receiver in the
            // activity.
            override fun onContactRemoved(contactId: String, count: Int) {
                mActivity.removeReceiver(contactId)
            }

            // Every friend picked here is added as a one-to-one (C2C) receiver.
            override fun onContactAdded(entity: ContactsEntity, count: Int) {
                val receiver = SelectedMsgReceiverEntity(entity)
                receiver.setTypeC2c()
                mActivity.addReceiver(receiver)
            }
        })

        registerOperateReceiver()
        msv_friends_statview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_friends_statview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.loadFriendList()
            }
        })

        mrl_friends_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Load-more is switched off on each pull-to-refresh, because the friend list is
                // always loaded whole.
                mrl_friends_refresh.setLoadMore(false)
                presenter.refresh()
            }
        })

        qiv_friends_quickindex.setOnLetterChangeLisntener(object : QuickIndexView.OnLetterChangeLisntener {
            override fun onLetterChange(s: String?) {

                // Linear scan for the first item whose sortLetters equals the touched letter. With
                // items sorted A, A, M, M, touching "M" selects index 2. If no item matches, the
                // position does not change.
                for (index in 0..(lv_friends_friends.count - 1)) {
                    val item = lv_friends_friends.getItemAtPosition(index) as ContactsEntity
                    if (TextUtils.equals(item.sortLetters, s)) {
                        lv_friends_friends.setSelection(index)
                        break
                    }
                }
            }
        })

        qiv_friends_quickindex.setShowLetterHint(false)

        //开始进入加载状态
        presenter.loadFriendList()
    }

    override fun showFriends(list: List<TIMUserProfile>) {

        // On an empty result, contactsList keeps its earlier value, so filterContacts still
        // searches the previous list.
        if (ListUtils.isEmpty(list)) {
            msv_friends_statview.setViewState(MultiStateView.VIEW_STATE_EMPTY)
        } else {
            msv_friends_statview.setViewState(MultiStateView.VIEW_STATE_CONTENT)
            contactsList = ArrayList()
            for (friendInfo in list) {
                val contact = ContactsEntity()
                val identifier = friendInfo.identifier
                contact.imId = identifier
                //备注优先
                if (!TextUtils.isEmpty(friendInfo.remark)) {
                    contact.name = friendInfo.remark
                } else if (!TextUtils.isEmpty(friendInfo.nickName)) {
                    contact.name = friendInfo.nickName
                } else {
                    contact.name = identifier
                }
                contact.avatar = friendInfo.faceUrl
                contactsList?.add(contact)
            }

            contactsList?.let {
                // Sets each entry's sortLetters before sorting. The quick-index lookup and the
                // bar's letters depend on these values.
                indexContacts(contactsList!!)
                Collections.sort(contactsList, PinyinComparator()) //按字母排序
                lv_friends_friends.setContactsList(contactsList!!)
            }
        }

        // Called on both the success path and the failure path, so the refresh control is closed
        // either way.
        mrl_friends_refresh.isOver()
    }

    override fun showFailure(msg: String, errorCode: Int) {
        msv_friends_statview.setErrorState(errorCode, "列表拉取失败")
        mrl_friends_refresh.isOver()
    }

    inner class OperateInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.action
            // Only the friend-deleted action is handled; it shows the loading state and reloads
            // the whole list.
            if (TextUtils.isEmpty(action)) return

            when (action) {

                "deleteFriendSucess" -> {

                    msv_friends_statview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                    presenter.loadFriendList()
                }
            }

        }
    }

    //注册删除好友成功的广播
    private fun registerOperateReceiver() {
        operateInfoReceiver = OperateInfoReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("deleteFriendSucess")
        // Registered on the activity rather than the fragment, so onDestroyView must unregister it
        // from that same activity.
        mActivity.registerReceiver(operateInfoReceiver, intentFilter)
    }


    /**
     * Takes the first character of the name's pinyin and uppercases it. A letter from A to Z is
     * used as it is; anything else becomes "#". For example, pinyin "zhangsan" gives "Z" and
     * "9abc" gives "#".
     */
    private fun indexContacts(mContactsList: ArrayList<ContactsEntity>) {
        val indexList = ArrayList<String>()
        for (i in 0..(mContactsList.size - 1)) {
            val friend = mContactsList[i]
            //汉字转换成拼音
            val pinyin = PinyinUtils.getPingYin(friend.name)
            val sortString = pinyin.substring(0, 1).toUpperCase()

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {

                val indexLetter = sortString.toUpperCase()
                friend.sortLetters = indexLetter
                if (!indexList.contains(sortString)) {
                    indexList.add(sortString)
                }
            } else {
                friend.sortLetters = "#"
                if (!indexList.contains("#")) {
                    indexList.add("#")
                }
            }

        }

        // Letters are stored without duplicates and sorted. "#" (0x23) sorts before "A" (0x41), so
        // it appears first on the bar.
        Collections.sort(indexList)
        qiv_friends_quickindex.setLetters(indexList)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only when initView actually registered the receiver.
        operateInfoReceiver?.let {
            mActivity.unregisterReceiver(it)
        }

    }

    /**
     * Case-insensitive match on either a substring of the name or a prefix of its pinyin. For
     * example, "zh" matches a name whose pinyin starts with "zhang". contactsList itself is never
     * changed, so each search starts from the full list. An empty keyword matches every entry,
     * because indexOf("") returns 0. If nothing has loaded yet, an empty list is shown.
     */
    fun filterContacts(keyword: String) {
        val filterList = ArrayList<ContactsEntity>()
        filterList.clear()

        contactsList?.filter { it.name.toUpperCase().indexOf(keyword.toUpperCase()) != -1 || PinyinUtils.getPingYin(it.name).toUpperCase().startsWith(keyword.toUpperCase()) }
                ?.forEach { filterList.add(it) }

        lv_friends_friends.setContactsList(filterList)
    }

}
