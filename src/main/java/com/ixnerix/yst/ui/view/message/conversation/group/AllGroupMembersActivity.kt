/*
 * Shows every member of a group chat in one of two modes chosen by an intent flag: a searchable
 * avatar grid whose taps open a contact's detail screen, or a searchable, letter-indexed checklist
 * for picking members to remove. readIntentExtras must run before initView, because initView reads
 * the mode, the member list and the current user's IM id that it sets. In removal mode the
 * checklist callbacks keep selectedContactIds and the toolbar button in step. The button hands the
 * ids to the presenter, which answers through showForwardResults or showForwardError, and each of
 * these hides the progress bar.
 */
package com.ixnerix.yst.ui.view.message.conversation.group

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.tencent.TIMGroupMemberResult
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.ui.adapter.message.MemberAvatarGvAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.TranpondToFriendView
import com.ixnerix.yst.ui.presenter.message.conversation.TranpondToFriendPresenter
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.pingyin.PinyinComparator
import com.ixnerix.yst.utils.pingyin.PinyinUtils
import com.ixnerix.yst.weight.listview.ContactsEditListView
import java.util.Collections

/**
 * @description:查看群全部成员界面
 */
class AllGroupMembersActivity : BaseViewStateActivity<TranpondToFriendView, TranpondToFriendPresenter>(), TranpondToFriendView, View.OnClickListener {
    /**
     * Failure path of a removal request: the progress bar shown in onClick is hidden, so the
     * button can be pressed again.
     */
    override fun showForwardError(code: Int, msg: String?) {
        getCachedView(R.id.pgbar_allmember_wait).visibility = View.GONE
        showToast(msg)
    }

