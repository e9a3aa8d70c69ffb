/*
 * Shows a pull-to-refresh list of contacts and turns row taps into either multi-selection or
 * navigation. The outer view holds mode flags set through its setters, and its nested adapter
 * reads them on every bind to decide the checkbox, the already-member mark, the alphabet index and
 * the dividers. All taps go through one click listener. In edit mode it toggles the imId in
 * selectedContactIds, updates the visible checkbox directly and reports the new count. Otherwise
 * it opens a detail or chat screen, or broadcasts the chosen approver. addHeaders must follow
 * setIsHaveHeaderView(true), because in that mode the adapter is attached only there.
 */
package com.ixnerix.yst.weight.listview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.tencent.TIMConversationType
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.weight.item.ContactsItemView
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

class ContactsEditListView : PullListView {

    /**
     * Passed to each ContactsItemView on bind. When not editing, it also picks between opening
     * contact details and broadcasting an approver selection.
     */
    private var needContactDetail: Boolean = false

    /**
     * Defaults to true, so the nine-person selection cap applies unless a caller turns it off
     * through setIsTranpondOrCheckFriend.
     */
    private var tranpond: Boolean = true
    private var itemListener: OnContactsItemListener? = null
    private var edited: Boolean = false
    private var deleteMember: Boolean = false
    private var addMember: Boolean = false
    /**
     * Must be set through setIsAddMember before any bind or tap with addMember on, since both
     * iterate it. Its ids are compared against each row's imId.
     */
    private lateinit var mMembers: ArrayList<SelectedMsgReceiverEntity>
    private var needIndex: Boolean = false
    /**
     * Compared with imId: while deleteMember is on, the row whose imId equals it gets no checkbox
     * and ignores taps.
     */
    private var mineId: String = ""
    private var currentShopId: Int = 0
    private var checkTranspond: Boolean = false
    private var hasHeaderView: Boolean = false
    private lateinit var activity: Activity

    /**
     * Counts only headers added through addHeaders. The click listener uses it to ignore taps on
     * positions below headerCount.
     */
    private var headerCount: Int = 0

    private lateinit var mContactsAdapter: ContactsEditAdapter
    /**
     * Holds imIds, not numeric ids. After setSelectedContactId it is the caller's own list, so
     * every later tap adds to or removes from that list.
     */
    private var selectedContactIds: MutableList<String> = ArrayList()


    /**
     * ==============================布局初始化==============================
     */
    constructor(context: Context, isNeedContactsDetail: Boolean) : super(context) {
        // The cast fails unless the view is built with an Activity context. That activity is later
        // used for styled attributes, toasts, starting screens and broadcasts.
        this.activity = context as Activity
        this.needContactDetail = isNeedContactsDetail
        initList()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.activity = context as Activity
        initAttributes(attrs)
        initList()
    }


    /**
     * ==============================接口回调==============================
     */
    interface OnContactsItemListener {

        fun onContactRemoved(mImId: String, num: Int)

        fun onContactAdded(mItemEntity: ContactsEntity, num: Int)

        fun onApproverSelected()
    }

