/*
 * Edits one of three names, chosen by the mode extra: the user's nickname in a group (1), a
 * group's name (2) or a friend's remark (3). readIntentExtras reads the mode, the current name and
 * the ids, then setupMode sets the title, hint and input length limit, and initView wires the
 * clear icon and prefills the field. The toolbar text button checks the input and passes it, with
 * the progress bar shown, to the presenter method for the mode. The presenter answers through one
 * of the show methods: a success hides the progress bar, broadcasts the new value under its own
 * action and closes the screen, and an error only hides it and reports.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBTabMsgUpdate
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.message.conversation.EditChatInfoView
import com.ixnerix.yst.ui.presenter.message.conversation.EditChatInfoPresenter
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity
import com.ixnerix.yst.ui.view.message.conversation.group.GroupChatInfoActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_edit_info_name.*
import org.greenrobot.eventbus.EventBus

/**
 * 编辑名称
 *
 */
class EditChatInfoActivity : BaseViewStateActivity<EditChatInfoView, EditChatInfoPresenter>(), EditChatInfoView, View.OnClickListener {

    /**
     * Edit mode, one of the MODE_ constants; it is 0 when the extra is missing, and then no title
     * or hint is set and no request is sent.
     */
    private var mode: Int = 0

    var groupId: String? = null
    var friendId: String? = null
    var mineId: String? = null
    /**
     * Original name as passed in, cut to 15 characters; onClick compares the input against it to
     * skip a request when nothing changed.
     */
    private var name: String? = null
    private var title = ""
    private var buttonText = ""

