/*
 * Lets the user edit a group's announcement, capped at 100 characters, and submit it through the
 * presenter. readIntentExtras takes the group id and current text from the launching intent.
 * initView then fills the field, shows the remaining count, hides the owner row and divider, and
 * unlocks editing. The toolbar text button trims the input and, if anything is left, shows a
 * progress bar and calls modifyGroupNotice. The presenter answers with showNotifyMessage or
 * showNotifyError, and both hide that progress bar again.
 */
package com.ixnerix.yst.ui.view.message.conversation.group

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.message.conversation.GroupChatNotifactionView
import com.ixnerix.yst.ui.presenter.message.conversation.GroupChatNotifactionPresenter

class GroupChatNotifactionActivity : BaseViewStateActivity<GroupChatNotifactionView, GroupChatNotifactionPresenter>(), GroupChatNotifactionView, View.OnClickListener {

    companion object {
        /**
         * Keys the launching intent must use; initView reads the text under notificationKey with
         * !!, so that extra has to be present.
         */
        var notificationKey = "notification"
        var ownerKey = "isOwener"
        var groupIdKey = "groupId"
    }

    /**
     * Failure callback: stops the spinner started in onClick and shows the server message, leaving
     * the screen open so the user can submit again.
     */
    override fun showNotifyError(code: Int, msg: String) {
        getViewCached(R.id.pgbar_gnotifaction_wait)!!.setVisibility(View.GONE)
        showToast(this, msg)
    }

    /**
     * Success callback: broadcasts the new text under the extra key GroupChatInfoActivity
     * supplies, so a registered receiver can refresh, then closes this screen.
     */
    override fun showNotifyMessage(notificationText: String) {
        getViewCached(R.id.pgbar_gnotifaction_wait)!!.setVisibility(View.GONE)
        val intent = Intent()
        intent.action = "changGroupNotifactionSucess"
        intent.putExtra(GroupChatInfoActivity.readGroupNotificationKey(), notificationText)
        sendBroadcast(intent)
        finishActivity(this)
    }

    override fun createPresenter(): GroupChatNotifactionPresenter = GroupChatNotifactionPresenter()

    override fun getLayoutId(): Int = R.layout.activity_group_notifaction

