/*
 * Shows one member's profile screen, reached either from a friend list (carrying an IM account) or
 * from a staff structure (carrying only a member id). In the friend case the presenter first loads
 * the IM profile; showUserProfile pulls the member id out of it and then asks for the member
 * detail. In the other case the detail is requested directly. showContactsDetail fills the views
 * and decides which actions appear: send message, add friend, remark and menu, or delete member.
 * Button clicks open chat, SMS or dialer, remark editing, or delete dialogs. Presenter callbacks
 * then finish the screen and broadcast the outcome.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.tencent.TIMConversationType
import com.tencent.TIMUserProfile
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.contacts.ContactsDetailView
import com.ixnerix.yst.ui.presenter.company.contacts.ContactsDetailPresenter
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.ui.view.message.conversation.EditChatInfoActivity
import com.ixnerix.yst.ui.view.message.conversation.friend.SendFriendCheckMegActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.FilterDialogUtil
import com.ixnerix.yst.utils.MedalsPickUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.vallevan.message.bus.utils.TimMessageUtil
import kotlinx.android.synthetic.main.activity_contacts_detail.*
import java.io.UnsupportedEncodingException

/**
 * 成员资料Activity
 */
class ContactsDetailActivity : BaseViewStateActivity<ContactsDetailView, ContactsDetailPresenter>(),
        ContactsDetailView,
        View.OnClickListener {

    /**
     * Extra keys shared with callers that build this screen's intent; friendRemarkKey is instead
     * read from the remark-change broadcast.
     */
    companion object {
        var contactsIdKey = "contactsId"
        var ownerShopIdKey = "owenShopId"
        var fromFriendListKey = "isFromFriendList"
        var fromChatActivityKey = "isFromChatActivity"
        var friendRemarkKey = "friendRemark"
        var friendImIdKey = "friendImId"
    }

    /**
     * Can be reset to false in initView when the friend-list entry is the signed-in user, so later
     * code treats the own profile like a staff-structure entry.
     */
    private var isFromFriendList = false
    private var isFromChatActivity = false
    private var ownerShopId = 0
    /**
     * Starts as the intent value, default -1, and may be replaced by the id parsed in
     * showUserProfile; every detail load and the member delete use it.
     */
    private var contactsId = 0
    private var contactsEntity: ContactsEntity? = null
    private lateinit var operateInfoReceiver: OperateInfoReceiver

    /**
     * True only when the loaded mobile passes isMobile; onClick ignores taps on the phone text
     * while it is false.
     */
    private var hasPhone = false

    /**
     * Empty when the caller passed none; showContactsDetail then fills it from the member's imId,
     * so chat, remark and friend actions have an account.
     */
    private var friendImId = ""
    /**
     * Preferred over friendName as the chat title when non-empty; updated by showDetailError and
     * by the broadcast receiver.
     */
    private var friendRemark = ""
    private var mobile = ""
    private var friendName = ""
    private var avatarUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_contacts_detail

    override fun createPresenter(): ContactsDetailPresenter = ContactsDetailPresenter()

    override fun readIntentExtras() {
        val bundle = intent.extras
        // Missing ids fall back to -1, so a staff-structure entry without contactsId requests
        // detail for -1.
        contactsId = bundle.getInt(contactsIdKey, -1)
        ownerShopId = bundle.getInt(ownerShopIdKey, -1)
        isFromFriendList = bundle.getBoolean(fromFriendListKey, false)
        isFromChatActivity = bundle.getBoolean(fromChatActivityKey, false)
        friendImId = bundle.getString(friendImIdKey, "")
    }

    override fun initView() {
        // The title is chosen before the self-profile check below, so opening your own entry from
        // the friend list keeps the friend title.
        toolbar.setTitleText(if (isFromFriendList) "好友资料" else "联系人资料")
        setViewClick(this, this,
                tv_contacts_detail_phone,
                tv_contacts_detail_delete,
                findViewById<ImageView>(R.id.iv_vtb_imgbtn2)!!,
                tv_contacts_detail_sendmsg,
                tv_contacts_detail_add)
        // Must run before onDestroy, which unregisters the lateinit receiver set here.
        registerRemarkReceiver()
        // 重试: 有好友IM账号时重新拉取资料,否则直接请求成员详情
        msv_contacts_detail_state.setRetryOnClick {
            msv_contacts_detail_state.setViewState(MultiStateView.VIEW_STATE_LOADING)
            // After a first successful detail load friendImId is usually filled from entity.imId,
            // so a later retry goes through the profile path, not the direct one.
            if (friendImId.isNullOrEmpty()) {
                presenter.loadContactDetail(contactsId)
            } else {
                presenter.loadUserProfile(friendImId)
            }
        }

        if (isFromFriendList) {
            val loadMember = UserMannager.getInstance().loadMember()
            if (loadMember.im_userid == friendImId) {
                //是好友列表的进入本人资料
                isFromFriendList = false
            }
            presenter.loadUserProfile(friendImId)
        } else {
            presenter.loadContactDetail(contactsId)
        }

    }

    fun registerRemarkReceiver() {
        operateInfoReceiver = OperateInfoReceiver()
        val intentFilter = IntentFilter()
        // Only this action is handled; the receiver copies its friendRemarkKey extra into the
        // remark view.
        intentFilter.addAction("changFriendRemarkSucess")
        registerReceiver(operateInfoReceiver, intentFilter)
    }

    inner class OperateInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "changFriendRemarkSucess" -> {
                        val remark = intent.getStringExtra(friendRemarkKey)
                        friendRemark = remark
                        tv_contacts_detail_remark.text = friendRemark
                    }
                }
            }
        }
    }

    override fun showUserProfile(timUserProfile: TIMUserProfile) {
        var info = timUserProfile.customInfo
        if (info != null) {
            // The custom profile field holds the member id as text bytes, e.g. bytes of "1024"
            // parse to 1024. Bytes that are not an integer are only logged, and contactsId keeps
            // its earlier value.
            val byteArray = info["Tag_Profile_Custom_UID"]
            if (byteArray != null) {
                try {
                    contactsId = String(byteArray).toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        // Runs in every case, so the detail request follows each profile result even when no id
        // was found.
        presenter.loadContactDetail(contactsId)
    }

    override fun showContactsDetail(entity: ContactsEntity) {
        // For a friend-list entry the content state is set later: here in the not-a-friend branch,
        // or by showDetailError once the remark arrives.
        if (!isFromFriendList) {
            msv_contacts_detail_state.setStateContent()
        }
        contactsEntity = entity
        // 从人员架构列表进入时只带 contactsId，发消息用成员资料里的 IM 账号
        if (friendImId.isEmpty()) friendImId = entity.imId
        val companyInfo = entity.companyinfo
        if (companyInfo != null) {
            tv_contacts_detail_company.text = companyInfo.company_name
            tv_contacts_detail_belong.text = companyInfo.department_name
            tv_contacts_detail_position.text = companyInfo.job
            tv_contacts_detail_workid.text = companyInfo.staff_id
            tv_contacts_detail_address.text = companyInfo.department_address
        }
        avatarUrl = entity.avatar
        riv_contacts_detail_avatar.loadImage(avatarUrl, R.mipmap.icon_user_defult_avatar)
        friendName = entity.name
        tv_contacts_detail_name1.text = friendName
        tv_contacts_detail_name2.text = friendName
        // Sex code 0 shows female; any other value, including unknown codes, shows male.
        tv_contacts_detail_sex.text = if (entity.sex == 0) "女" else "男"
        tv_contacts_detail_email.text = entity.email
        // A null mobile becomes empty, fails isMobile, and so shows in grey and cannot be tapped.
        mobile = entity.mobile ?: ""
        hasPhone = mobile.isMobile()
        tv_contacts_detail_phone.text = mobile
        if (!hasPhone) {
            tv_contacts_detail_phone.setTextColor(getResColor(this, R.color.color_666666))
        }
        val property = entity.property
        if (property != null) {
            ulv_contacts_detail_lv.setLvNum(property.level)
            val hadMedalList = MedalsPickUtil.getHadMedalList(property.medal)
            uhmv_contacts_detail_medals.setMedals(hadMedalList)
        }

        if (isFromFriendList)
        //好友列表的进入展示
        {
            // A null entity or a false isMyFriend both count as not a friend.
            if (contactsEntity?.isMyFriend() ?: false) {
                //是好友
                tv_contacts_detail_sendmsg.visible()
                toolbar.setSecImgBtnIcon(resources.getDrawable(R.mipmap.btn_menu_point))
                tv_contacts_detail_add.gone()
                llt_contacts_detail_remark.visible()
                //请求获取备注
                presenter.loadFriendRemark(friendImId)
            } else {
                //不是好友
                msv_contacts_detail_state.setStateContent()
                llt_contacts_detail_remark.gone()
                toolbar.hideSecImgBtn()
                tv_contacts_detail_add.visible()
                // A non-friend may still get a send-message button, but only when both sides have
                // a positive company_id and they match. For example 5 and 5 shows it, while 5 and
                // 0 hides it.
                if (companyInfo != null && companyInfo.company_id > 0) {
                    //有公司,判断是否是当前级别员工
                    val loadMember = UserMannager.getInstance().loadMember()
                    val thisC = loadMember.companyinfo

                    if (thisC != null && thisC.company_id > 0 && companyInfo.company_id == thisC.company_id) {
                        //是同门级别
                        tv_contacts_detail_sendmsg.visible()
                    } else {
                        //不是同一个商门级别
                        tv_contacts_detail_sendmsg.gone()
                    }
                } else {
                    //没公司
                    tv_contacts_detail_sendmsg.gone()
                }
            }
        } else {
            //从人员架构列表过来的,不是好友,判断当前权限
            val userMannager = UserMannager.getInstance()
            val companyInfoLocal = userMannager.companyInfo
            // The delete button needs three things: the viewer is a manager, the member's
            // department_id equals ownerShopId from the intent, and the member is not the viewer.
            // For example ownerShopId 12, department 12, entity id 34 and userId "7" pass these
            // checks. The button then shows only if the member is not a manager too.
            if (companyInfoLocal != null && companyInfoLocal.isUserManager) {
                //是管理员
                val department_id = companyInfo.department_id
                if (department_id == ownerShopId && userMannager.userId != entity.id.toString()) {
                    //本部门结构的他人
                    if (!companyInfo.isUserManager) {
                        //员工
                        tv_contacts_detail_delete.visible()
                    }
                }
            }

        }
    }

    override fun showDetailTip(msg: String, code: Int) {
        // An empty message is passed as an empty string, so the error state shows no text.
        msv_contacts_detail_state.setErrorState(code, if (TextUtils.isEmpty(msg)) "" else msg)
    }

    override fun showDetailWarning(msg: String, code: Int) {
        msv_contacts_detail_state.setErrorState(code, msg)
    }

    override fun showDetailNotice(msg: String, code: Int) {
        pgbar_contacts_detail_wait.gone()
        requestErrorCheckToken(this, code, msg)
    }

    /**
     * Runs after a friend delete: other screens are told through the deleteFriendSucess broadcast,
     * this screen closes, and the IM friend list is refreshed.
     */
    override fun showDetailMessage(resultMsg: String) {
        pgbar_contacts_detail_wait.gone()
        // 发送删除好友的广播
        val intent = Intent()
        intent.action = "deleteFriendSucess"
        sendBroadcast(intent)
        finishActivity(this)
        TimMessageUtil.refreshFriendList()
    }


    /**
     * Despite the name, it receives the remark text: stores it for the chat title and remark view,
     * and ends the loading state.
     */
    override fun showDetailError(remark: String) {
        msv_contacts_detail_state.setStateContent()
        friendRemark = remark
        tv_contacts_detail_remark.text = friendRemark

    }

    override fun showDetailInfo(msg: String, code: Int) {
        msv_contacts_detail_state.setErrorState(code, if (TextUtils.isEmpty(msg)) "" else msg)
    }

    override fun showDetailAlert(msg: String, code: Int) {
        pgbar_contacts_detail_wait.gone()
        requestErrorCheckToken(this, code, msg)
    }

    /**
     * Runs after a member delete: hides the spinner, broadcasts delete_contacts_sucess and closes
     * the screen.
     */
    override fun hideDetailLoading() {
        pgbar_contacts_detail_wait.gone()
        // 发送删除成员的广播
        val intent = Intent()
        intent.action = "delete_contacts_sucess"
        sendBroadcast(intent)
        finishActivity(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_contacts_detail_phone -> {
                if (!hasPhone) {
                    return
                }
                showContactActions()
            }
            R.id.tv_contacts_detail_sendmsg -> {
                // The screen closes in both cases. When it was opened from a chat, nothing more
                // happens; otherwise an openChatActivity broadcast is sent and a C2C chat opens,
                // titled by remark or else name.
                finishActivity(this)
                if (!isFromChatActivity) {
                    val intent = Intent()
                    intent.action = "openChatActivity"
                    sendBroadcast(intent)
                    val chatEntity = ChatInfoEntity(
                            friendImId,
                            TIMConversationType.C2C,
                            if (TextUtils.isEmpty(friendRemark)) friendName else friendRemark,
                            avatarUrl)
                    val bundle = Bundle()
                    bundle.putSerializable(ConversationChatActivity.chatInfoKey, chatEntity)
                    openActivity(bundle, ConversationChatActivity::class.java)
                }
            }
            R.id.iv_vtb_imgbtn2 -> {
                //右press
                showMoreMenu()
            }
            R.id.tv_contacts_detail_add -> {
                val bundle = Bundle()
                bundle.putString(SendFriendCheckMegActivity.friendIdKey, friendImId)
                openActivity(bundle, SendFriendCheckMegActivity::class.java)
            }
            R.id.tv_contacts_detail_delete -> {

                showDeleteMemberDialog()
            }
        }

    }

    private fun showMoreMenu() {
        // Item 0 opens remark editing with the current remark and friend account; the new value
        // comes back only through the changFriendRemarkSucess broadcast. Item 1 asks to delete the
        // friend. The dialog is dismissed after either item.
        val dialog = FilterDialogUtil.createFilterDialog(this, arrayListOf("设置备注", "删除好友"))
        FilterDialogUtil.setItemClickListener(dialog, AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    val bundle = Bundle()
                    bundle.putInt(EditChatInfoActivity.getEditWhichNameKey(), EditChatInfoActivity.getModeRemark())
                    bundle.putString(EditChatInfoActivity.getNameKey(), friendRemark)
                    bundle.putString(EditChatInfoActivity.getFriendIdKey(), friendImId)
                    openActivity(bundle, EditChatInfoActivity::class.java)
                }
                1 -> {
                    //删除好友
                    showDeleteFriendConfirm()
                }
            }
            dialog.dismiss()
        })
    }


    private fun showDeleteMemberDialog() {
        AlertDisplayUtil.showAlert(this, "是否从本店删除该员工", "取消", "删除", object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {
                pgbar_contacts_detail_wait.visible()
                // Success is handled in hideDetailLoading, failures in the notice or alert
                // callbacks, which hide the spinner again.
                presenter.deleteContact(contactsId)
            }

            override fun onNegative() {

            }
        })
    }

    private fun showDeleteFriendConfirm() {
        AlertDisplayUtil.showAlert(this, "确定删除好友吗？", "删除", "取消", object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {

            }

            // The friend delete request is sent from onNegative; onConfirm does nothing.
            override fun onNegative() {
                pgbar_contacts_detail_wait.visible()
                presenter.deleteFriend(friendImId)
            }
        })
    }

    //显示底部弹窗
    private fun showContactActions() {
        val dialog = BottomDialogUtil.createBottomMenuDialog(this, arrayListOf("发送短信", "拨打电话"))
        BottomDialogUtil.setItemClickListener(dialog, AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                //短信
                dialog.dismiss()
                // The SMS intent carries an empty body; ACTION_DIAL only fills the dialer with the
                // number and places no call.
                val uri = Uri.parse("smsto:$mobile")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra("sms_body", "")
                startActivity(intent)
            } else if (position == 1) {
                dialog.dismiss()
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                startActivity(intent)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerRemarkReceiver in initView.
        unregisterReceiver(operateInfoReceiver)
    }
}