    override fun createPresenter(): EditChatInfoPresenter =  EditChatInfoPresenter()
    override fun getLayoutId() = R.layout.activity_edit_info_name
    override fun initView() {
        et_name_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // The clear icon shows only while the text holds something besides spaces and
                // control characters (code points up to ' '), so "   " keeps it hidden.
                if (et_name_name.text.toString().trim({ it <= ' ' }).isEmpty()) {
                    iv_name_clean_content.visibility = View.GONE
                } else {
                    iv_name_clean_content.visibility = View.VISIBLE
                }
            }
            override fun afterTextChanged(s: Editable) { }
        })
        // Prefills the field with the passed-in name and puts the cursor at its end; name is set
        // here only if readIntentExtras ran before initView.
        name?.let {
            if (!TextUtils.isEmpty(it)) {
                et_name_name.setText(it)
                et_name_name.setSelection(et_name_name.text.length)
                iv_name_clean_content.visibility = View.VISIBLE
            }
        }
        tv_vtb_textbtn.setOnClickListener(this)
        iv_name_clean_content.setOnClickListener(this)
    }

    override fun readIntentExtras() {
        intent.let {
            it.extras?.let {
                // Each lookup falls back when the extra is absent: 0 for the mode, an empty string
                // for name, groupId and mineId, while friendId stays null.
                mode = it.getInt(getEditWhichNameKey(), 0)
                name = it.getString(getNameKey(), "")
                name?.let {
                    if (!TextUtils.isEmpty(name)) {
                        // Names longer than 15 characters keep their first 15, e.g. a 20-character
                        // group name loses its last 5.
                        if (name?.length?:0 > 15) {
                            name = name?.substring(0, 15)
                        }
                    }
                }
                groupId = it.getString(getGroupIdKey(), "")
                friendId = it.getString(getFriendIdKey())
                mineId = it.getString(getMineIdKey(), "")
            }
        }
        // setupMode writes to the input field and the toolbar, so the views must already exist
        // when the extras are read.
        setupMode(mode)
    }

    override fun showEditError(code: Int, msg: String) {
        pgbar_login.visibility = View.GONE
        // The progress bar is hidden first; the token-invalid code gets a dialog and any other
        // code a toast with the message.
        when(code){
            MultiStateView.CODE_TOKEN_INVALID-> {
                AlertDisplayUtil.showUserInfoFailureDialog(this, msg)
            }
            else -> { showToast(this, msg) }
        }
    }

    override fun showInfoMessage(nickName: String) {
        pgbar_login.visibility = View.GONE
        val intent = Intent()
        intent.action = "changNickNameSucess"
        // Nickname success: the new nickname goes out under GroupChatInfoActivity's nickname key,
        // then the screen closes.
        intent.putExtra(GroupChatInfoActivity.readNickNameKey(), nickName)
        sendBroadcast(intent)
        finishActivity(this)
    }

    override fun showSaveMessage(groupName: String) {
        pgbar_login.visibility = View.GONE
        val intent = Intent()
        intent.action = "changGroupNameSucess"
        // Group-name success follows the same steps as showInfoMessage, with its own action and
        // GroupChatInfoActivity's group-name key.
        intent.putExtra(GroupChatInfoActivity.readGroupNameKey(), groupName)
        sendBroadcast(intent)
        finishActivity(this)

    }

    /**
     * EditChatInfoView
     * 修改备注成功
     */

    override fun showEditToast(remark: String) {
        // Remark success also posts the remark with friendId on EventBus, before the broadcast
        // that uses ContactsDetailActivity's key.
        EventBus.getDefault().post(EBTabMsgUpdate(remark, friendId))
        pgbar_login.visibility = View.GONE
        val intent = Intent()
        intent.action = "changFriendRemarkSucess"
        intent.putExtra(ContactsDetailActivity.friendRemarkKey, remark)
        sendBroadcast(intent)
        finishActivity(this)
    }

    /**
     * 按编辑类型设置标题、提示和最大长度
     */
    fun setupMode(mode: Int){
        // The limit defaults to 5 characters and only the group-name mode raises it to 15, so
        // nickname and remark keep 5; the hint line under the field is shown only in nickname
        // mode.
        var maxLength = 5
        if (mode == MODE_NICKNAME) {
            title = "我在本群的昵称"
            buttonText = "完成"
            et_name_name.hint = "请输入昵称"
            tv_name_hint.visibility = View.VISIBLE
        } else if (mode == MODE_GROUP_NAME) {
            title = "群聊名称"
            buttonText = "完成"
            et_name_name.hint = "请输入群聊名称"
            maxLength = 15
        } else if (mode == MODE_REMARK) {
            title = "设置备注"
            buttonText = "完成"
            et_name_name.hint = "请输入备注名称"
        }
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(maxLength)

        // Assigning a new array replaces any filters the field had with this single length filter.
        et_name_name.filters = filters
        toolbar.setTitleText(title)
        toolbar.setTextBtnText(buttonText)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_name_clean_content-> {
                et_name_name.setText("")
                iv_name_clean_content.visibility = View.GONE
            }
            R.id.tv_vtb_textbtn-> {
                // Whitespace and control characters are trimmed from both ends, so "  Ann  " is
                // checked and sent as "Ann".
                val name = et_name_name.text.toString().trim({ it <= ' ' })
                var tips = ""
                // Empty input gets a mode-specific toast and stops here without a request.
                if (TextUtils.isEmpty(name)) {
                    if (mode == MODE_NICKNAME) {
                        tips = "昵称不能为空"
                    } else if (mode == MODE_GROUP_NAME) {
                        tips = "群聊名称不能为空"
                    } else if (mode == MODE_REMARK) {
                        tips = "备注名称不能为空"
                    }
                    showToast(this, tips)
                    return
                }

                // Unchanged input closes the screen without calling the presenter.
                if (TextUtils.equals(name, this.name)) {
                    finishActivity(this)
                    return
                }

                // The progress bar stays up until one of the show callbacks hides it.
                pgbar_login.visibility = View.VISIBLE
                when {
                    mode == MODE_NICKNAME -> presenter.modifyGroupMemberNameCard(groupId, mineId, name)
                    mode == MODE_GROUP_NAME -> presenter.modifyGroupName2(groupId, name)
                    mode == MODE_REMARK -> presenter.setFriendRemark2(friendId, name)
                }
            }
        }
    }


    /**
     * Extra keys and mode values; callers read them through the getters to build the intent that
     * readIntentExtras reads.
     */
    companion object {
        private var nameKey = "name"
        private var editWhichNameKey = "editWhichName"
        private var mineIdKey = "mineId"
        private var groupIdKey = "groupId"
        private var friendIdKey = "friendId"

        private var MODE_NICKNAME = 1
        private var MODE_GROUP_NAME = 2
        private var MODE_REMARK = 3

        fun getMineIdKey() = mineIdKey
        fun getGroupIdKey() = groupIdKey
        fun getFriendIdKey() = friendIdKey
        fun getNameKey() = nameKey
        fun getEditWhichNameKey() = editWhichNameKey
        fun getModeRemark() = MODE_REMARK


    }
}
