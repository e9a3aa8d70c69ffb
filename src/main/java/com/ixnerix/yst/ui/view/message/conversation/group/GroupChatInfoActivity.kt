/*
 * Shows and edits one group chat's settings: avatar, name, notice, the user's own name card, a
 * grid of member avatars and the mute, pin and invite switches. The presenter reports the user's
 * group role, the group detail and the member list through the view callbacks, and those fill
 * shared state such as selfIsAdmin, allowInvite, members and selfIndex that later callbacks and
 * click handlers read. Taps either open another screen or call the presenter after
 * showLoading(true); the presenter's result callbacks call showLoading(false) and update the
 * matching switch. Edits confirmed elsewhere arrive as broadcasts to OperateInfoReceiver. A new
 * avatar goes through permission check, camera or gallery, crop, then onPhotoPicked and an upload
 * started on a worker thread.
 */
package com.ixnerix.yst.ui.view.message.conversation.group

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupMemberRoleType
import com.tencent.TIMGroupReceiveMessageOpt
import com.tencent.TIMGroupSelfInfo
import com.tencent.TIMUserProfile
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.message.GroupAvatarEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.adapter.message.MemberAvatarGvAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.GroupChatInfoView
import com.ixnerix.yst.ui.presenter.message.conversation.GroupChatInfoPresenter
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity
import com.ixnerix.yst.ui.view.message.conversation.EditChatInfoActivity
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.MediaUtils
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.weight.MultiStateView
import com.vallevan.message.bus.group.GroupInfo
import com.vallevan.message.bus.utils.TimMessageUtil
import kotlinx.android.synthetic.main.activity_group_chat_info.*
import yst.ixnerix.library.utils.SnackbarUtils
import yst.vodjk.library.utils.fresco.ImageLoader
import java.io.File