    override fun initView() {
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).setText(notification)
        (getViewCached(R.id.tv_gnotifaction_txt_nums)as TextView).setText("还能输入" + (100 - notification!!.length) + "字符")
        (getViewCached(R.id.rlt_gnotifaction_owner)as RelativeLayout).setVisibility(View.GONE)
        getViewCached(R.id.v_gnotifaction_line)!!.setVisibility(View.GONE)
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).addTextChangedListener(EditChangedListener())
        // Edit mode starts on, so the first tap on the toolbar button submits instead of switching
        // modes.
        isEditMode = true
        setEditable(true)
        (getViewCached(R.id.tv_vtb_textbtn)as TextView).setOnClickListener(this)
    }

    var groupId:String?=null
    var notification:String?=null
    var isEditMode= false
    /**
     * If the intent has no extras, groupId and notification stay null; the toolbar button is
     * labelled here for submitting.
     */
    override fun readIntentExtras() {
        val intent = intent
        val values = intent.extras
        if (null != values) {
            groupId = values.getString(GroupChatNotifactionActivity.groupIdKey)
            notification = values.getString(GroupChatNotifactionActivity.notificationKey)
            var ownNotifaction = values.getBoolean(GroupChatNotifactionActivity.ownerKey)
        }

        toolbar.setTextBtnText("完成")
    }



    internal inner class EditChangedListener : TextWatcher {
        val maxLength =100
        var selectionStart: Int = 0
        var selectionEnd: Int = 0
        var lastText: CharSequence? = null
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastText = s
        }

        /**
         * Runs on every edit; for example, 37 characters shows 63 remaining.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            (getViewCached(R.id.tv_gnotifaction_txt_nums)as TextView).setText("还能输入" + (maxLength - s.length) + "字符")
        }

        /**
         * Selection is read after the change, so the cursor sits just past newly typed text.
         */
        override fun afterTextChanged(s: Editable) {
            selectionStart = (getViewCached(R.id.et_gnotifaction_txt)as EditText).selectionStart
            selectionEnd = (getViewCached(R.id.et_gnotifaction_txt)as EditText).selectionEnd
            // Over the limit, one span is cut, from the character before the cursor to the
            // selection end. Typing a 101st character at the end gives start=end=101, so index 100
            // is deleted and 100 characters remain. The following setText fires this watcher
            // again.
            if ((lastText?.length ?: 0) > maxLength) {
                showToast(this@GroupChatNotifactionActivity, "你输入的字数已经超过了限制！")
                s.delete(selectionStart - 1, selectionEnd)
                val tempSelection = selectionStart;
                (getViewCached(R.id.et_gnotifaction_txt)as EditText).setText(s)
                (getViewCached(R.id.et_gnotifaction_txt)as EditText).setSelection(tempSelection);
            }
        }
    }

    /**
     * Toggles every touch and focus property of the field together, so it can't be half enabled.
     */
    fun setEditable(isEditable: Boolean) {
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).isClickable = isEditable
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).isFocusable = isEditable
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).isFocusableInTouchMode = isEditable
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).isLongClickable = isEditable
        (getViewCached(R.id.et_gnotifaction_txt)as EditText).isCursorVisible = isEditable

        if (isEditable) {
            (getViewCached(R.id.et_gnotifaction_txt)as EditText).requestFocus()
            // Puts the cursor after the loaded announcement text.
            if (!TextUtils.isEmpty(notification)) {
                (getViewCached(R.id.et_gnotifaction_txt)as EditText).setSelection(notification!!.length)
            }
        } else {
            (getViewCached(R.id.et_gnotifaction_txt)as EditText).clearFocus()
        }
    }

    override fun onClick(view:View){

        when (view.id) {
            R.id.tv_vtb_textbtn-> {
                if (isEditMode) {
                    var intro = (getViewCached(R.id.et_gnotifaction_txt)as EditText).getText().toString();
                    //去掉前后空格符号
                    var start = 0
                    var end = intro.length - 1
                    var isStart = true
                    while (start <= end) {
                        val isSpace = intro.get(if (isStart) start else end) <= ' '
                        if (isStart) {
                            if (isSpace) {
                                start++
                            } else {
                                isStart = false
                            }
                        } else {
                            if (isSpace) {
                                end--
                            } else {
                                break
                            }
                        }
                    }
                    intro = intro.subSequence(start, end + 1).toString()
                    // Announcements that are blank after trimming are refused with a toast and
                    // nothing is sent.
                    if (android.text.TextUtils.isEmpty(intro)) {
                        showToast("公告不能为空")
                        return
                    }

                    // The spinner stays visible until one of the presenter callbacks hides it.
                    getViewCached(R.id.pgbar_gnotifaction_wait)!!.setVisibility(View.VISIBLE)
                    presenter.modifyGroupNotice(groupId!!, intro)
                } else {
                    isEditMode = true
                    toolbar.setTextBtnText("完成")
                    (getViewCached(R.id.rlt_gnotifaction_owner)as RelativeLayout).setVisibility(View.GONE)
                    getViewCached(R.id.v_gnotifaction_line)!!.setVisibility(View.GONE)
                    setEditable(true)
                }
            }
        }
    }

    /**
     * Looks each id up once and keeps it in a map created on first use.
     */
    public fun getViewCached(Id:Int):View?{
        if (viewCache == null){
            viewCache =HashMap<Int,View?>()
        }
        var view = viewCache!!.get(Id)
        // A null result is stored but fails this check, so the lookup is tried again next time.
        if (view == null){
            view = findViewById(Id)
            viewCache!!.put(Id,view)
        }
        return view;
    }

    private var viewCache: HashMap<Int, View?>? = null
}