    /**
     * Binds one contact row. It reads the outer view's flags and selection on each call, so
     * changes to them show up as rows are rebound.
     */
    inner class ContactsEditAdapter(mContext: Context, list: List<ContactsEntity>, mItemLayoutId: Int) : AdapterBase<ContactsEntity>(mContext, list, mItemLayoutId) {

        override fun convertView(helper: ViewHolder, item: ContactsEntity) {

            val contactsItem = helper.getView<ContactsItemView>(R.id.item_acs_contacts)
            contactsItem.setEntity(item, false, needContactDetail)

            val checkBox = helper.getView<CheckBox>(R.id.cb_acs_select)
            val ivSelected = helper.getView<ImageView>(R.id.iv_acs_selected)

            // In delete mode, the current user's own row keeps its space but shows no checkbox.
            if (deleteMember && item.imId == mineId) {
                checkBox.invisible()
            } else {
                //判断是否需要批量编辑
                helper.setVisible(R.id.cb_acs_select, edited)
                val imId = item.imId
                ivSelected.gone()
                // The checkbox state comes from selectedContactIds on every bind, because a
                // recycled row would otherwise keep the previous row's check.
                checkBox.isChecked = selectedContactIds.contains(imId)

                // A contact already among mMembers shows the selected mark instead of a checkbox.
                // For example, member id "a1" matches the row with imId "a1".
                if (addMember) {
                    for (entity in mMembers) {
                        //判断是否存在重复添加的
                        if (entity.id == imId) {
                            ivSelected.visible()
                            checkBox.invisible()
                            break
                        }
                    }
                }

            }

            val pos = helper.position

            /**
             * line2是每个item上面的间隔线，line5是带有索引item的间隔线，有间隔线时不显示index
             */
            val line2 = helper.getView<View>(R.id.v_ac_line2)
            val line5 = helper.getView<View>(R.id.v_ac_line5)

            val tvLetter = helper.getView<TextView>(R.id.tv_acs_index)

            if (needIndex) {

                tvLetter.visible()

                // A row shows its letter only when it is the first row starting with that letter.
                // With sort letters A, A, B, rows 0 and 2 show A and B, while row 1 shows the
                // divider instead. Groups form only if the list is sorted by sortLetters.
                if (pos == getPositionForLetter(getFirstLetter(pos))) {
                    tvLetter.visible()
                    line5.gone()

                    tvLetter.text = item.sortLetters
                } else {
                    tvLetter.gone()
                    line5.visible()
                }

            } else {

                tvLetter.gone()

                // Without the index, a lone row and the last row have no divider; every other row
                // shows one.
                if (pos == 0) {
                    if (count == 1) {
                        line2.gone()
                    } else {
                        line2.visible()
                    }
                } else if (pos == (mList.size - 1)) {
                    line2.gone()
                } else {
                    line2.visible()
                }

            }

        }


        /**
         * Returns the character code of the uppercased first sort letter, so "b" and "B" give the
         * same value.
         */
        private fun getFirstLetter(position: Int): Int {
            return mList[position].sortLetters.toUpperCase().toCharArray()[0].toInt()
        }

        /**
         * Scans linearly from the top, so each bind with the index on can cost a pass over the
         * list. -1 means no row starts with that letter.
         */
        private fun getPositionForLetter(letter: Int): Int {

            for (i in 0 until count) {
                val mLetter = mList[i].sortLetters.toUpperCase()
                val mC = mLetter.toCharArray()
                val firstLetter = mC[0].toInt()
                if (firstLetter == letter) {
                    return i
                }
            }

            return -1
        }

        internal fun setItemChecked(checked: Boolean, position: Int) {
            // position is counted in the ListView including headers, so subtracting
            // firstVisiblePosition gives the index among on-screen child views. A negative result
            // means the row is above the screen, and its next bind shows the state from
            // selectedContactIds.
            val mPosition = position - firstVisiblePosition

            if (mPosition < 0) {
                return
            }

            val childAt = getChildAt(mPosition)
            val checkBox = childAt.findViewById<CheckBox>(R.id.cb_acs_select)
            checkBox.isChecked = checked
        }

    }


    /**
     * =====================================Api==================================
     */

    val lst: List<ContactsEntity>
        get() = mContactsAdapter.list

    /**
     * Replaces the content by clearing the adapter before appending, unlike appendContacts, which
     * keeps existing rows.
     */
    fun setContactsList(courseList: List<ContactsEntity>) {
        mContactsAdapter.clear()
        mContactsAdapter.appendToList(courseList)
    }

    //设置当前店ID，员工信息需要
    fun setCurrentShopId(shopId: Int) {
        this.currentShopId = shopId
    }