    override fun initView() {
        setupSearchListener(isDeleteMember)
        if (isDeleteMember) {
            // A fresh list for each initView call in removal mode; the listener callbacks below
            // add and remove ids in it, and onClick sends it to the presenter.
            selectedContactIds = ArrayList()
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setIsTranpondOrCheckFriend(false, false)
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setIsNeedIndex(true)
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setSelectedContactId(selectedContactIds)
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setIsDeleteMember(true, mineId
                    ?: "")
            // Builds the checklist from the intent's members, skipping null entries and the entry
            // whose id equals the current user's IM id, so users cannot select themselves; a
            // missing members extra leaves the list empty.
            members?.filter { it != null && !TextUtils.equals(it.id, myImId) }?.forEach { selectedMsgReceiverEntity ->
                contacts.add(ContactsEntity(selectedMsgReceiverEntity.id, selectedMsgReceiverEntity.name, selectedMsgReceiverEntity.avatar))
            }
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setOnContactsItemListener(object : ContactsEditListView.OnContactsItemListener {
                override fun onApproverSelected() {
                    //实现接口
                }

                // The list view's second argument is passed on as the count shown on the confirm
                // button.
                override fun onContactRemoved(contactId: String, i: Int) {
                    selectedContactIds.remove(contactId)
                    updateConfirmButton(i)
                }

                override fun onContactAdded(contact: ContactsEntity, i: Int) {
                    selectedContactIds.add(contact.imId)
                    updateConfirmButton(i)
                }
            })
            // Sorting runs off the main thread on a copy; the contact list and list view updates
            // are posted back to the UI thread.
            val sortedContacts = ArrayList(contacts)
            Thread(Runnable {
                sortContacts(sortedContacts)
                // Runs after every contact on the copy has its sortLetters assigned; the resulting
                // order is whatever PinyinComparator defines.
                Collections.sort(sortedContacts, PinyinComparator())
                this@AllGroupMembersActivity.runOnUiThread {
                    contacts.clear()
                    contacts.addAll(sortedContacts)
                    (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setContactsList(contacts)
                }
            }).start()
        } else {
            initAvatarGrid()
            // In grid mode the adapter gets the whole member list unfiltered, including the
            // current user.
            avatarAdapter?.setList(members)
        }
        (getCachedView(R.id.tv_vtb_textbtn) as TextView).setOnClickListener(this@AllGroupMembersActivity)
    }

    override fun readIntentExtras() {
        intent.extras?.apply {
            // The safe cast yields null when the extra is absent or of another type.
            members = getSerializable(membersDataKey) as? ArrayList<SelectedMsgReceiverEntity>
            // Missing keys fall back to the given defaults, so an intent without the flag opens
            // grid mode.
            groupId = getString(groupIdKey, "")
            mineId = getString(mineIdKey, "")
            isDeleteMember = getBoolean(isDeleteMemberKey, false)
        }
        if (isDeleteMember) {
            toolbar.setTitleText("选择联系人")
            // The confirm button starts disabled until the checklist reports a selection.
            updateConfirmButton(0)
            (getCachedView(R.id.gv_allmember_avatars) as GridView).visibility = View.GONE
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.gv_allmember_avatars) as GridView).visibility = View.VISIBLE
            (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).visibility = View.GONE
        }
        // Must be set before initView, which uses it to exclude the current user from the removal
        // list.
        myImId = UserMannager.getInstance().loadMember().im_userid

    }

    private var avatarAdapter: MemberAvatarGvAdapter? = null
    private fun initAvatarGrid() {
        // The adapter starts empty and is filled by initView and by the search watcher.
        avatarAdapter = MemberAvatarGvAdapter(this@AllGroupMembersActivity, ArrayList(), R.layout.adapter_member, true)
        (getCachedView(R.id.gv_allmember_avatars) as GridView).adapter = avatarAdapter
        (getCachedView(R.id.gv_allmember_avatars) as GridView).onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val address = parent.adapter.getItem(position) as SelectedMsgReceiverEntity
            // The tapped member's id is passed as the friend's IM id, together with a flag marking
            // the friend-list entry point.
            val param = Bundle()
            param.putBoolean(ContactsDetailActivity.fromFriendListKey, true)
            param.putString(ContactsDetailActivity.friendImIdKey, address.id)
            openActivity(param, ContactsDetailActivity::class.java)
        }
    }

    /**
     * Success path: the result list is not inspected. Receivers must register for the exact action
     * string below, spelling included, to learn that members were removed.
     */
    override fun showForwardResults(list: List<TIMGroupMemberResult>?) {
        getCachedView(R.id.pgbar_allmember_wait).visibility = View.GONE
        val intent = Intent()
        intent.action = "deleteMemberSucess"
        sendBroadcast(intent)
        finishActivity(this)
    }

    private fun setupSearchListener(isDelete: Boolean) {
        if (isDelete) {
            (getCachedView(R.id.et_allmember_search) as EditText).addTextChangedListener(object : TextWatcher {
                // Matches on either a case-insensitive substring of the name or a prefix of its
                // pinyin; for example, typing "zh" becomes "ZH" and keeps a name whose pinyin is
                // "zhangsan". Empty text restores the full contact list.
                override fun afterTextChanged(s: Editable) {
                    val searchText = s.toString()
                    val searchResult: List<ContactsEntity>

                    if (TextUtils.isEmpty(searchText)) {
                        searchResult = contacts
                    } else {
                        val filterStr = searchText.toUpperCase()
                        searchResult = contacts.filter {
                            it.name.toUpperCase().contains(filterStr) ||
                                    PinyinUtils.getPingYin(it.name).toUpperCase().startsWith(filterStr)
                        }
                    }
                    (getCachedView(R.id.lv_allmember_contacts) as ContactsEditListView).setContactsList(searchResult)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        } else {
            (getCachedView(R.id.et_allmember_search) as EditText).addTextChangedListener(object : TextWatcher {
                // Same matching as the removal-mode watcher, but it filters the raw intent members
                // and feeds the avatar adapter.
                override fun afterTextChanged(s: Editable) {
                    val searchText = s.toString()
                    val members: List<SelectedMsgReceiverEntity>
                    if (TextUtils.isEmpty(searchText)) {
                        members = this@AllGroupMembersActivity.members!!
                    } else {
                        val filterStr = searchText.toUpperCase()
                        members = this@AllGroupMembersActivity.members!!.filter {
                            it.name.toUpperCase().contains(filterStr) ||
                                    PinyinUtils.getPingYin(it.name).toUpperCase().startsWith(filterStr)
                        }
                    }

                    avatarAdapter?.setList(members)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    private var isDeleteMember: Boolean = false
    private var members: ArrayList<SelectedMsgReceiverEntity>? = null
    private var groupId: String? = null
    private var mineId: String? = null
    private var myImId: String? = null
    private lateinit var selectedContactIds: MutableList<String>
    /**
     * Extra keys that callers must use when building the intent for this screen.
     */
    companion object {
        val groupIdKey = "groupId"
        val mineIdKey = "mineId"
        val membersDataKey = "membersData"
        val isDeleteMemberKey = "isDeleteMember"

    }

    override fun getLayoutId() = R.layout.activity_all_member

    override fun createPresenter() = TranpondToFriendPresenter()

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_vtb_textbtn -> {
                // Nothing is sent while no member is selected.
                if (selectedContactIds.size == 0) {
                    return
                }
                // While a request is pending, the visible progress bar blocks a second submission
                // until one of the presenter callbacks hides it.
                if (getCachedView(R.id.pgbar_allmember_wait).visibility == View.VISIBLE) return
                getCachedView(R.id.pgbar_allmember_wait).visibility = View.VISIBLE
                presenter.deleteGroupMembers(groupId, selectedContactIds)
            }
        }
    }

    /**
     * A count of zero shows the plain label and disables the button; any other count appends it in
     * parentheses, for example "(3)", enables the button and turns it red.
     */
    private fun updateConfirmButton(selectedNum: Int) {
        if (selectedNum == 0) {
            toolbar.setTextBtnText("确定")
            toolbar.setTxtBtnClickable(false)
        } else {
            toolbar.setTextBtnText("确定($selectedNum)")
            toolbar.setTxtBtnClickable(true)
            toolbar.setTxtBtnRedColor()
        }
    }

    /**
     * Every selectable member in sorted order once the background sort finishes. It is only
     * cleared and refilled on the UI thread, where the search watcher reads it.
     */
    private val contacts = ArrayList<ContactsEntity>()

    /**
     * Gives each contact a sortLetters value: the upper-cased first letter of its name's pinyin
     * when it is A to Z, otherwise "#". For example, pinyin "li" gives "L" and pinyin starting
     * with "3" gives "#". It is called on the background copy, so the shared list is not touched.
     */
    @SuppressLint("DefaultLocale")
    private fun sortContacts(contacts: ArrayList<ContactsEntity>?) {
        if (contacts != null) {
            val indexs = ArrayList<String>()
            for (i in contacts.indices) {
                val contact = contacts[i]
                var pinyin = PinyinUtils.getPingYin(contact.name)
                val sortString = pinyin.substring(0, 1).toUpperCase()
                if (sortString.matches(Regex("[A-Z]"))) {
                    contact.sortLetters = sortString.toUpperCase()
                    if (!indexs.contains(sortString)) {
                        indexs.add(sortString)
                    }
                } else {
                    contact.sortLetters = "#"
                    if (!indexs.contains("#")) {
                        indexs.add("#")
                    }
                }
            }
            Collections.sort(indexs)
        }
    }
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the cache lazily and calls findViewById only on the first request for an id; later
     * requests return the same View object.
     */
    private fun getCachedView(viewId: Int): View {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }
        return viewCache[viewId] ?: findViewById<View>(viewId).also { viewCache[viewId] = it }
    }
}