class GroupChatInfoActivity : BaseViewStateActivity<GroupChatInfoView, GroupChatInfoPresenter>(),
        GroupChatInfoView, View.OnClickListener {
    override fun createPresenter(): GroupChatInfoPresenter {
        return GroupChatInfoPresenter()
    }

    /**
     * True when showSelfInfo reports Owner or Admin; showGroupDetail sets it back to false for
     * system groups, so the grid and admin-only taps then treat the user as a plain member.
     */
    private var selfIsAdmin: Boolean = false
    /**
     * Mirrors the group's AllowInvite custom field and decides whether non-admins get an add tile.
     */
    private var allowInvite: Boolean = false
    private var noDisturbing: Boolean = false
    private var sticky: Boolean = false
    /**
     * Cleared by showLoading(true) so onClick ignores taps until a presenter callback calls
     * showLoading(false).
     */
    private var clickEnabled: Boolean = true
    private var systemGroup:Boolean = false
    private var avatarAdapter: MemberAvatarGvAdapter? = null
    private var operateReceiver: OperateInfoReceiver? = null
    /**
     * Full member list with the group owner moved to index 0; it is passed whole to the member
     * list and invite screens, while the grid may show only a prefix of it.
     */
    private var members: java.util.ArrayList<SelectedMsgReceiverEntity>? = null
    private var groupId: String? = null
    private var selfUserId: String? = null
    private var groupName: String? = null
    private var selfNameCard: String? = null
    private var groupNotification: String? = null
    private var selfRole: TIMGroupMemberRoleType? = null
    private var avatarUrl: String? = null
    /**
     * Number of real member tiles in the grid, not counting the add and delete tiles; the receiver
     * compares selfIndex against it before updating a tile.
     */
    private var memberCount: Int = 0;

    private val permissionUtilsLazy: PermissionUtils? by lazy { PermissionUtils(this) }


    override fun getLayoutId(): Int = R.layout.activity_group_chat_info

    /**
     * groupId is read once here and passed to every presenter call and to each screen this one
     * opens.
     */
    override fun readIntentExtras() {
        val intent = getIntent()
        val extras = intent.getExtras()
        groupId = extras.getString(groupIdKey);
    }

    override fun initView() {
        initBroadcastReceiver()
        // Retry puts the state view back into loading and restarts from the self-info load, the
        // same first call initView makes.
        msv_groupinfo_stateview.setRetryOnClick(object :MultiStateView.OnRetryClick{
            override fun onRetry() {
                msv_groupinfo_stateview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.reloadSelfInfo(groupId)
            }

        })
        // The adapter starts with an empty list; showGroupMembers fills it later with member tiles
        // plus any add or delete tiles.
        avatarAdapter = MemberAvatarGvAdapter(this, ArrayList<SelectedMsgReceiverEntity>(), R.layout.adapter_member, false)
        gv_groupinfo_avatars.setAdapter(avatarAdapter)
        gv_groupinfo_avatars.setOnItemClickListener(memberClickListener)
        presenter.reloadSelfInfo(groupId)
        setClickListeners()
    }

    /**
     * Listens for the five edit results this screen reacts to; onDestroy unregisters the receiver.
     */
    fun initBroadcastReceiver() {
        operateReceiver = OperateInfoReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("changNickNameSucess")
        intentFilter.addAction("changGroupNameSucess")
        intentFilter.addAction("changGroupNotifactionSucess")
        intentFilter.addAction("deleteMemberSucess")
        intentFilter.addAction("deleteFriendSucess")
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, operateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Position of the current user in members after the owner is moved to the front; it stays 0
     * when the user is not found, and the name card update uses it to find the user's tile.
     */
    private var selfIndex: Int = 0
    /**
     * Fills each member entry from the matching profile, moves the owner first, then trims the
     * list to the grid size for the user's rights and appends the action tiles.
     */
    override fun showGroupMembers(contacts: List<TIMUserProfile>, temps: ArrayList<SelectedMsgReceiverEntity>) {
        msv_groupinfo_stateview.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // The limits match the grid caps below, so the link appears only when members are cut off:
        // an admin with 30 members sees 28 member tiles plus add and delete, and the link.
        if ((selfIsAdmin && contacts.size > 28) || (!selfIsAdmin && allowInvite && contacts.size > 29)
                || (!selfIsAdmin && !allowInvite && contacts.size > 30)) {
            tv_groupinfo_all_member.setVisibility(View.VISIBLE)
        } else {
            tv_groupinfo_all_member.setVisibility(View.GONE)
        }
        // The title counts all entries in temps, not only the tiles shown.
        toolbar.setTitleText("群聊信息(" + temps.size + ")")
        // The old list is emptied before members points at the new one.
        if (members != null) {
            members?.clear()
        }
        members = temps
        // For each member, the first profile with the same identifier supplies the avatar URL, and
        // the nickname only when the entry has no name yet, so a name already set is kept.
        for (i in members!!.indices) {
            val temp = members!!.get(i)
            val id = temp.id
            if (TextUtils.equals(id, selfUserId)) {
                selfIndex = i;
            }
            for (j in contacts.indices) {
                val contact = contacts.get(j)
                if (TextUtils.equals(id, contact.getIdentifier())) {

                    temp.avatar = contact.faceUrl
                    if (TextUtils.isEmpty(temp.name)) {
                        temp.name = contact.nickName
                    }
                    break
                }
            }
        }

        // Moving the owner to index 0 shifts every entry before it one place right, so selfIndex
        // is moved with it: self at 2 and owner at 5 leaves self at 3, and self being the owner
        // gives 0.
        for (i in members!!.indices) {
            val temp = members!!.get(i)
            if (temp.isGroupOwner) {
                if (selfIndex == i) selfIndex = 0 else if (selfIndex < i) selfIndex++
                members!!.removeAt(i)
                members!!.add(0, temp)
                break
            }
        }
        var datas: ArrayList<SelectedMsgReceiverEntity> = ArrayList<SelectedMsgReceiverEntity>()
        // Tile count stays at 30: admins get 28 members plus add and delete, inviting members 29
        // plus add, others 30 members.
        avatarAdapter?.setPermissions(selfIsAdmin, allowInvite)
        // Admins get an add and a delete tile, members who may invite only an add tile
        if (selfIsAdmin) {
            if (members!!.size > 28) {
                datas.addAll(members!!.subList(0, 28))
            } else {
                datas.addAll(members!!)
            }
            // memberCount is taken before the action tiles are added so it counts members only.
            memberCount = datas.size
            // Sentinel entries for the action tiles; memberClickListener finds them by position at
            // the end of the grid.
            datas.add(SelectedMsgReceiverEntity("add000000001"))
            datas.add(SelectedMsgReceiverEntity("delete000000002"))
        } else {
            if (allowInvite) {
                if (members!!.size > 29) {
                    datas.addAll(members!!.subList(0, 29))
                } else {
                    datas.addAll(members!!)
                }
                memberCount = datas.size
                datas.add(SelectedMsgReceiverEntity("add000000001"))
            } else {
                if (members!!.size > 30) {
                    datas.addAll(members!!.subList(0, 30))
                } else {
                    datas.addAll(members!!)
                }
                memberCount = datas.size
            }

        }
        // The adapter is cleared and refilled with the new tile list on every member load.
        avatarAdapter?.clear()
        avatarAdapter?.setList(datas)
    }

    /**
     * Stores the user's id, role and name card and derives selfIsAdmin, which showGroupDetail and
     * showGroupMembers read afterwards.
     */
    override fun showSelfInfo(member: TIMGroupSelfInfo) {
        selfUserId = member.getUser()
        selfRole = member.role
        selfNameCard = member.nameCard
        tv_groupinfo_ming_nick.text = selfNameCard
        selfIsAdmin = selfRole == TIMGroupMemberRoleType.Owner || selfRole == TIMGroupMemberRoleType.Admin
        // ReceiveNotNotify turns the no-disturb switch on; any other receive option turns it off.
        if (member.getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            setNoDisturbing(true)
        } else {
            setNoDisturbing(false)
        }
    }

    /**
     * Applies the group's avatar, custom fields, pin state, name and notice, and shows or hides
     * the admin controls by role and by whether the group is a system group.
     */
    override fun showGroupDetail(groupInfo: TIMGroupDetailInfo) {
        avatarUrl = groupInfo.getFaceUrl()
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(iv_groupinfo_avatar, avatarUrl)
        }
        // Custom values arrive as bytes and are read as text: AllowInvite "1" turns invites on,
        // "0" turns them off; CustomLevel "system" marks a system group. An empty map or a missing
        // or empty value means invites off and not a system group.
        val custom: Map<String, ByteArray> = groupInfo.getCustom()
        if (!custom.isEmpty()) {
            val allowValue = custom.get("AllowInvite")
            if (allowValue != null && allowValue.isNotEmpty()) {
                setAllowInvite(String(allowValue).toInt() == 1)
            } else {
                setAllowInvite(false)
            }
            val levelValue = custom.get("CustomLevel")
            if (levelValue != null && levelValue.isNotEmpty()) {
                val groupLevel = String(levelValue)
                systemGroup = !TextUtils.isEmpty(groupLevel) && TextUtils.equals(groupLevel,"system")
            } else {
                systemGroup = false
            }
        } else {
            setAllowInvite(false)
            systemGroup = false
        }
        // The pin state comes from the presenter rather than from the group detail; a null result
        // shows the switch off.
        updateStickIcon(presenter.isStickedGroup(groupId))

        // System groups hide the permission row, the quit row and the name edit icon; admins keep
        // only the notice edit icon.
        if(systemGroup){
            llt_groupinfo_permisson.visibility = View.GONE
            rlt_groupinfo_quit_chat.visibility = View.GONE
            iv_groupinfo_name.visibility = View.GONE
            if(selfIsAdmin){
                iv_groupinfo_notice.visibility = View.VISIBLE
                // Clearing the flag here changes later member grids and admin-only taps for the
                // rest of this screen's life, while selfRole keeps the real role.
                selfIsAdmin = false
            }else{
                iv_groupinfo_notice.visibility = View.GONE
            }
        }else{
            // In normal groups admins see the permission row and edit icons, and the quit button
            // text changes to the leave-and-dissolve label.
            if (selfIsAdmin) {
                llt_groupinfo_permisson.visibility = View.VISIBLE
                tv_groupinfo_quit_chat.setText("退出并解散")
                iv_groupinfo_name.visibility = View.VISIBLE
                iv_groupinfo_notice.visibility = View.VISIBLE
            } else {
                llt_groupinfo_permisson.visibility = View.GONE
                tv_groupinfo_quit_chat.setText("退出群聊")
                iv_groupinfo_name.visibility = View.GONE
                iv_groupinfo_notice.visibility = View.GONE
            }
        }

        groupName = groupInfo.getGroupName()
        tv_groupinfo_name.text = groupName
        groupNotification = groupInfo.getGroupNotification()
        // An empty notice shows the placeholder view instead of the notice text.
        if (TextUtils.isEmpty(groupNotification)) {
            tv_groupinfo_notice.visibility = View.GONE
            tv_groupinfo_no_notice.visibility = View.VISIBLE
        } else {
            tv_groupinfo_notice.text = groupNotification
            tv_groupinfo_no_notice.visibility = View.GONE
        }
    }

    /**
     * Stores the flag and swaps the switch image; onClick passes the stored value to the
     * presenter.
     */
    fun setNoDisturbing(noDisturbing: Boolean) {
        this.noDisturbing = noDisturbing
        if (noDisturbing) {
            iv_groupinfo_no_disturbing.setImageResource(R.mipmap.btn_switch_open)
        } else {
            iv_groupinfo_no_disturbing.setImageResource(R.mipmap.btn_switch_close)
        }
    }

    /**
     * Null counts as not pinned; the stored value is inverted when the switch is tapped.
     */
    fun updateStickIcon(result: Boolean?) {
        sticky = result ?: false
        if (sticky) {
            iv_groupinfo_stick.setImageResource(R.mipmap.btn_switch_open)
        } else {
            iv_groupinfo_stick.setImageResource(R.mipmap.btn_switch_close)
        }

    }

    /**
     * Stores the invite flag read by showGroupMembers and the click handlers, and swaps the switch
     * image.
     */
    fun setAllowInvite(allowInvite: Boolean) {
        this.allowInvite = allowInvite
        if (allowInvite) {
            iv_groupinfo_permission.setImageResource(R.mipmap.btn_switch_open)
        } else {
            iv_groupinfo_permission.setImageResource(R.mipmap.btn_switch_close)
        }
    }

    /**
     * Shows the progress bar and blocks onClick while a presenter call is running.
     */
    fun showLoading(isLoading: Boolean) {
        clickEnabled = !isLoading
        if (isLoading) {
            pgbar_groupinfo_wait.visibility = View.VISIBLE
        } else {
            pgbar_groupinfo_wait.visibility = View.GONE
        }
    }

    fun setClickListeners() {
        iv_groupinfo_stick.setOnClickListener(this)
        llt_groupinfo_notice.setOnClickListener(this)
        tv_groupinfo_clear_msg.setOnClickListener(this)
        llt_groupinfo_nickname.setOnClickListener(this)
        tv_groupinfo_quit_chat.setOnClickListener(this)
        llt_groupinfo_groupname.setOnClickListener(this)
        tv_groupinfo_all_member.setOnClickListener(this)
        iv_groupinfo_permission.setOnClickListener(this)
        rlt_groupinfo_groupavatar.setOnClickListener(this)
        iv_groupinfo_no_disturbing.setOnClickListener(this)
    }

    /**
     * Tiles are told apart by position from the end: for admins the last tile is delete and the
     * one before it is add; for inviting members the last tile is add; every other tile opens that
     * member's contact detail.
     */
    val memberClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            var member: SelectedMsgReceiverEntity = parent.adapter.getItem(position) as SelectedMsgReceiverEntity
            val count = parent.adapter.count
            // With 10 members an admin has 12 tiles: position 11 opens the delete-member list and
            // position 10 opens the invite screen.
            if (selfIsAdmin && position == count - 1) {
                val bundle = Bundle()
                bundle.putBoolean(AllGroupMembersActivity.isDeleteMemberKey, true)
                bundle.putString(AllGroupMembersActivity.groupIdKey, groupId)
                bundle.putString(AllGroupMembersActivity.mineIdKey, selfUserId)
                bundle.putSerializable(AllGroupMembersActivity.membersDataKey, members)
                openActivity(bundle, AllGroupMembersActivity::class.java)
            } else if (selfIsAdmin && position == count - 2 ||
                    !selfIsAdmin && allowInvite && position == count - 1) {
                val bundle = Bundle()
                bundle.putString("groupId", groupId)
                bundle.putString("groupName", groupName)
                bundle.putBoolean("isSelfAdmin", selfIsAdmin)
                bundle.putSerializable("member", members)
                openActivity(bundle, TranpondToFriendActivity::class.java)
            } else {
                val bundle = Bundle()
                bundle.putBoolean(ContactsDetailActivity.fromFriendListKey, true)
                bundle.putString(ContactsDetailActivity.friendImIdKey, member.id)
                openActivity(bundle, ContactsDetailActivity::class.java)
            }

        }
    }
    /**
     * Opens the full-size view of the current group avatar URL.
     */
    fun showOriginalPicture(){
        val intent = Bundle()
        intent.putString(PictureOriginalActivity.urlKey, avatarUrl)
        openActivity(intent, PictureOriginalActivity::class.java)
    }
    /**
     * Option order sets the handler below: 0 camera, 1 album, 2 full-size view.
     */
    fun showAvatarChooser() {
        val selectOptions = listOf("拍照", "从相册选择","查看大图")
        val b:Dialog = BottomDialogUtil.createBottomMenuDialog(this, ArrayList(selectOptions))
        b.let { BottomDialogUtil.setItemClickListener(it, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                when(position){
                    0->{
                        b.dismiss()
                        // The camera writes to a fixed file name that onActivityResult later
                        // passes to the crop step.
                        MediaUtils.openCamera(this@GroupChatInfoActivity, readCameraRequestCode(), "groupAvatar.jpg")
                    }
                    1->{
                        b.dismiss()
                        MediaUtils.openAlbum(this@GroupChatInfoActivity, readGalleryRequestCode())
                    }
                    2->{
                        b.dismiss()
                        showOriginalPicture()
                    }
                }

            }

        }) }
    }

    /**
     * Each switch tap shows loading and calls the presenter; the presenter callbacks later clear
     * loading and set the switch.
     */
    override fun onClick(v: View) {
        if (!clickEnabled) {
            return
        }
        when (v.id) {
            // The current mute flag is passed as it is; setTopState applies the result to the
            // switch.
            R.id.iv_groupinfo_no_disturbing -> {
                showLoading(true)
                presenter.setReceiveMessageOpt(groupId, noDisturbing)
            }
            // The pin request carries the inverted state; showMuteState applies the result.
            R.id.iv_groupinfo_stick -> {
                showLoading(true)
                presenter.postStickEvent(!sticky, groupId)
            }
            R.id.llt_groupinfo_notice -> {
                // Only owners and admins open the notice editor; other roles' taps do nothing.
                if (selfRole == TIMGroupMemberRoleType.Owner || selfRole == TIMGroupMemberRoleType.Admin) {
                    val intent = Bundle()
                    intent.putString(GroupChatNotifactionActivity.notificationKey, groupNotification)
                    intent.putBoolean(GroupChatNotifactionActivity.ownerKey, selfIsAdmin)
                    intent.putString(GroupChatNotifactionActivity.groupIdKey, groupId)
                    openActivity(intent, GroupChatNotifactionActivity::class.java)
                } else {
                    return
                }
            }
            R.id.tv_groupinfo_clear_msg -> {
                showConfirmDialog("确定清空全部聊天记录？", "取消", "确定", true);
            }
            R.id.llt_groupinfo_nickname -> {
                val intent = Bundle()
                // Edit type 1 is the user's own name card and carries the user's id; the group
                // name editor below uses 2 and sends no user id.
                intent.putInt(EditChatInfoActivity.getEditWhichNameKey(), 1)
                intent.putString(EditChatInfoActivity.getNameKey(), selfNameCard)
                intent.putString(EditChatInfoActivity.getMineIdKey(), selfUserId)
                intent.putString(EditChatInfoActivity.getGroupIdKey(), groupId)
                openActivity(intent, EditChatInfoActivity::class.java)
            }
            R.id.rlt_groupinfo_groupavatar -> {
                // Owners and admins may change the avatar; other roles only see it full size.
                if (selfRole == TIMGroupMemberRoleType.Owner || selfRole == TIMGroupMemberRoleType.Admin) {
                    val permissions = arrayOf(android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Only camera and read-storage grants are checked before the chooser opens,
                    // while the request asks for all three permissions.
                    val permission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                    val out = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (permission == PackageManager.PERMISSION_GRANTED && out == PackageManager.PERMISSION_GRANTED) {
                        showAvatarChooser()
                    } else {
                        // The answer comes back in onRequestPermissionsResult under
                        // permissionRequestCode, and the snackbar explains the request while the
                        // system prompt shows.
                        ActivityCompat.requestPermissions(this@GroupChatInfoActivity,
                                permissions, permissionRequestCode)
                        SnackbarUtils.getInstance().show(this, v, "相机、读取多媒体文件权限说明", "用于用户自定义聊天群头像")
                    }
                } else {
                    showOriginalPicture()
                }
            }
            R.id.iv_groupinfo_permission -> {
                // A silent return for non-admins, including admins of system groups whose flag was
                // cleared.
                if (!selfIsAdmin) {
                    return
                }
                showLoading(true)
                // The current invite flag is sent; showNotifyState sets the switch from the
                // result.
                presenter.updateInviteSetting(groupId, allowInvite)
            }
            R.id.llt_groupinfo_groupname -> {
                if (!selfIsAdmin) {
                    return
                }
                val intent = Bundle()
                intent.putInt(EditChatInfoActivity.getEditWhichNameKey(), 2)
                intent.putString(EditChatInfoActivity.getNameKey(), groupName)
                intent.putString(EditChatInfoActivity.getGroupIdKey(), groupId)
                openActivity(intent, EditChatInfoActivity::class.java)
            }
            // Opens the full list that the grid may have cut off.
            R.id.tv_groupinfo_all_member -> {
                val intent = Bundle()
                intent.putSerializable(AllGroupMembersActivity.membersDataKey, members)
                openActivity(intent, AllGroupMembersActivity::class.java)
            }
            R.id.tv_groupinfo_quit_chat -> {
                // The owner is asked to dissolve the group, everyone else to leave it; the dialog
                // confirm then calls the matching presenter method.
                if (selfRole == TIMGroupMemberRoleType.Owner) {
                    showConfirmDialog("确定解散群聊？", "取消", "确定", false);
                } else {
                    showConfirmDialog("确定退出群聊？", "取消", "确定", false);
                }
            }
        }
    }

    /**
     * Releases the receiver registered in initBroadcastReceiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        val receiver = operateReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }


    /**
     * Ends the loading state of an upload; an empty URL in the result leaves the current avatar as
     * is.
     */
    override fun showGroupAvatar(avatar: GroupAvatarEntity) {
        showLoading(false)
        if (!TextUtils.isEmpty(avatar.getAvatar())) {
            avatarUrl = avatar.getAvatar()
            ImageLoader.loadImage(iv_groupinfo_avatar, avatarUrl)
        }
    }

    /**
     * Puts the state view into its error state, which offers the retry set up in initView.
     */
    override fun showGroupError(errorString: String, customCode: Int) {
        msv_groupinfo_stateview.setErrorState(customCode,errorString)
    }

    /**
     * isClearMsg true clears the chat history; false leaves the group.
     */
    fun showConfirmDialog(info: String, cancel: String, confirm: String, isClearMsg: Boolean) {
        AlertDisplayUtil.showAlert(this, info, cancel, confirm, object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {
                // Loading is shown only after confirm; cancelling leaves the screen unchanged.
                showLoading(true)
                // false means leave the group: dissolve when the user is the owner, otherwise quit.
                if (isClearMsg) {
                    presenter.clearChatHistory(groupId)
                } else {
                    if (selfRole == TIMGroupMemberRoleType.Owner) {
                        presenter.deleteGroup2(groupId)
                    } else {
                        presenter.quitGroup2(groupId)
                    }
                }

            }

            override fun onNegative() {

            }

        })
    }

    /**
     * Dissolve, join and leave errors all end loading and show the message as a toast.
     */
    override fun showDisbandError(errorString: String, customCode: Int) {
        showLoading(false)
        showToast(this, errorString)
    }

    override fun showJoinError(str: String, function: Int) {
        showLoading(false)
        showToast(this, str)
    }

    /**
     * Applies the invite setting result to the switch.
     */
    override fun showNotifyState(isNotify: Boolean) {
        showLoading(false)
        setAllowInvite(isNotify)
    }

    /**
     * Broadcasts clearGroupChatSucess and closes this screen.
     */
    override fun refreshMembers() {
        showLoading(false)
        val intent = Intent()
        intent.action = "clearGroupChatSucess"
        sendBroadcast(intent)
        finishActivity(this)
    }

    /**
     * Broadcasts clearChatMsgSucess after the history is cleared.
     */
    override fun showSaveState(isSave: Boolean) {
        showToast(this, "聊天记录清除成功")
        showLoading(false)
        val intent = Intent()
        intent.action = "clearChatMsgSucess"
        sendBroadcast(intent);
    }

    /**
     * Applies the pin result to the switch.
     */
    override fun showMuteState(state: Boolean) {
        showLoading(false)
        updateStickIcon(state)
    }

    override fun showLeaveError(status: Int, leaveError: String) {
        showLoading(false)
        showToast(this, leaveError)
    }


    /**
     * Applies the receive-option result to the no-disturb switch, then clears the GroupInfo
     * singleton and refreshes TimMessageUtil.
     */
    override fun setTopState(isTop: Boolean) {
        showLoading(false)
        setNoDisturbing(isTop)
        GroupInfo.getInstance().clear()
        TimMessageUtil.refresh()
    }

    /**
     * Takes the cropped image from the result, first as a file at the result URI's path, then from
     * the "data" bitmap extra; if neither yields a bitmap, it shows the failure text and returns.
     */
    fun onPhotoPicked(data: Intent?) {
        if (data == null) {
            showToastResId(R.string.info_select_photo_fail)
            return
        }
        var bitmap: Bitmap? = null
        val fileUri = data.getData()
        if (fileUri != null) {
            bitmap = BitmapFactory.decodeFile(fileUri.getPath())
        }
        if (bitmap == null) {
            val bundle = data.getExtras()
            if (bundle != null) {
                bitmap = bundle.get("data") as? Bitmap
            } else {
                showToastResId(R.string.info_select_photo_fail)
                return
            }
        }
        if (bitmap == null) {
            showToastResId(R.string.info_select_photo_fail)
            return
        }
        // Loading stays on until showGroupAvatar reports the upload.
        showLoading(true)
        val b = bitmap
        // Saving the bitmap to the cache, named after groupName, and starting the upload run on a
        // new thread rather than the UI thread.
        val thread = Thread(Runnable {
            val path = FileUtlis.getInstance().saveImageToCache(this@GroupChatInfoActivity, groupName, b)
            presenter.uploadGroupAvatar(File(path), groupId)
        })
        thread.start()
        if (bitmap != null) {
            if (bitmap.isRecycled) {
                bitmap.recycle()
                bitmap.recycle()
            }
        }
    }

    /**
     * Only RESULT_OK results continue, routed by request code: camera and gallery both lead to the
     * crop step, and the crop result goes to onPhotoPicked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == cameraRequestCode) {
            // Crops the file the camera wrote under the same fixed name.
            MediaUtils.cropPhotoFile(this, cropRequestCode, "groupAvatar.jpg")
        } else if (requestCode == galleryRequestCode) {
            val fileUri = data?.getData()
            // Crops the content URI picked from the gallery.
            MediaUtils.cropPhotoUri(this, cropRequestCode, fileUri)
        } else if (requestCode == cropRequestCode) {
            onPhotoPicked(data)
        }
    }

    /**
     * Opens the avatar chooser only when every requested permission was granted; otherwise a toast
     * asks the user to enable them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            permissionRequestCode ->{
                val permissionUtils:PermissionUtils? = permissionUtilsLazy
                if (permissionUtils!!.isAllGranted(grantResults)) {
                    showAvatarChooser()
                }else{
                    showToast(this,"请开启相机、存储权限")
                }

            }
        }
    }

    /**
     * Request codes 201 to 204 must stay distinct, because onActivityResult and
     * onRequestPermissionsResult route on them alone.
     */
    companion object {
        val permissionRequestCode: Int = 201;
        val cameraRequestCode: Int = 202;
        val galleryRequestCode: Int = 203;
        val cropRequestCode: Int = 204;
        /**
         * Extra keys: groupIdKey is read by readIntentExtras, the other three by
         * OperateInfoReceiver to read the new values from broadcasts.
         */
        val groupIdKey: String = "groupId";
        val nickNameKey: String = "nickName";
        val groupNameKey: String = "groupName";
        val groupNotificationKey: String = "groupNotifaction";

        /**
         * Getters returning the constants above unchanged.
         */
        fun readGroupIdKey(): String {
            return groupIdKey;
        }

        fun readGroupNameKey(): String {
            return groupNameKey;
        }

        fun readGroupNotificationKey(): String {
            return groupNotificationKey;
        }

        fun readNickNameKey(): String {
            return nickNameKey;
        }

        fun readGalleryRequestCode(): Int {
            return galleryRequestCode;
        }

        fun readCameraRequestCode(): Int {
            return cameraRequestCode;
        }

        fun readPermissionRequestCode(): Int {
            return permissionRequestCode;
        }



    }

    /**
     * Runs on this activity's registration, so it can update the views and fields directly.
     */
    inner class OperateInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getAction()
            if (TextUtils.isEmpty(action))
                return
            when (action) {
                "changNickNameSucess" -> {
                    selfNameCard = intent.getStringExtra(readNickNameKey())
                    tv_groupinfo_ming_nick.text = selfNameCard
                    // Only a tile shown in the grid is updated: with an admin in a 40-member
                    // group, memberCount is 28, so a selfIndex of 35 updates only the text row.
                    if (selfIndex < memberCount && avatarAdapter != null) {
                        avatarAdapter?.updateNickName(gv_groupinfo_avatars, selfIndex, selfNameCard)
                    }
                }
                "changGroupNameSucess" -> {
                    groupName = intent.getStringExtra(readGroupNameKey())
                    tv_groupinfo_name.text = groupName
                }
                "changGroupNotifactionSucess" -> {
                    groupNotification = intent.getStringExtra(readGroupNotificationKey())
                    tv_groupinfo_notice.text = groupNotification
                    // When the notice was empty before, the placeholder is swapped for the new
                    // text.
                    if (tv_groupinfo_notice.visibility == View.GONE) {
                        tv_groupinfo_notice.visibility = View.VISIBLE
                        tv_groupinfo_no_notice.visibility = View.GONE
                    }
                }
                "deleteMemberSucess" -> {
                    // Reloads only the member list and shows loading while it runs.
                    msv_groupinfo_stateview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                    presenter.loadGroupMembers(groupId)
                }
                "deleteFriendSucess" -> {
                    // Closes this screen when the deleteFriendSucess broadcast arrives.
                    finishActivity(this@GroupChatInfoActivity)
                }
            }
        }
    }
}