    //设置是否批量编辑
    fun setEdited(edited: Boolean) {
        this.edited = edited
    }

    //设置添加成员参数
    fun setIsAddMember(isAddMember: Boolean, member: ArrayList<SelectedMsgReceiverEntity>) {
        this.addMember = isAddMember
        this.mMembers = member
    }

    //设置是否为删除成员
    fun setIsDeleteMember(isDeleteMember: Boolean, mineId: String) {
        this.deleteMember = isDeleteMember
        this.mineId = mineId
    }

    //设置是否有头部
    fun setIsHaveHeaderView(isHaveHeaderView: Boolean?) {
        this.hasHeaderView = isHaveHeaderView!!
    }

    //设置是否带联系人详情
    fun setIsNeedContactDetail(isNeedDetail: Boolean) {
        this.needContactDetail = isNeedDetail
    }

    //设置是否需要索引
    fun setIsNeedIndex(isNeedIndex: Boolean) {
        this.needIndex = isNeedIndex
    }

    //设置是否转发和好友查看
    fun setIsTranpondOrCheckFriend(isTranpond: Boolean, isCheckTranpond: Boolean) {
        this.tranpond = isTranpond
        this.checkTranspond = isCheckTranpond
    }

    //设置联系人点击回调
    fun setOnContactsItemListener(selectListener: OnContactsItemListener) {
        this.itemListener = selectListener
    }

    //初始化已选中的联系人id
    fun setSelectedContactId(list: MutableList<String>) {
        // An empty list is ignored, leaving the current selection in place rather than clearing
        // it.
        if (ListUtils.isEmpty(list)) {
            return
        }

        // The list is kept by reference, so the caller sees later selections and removals. The
        // adapter then redraws to check those ids.
        this.selectedContactIds = list
        refreshAdapter()
    }

    private fun initAttributes(set: AttributeSet) {
        val array = activity.obtainStyledAttributes(set, R.styleable.CustomContactsListView)

        // This runs before initList, so the header flag already decides whether the adapter is
        // attached there.
        this.setEdited(array.getBoolean(R.styleable.CustomContactsListView_isEdited, false))
        this.setIsHaveHeaderView(array.getBoolean(R.styleable.CustomContactsListView_isHaveHeaderView, false))
        this.setIsNeedContactDetail(array.getBoolean(R.styleable.CustomContactsListView_isNeedContactDetail, false))
        array.recycle()
    }

    fun refreshAdapter() {

        mContactsAdapter.notifyDataSetChanged()
    }

    private fun initList() {

        // Starts with an empty list; contacts arrive later through setContactsList or
        // appendContacts.
        mContactsAdapter = ContactsEditAdapter(context, ArrayList<ContactsEntity>(), R.layout.adapter_contacts_select)

        // With headers expected, the adapter is set only in addHeaders, after addHeaderView, so
        // the list wraps it together with the header views.
        if (!hasHeaderView) {
            adapter = mContactsAdapter
        }

        setOnItemClickListener { parent, _, position, _ ->

            if (hasHeaderView) {

                // Header rows occupy the first positions and carry no ContactsEntity, so taps on
                // them stop here, before the cast below.
                if (headerCount == 1 && position == 0) {//只有一个header的情况
                    return@setOnItemClickListener
                } else if (headerCount == 2 && (position == 0 || position == 1)) {
                    //2个headerview的情况，如果点击的是前两个则不跳转
                    return@setOnItemClickListener
                }
            }

            // When headers exist, parent.adapter is the header-wrapping adapter, so reading
            // through it maps the clicked position to the right contact despite the header offset.
            val itemEntity = parent.adapter.getItem(position) as ContactsEntity

            val imId = itemEntity.imId
            val id = itemEntity.id

            if (edited) {

                if (deleteMember) {
                    if (imId == mineId) {//不能删除自己
                        return@setOnItemClickListener
                    }
                }

                if (addMember) {

                    val canSelect = ArrayList<SelectedMsgReceiverEntity>()

                    for (entity in mMembers) {
                        //判断是否存在重复添加的
                        if (entity.id == imId) {
                            canSelect.add(entity)
                        }
                    }

                    // Any match means the contact is already a member, so the tap neither selects
                    // nor reports anything.
                    for (entity in canSelect) {
                        return@setOnItemClickListener
                    }
                }

                //批量Item点击操作
                if (selectedContactIds.contains(imId)) {
                    // On deselection, the row's checkbox is unchecked directly and the listener
                    // gets the remaining count.
                    selectedContactIds.remove(imId)
                    mContactsAdapter.setItemChecked(false, position)

                    itemListener?.onContactRemoved(imId, selectedContactIds.size)

                } else {
                    if (tranpond) {
                        // With forwarding on, a tenth selection is refused with a toast; removing
                        // is never limited.
                        if (selectedContactIds.size >= 9) {
                            activity.showToast("最多选择9个人")
                            return@setOnItemClickListener
                        }
                    }

                    selectedContactIds.add(imId)
                    mContactsAdapter.setItemChecked(true, position)

                    itemListener?.onContactAdded(itemEntity, selectedContactIds.size)
                }

            } else {

                // In friend-check mode, single-chat contacts open their details by imId; all
                // others open as a group chat.
                if (checkTranspond) {
                    if (itemEntity.isChatC2c) {//单聊联系人

                        val bundles = Bundle()

                        bundles.putBoolean(ContactsDetailActivity.fromFriendListKey, true)
                        bundles.putString(ContactsDetailActivity.friendImIdKey, imId)
                        val intent = Intent(activity, ContactsDetailActivity::class.java)
                        intent.putExtras(bundles)
                        activity.startActivity(intent)

                    } else {//否则按群聊打开
                        val chatInfo = ChatInfoEntity(itemEntity.imId, TIMConversationType.Group, itemEntity.name)
                        val bundle = Bundle()
                        bundle.putSerializable(ConversationChatActivity.chatInfoKey, chatInfo)
                        val intent = Intent(activity, ConversationChatActivity::class.java)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        // The current screen is closed after opening the group chat, unlike the
                        // detail branches, which leave it open.
                        activity.finish()
                    }
                } else {
                    if (needContactDetail) {
                        //点击跳转联系人详情
                        val bundles = Bundle()
                        bundles.putInt(ContactsDetailActivity.contactsIdKey, id)
                        bundles.putInt(ContactsDetailActivity.ownerShopIdKey, currentShopId)
                        val intent = Intent(activity, ContactsDetailActivity::class.java)
                        intent.putExtras(bundles)
                        activity.startActivity(intent)
                    } else {
                        //直接去选择审批人
                        val bundle = Bundle()
                        // The approver goes out as a broadcast limited to this app's package with
                        // action "select_approver", and then the listener is told. The screen
                        // itself is not changed here.
                        bundle.putSerializable("approver", itemEntity)

                        val intent = Intent()
                        intent.action = "select_approver"
                        intent.setPackage(activity.packageName)
                        intent.putExtras(bundle)

                        activity.sendBroadcast(intent)

                        itemListener?.onApproverSelected()
                    }
                }
            }
        }
    }

    /**
     * Either header may be null and is then skipped. headerCount grows only for headers actually
     * added, and the adapter is attached after them.
     */
    fun addHeaders(firstHeader: View?, secondHeader: View?) {
        //添加首行
        if (firstHeader != null) {
            addHeaderView(firstHeader)
            headerCount++
        }

        //添加第二行
        if (secondHeader != null) {
            addHeaderView(secondHeader)
            headerCount++
        }

        adapter = mContactsAdapter
    }

    /**
     * Adds to the end of the current rows without clearing them, unlike setContactsList.
     */
    fun appendContacts(courseList: List<ContactsEntity>) {
        mContactsAdapter.appendToList(courseList)
    }
}
