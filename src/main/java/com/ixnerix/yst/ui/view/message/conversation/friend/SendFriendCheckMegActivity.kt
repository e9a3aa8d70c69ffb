/*
 * Lets the user edit a friend-request message and send it through the presenter, then reports the
 * outcome. readIntentExtras fills the friend fields, clickIndex and loginUserName, and initView
 * uses loginUserName to prefill the message. A click on the send button shows pgbar_login, which
 * also serves as the busy flag. Every presenter callback hides it again. On success the activity
 * broadcasts clickIndex and finishes.
 */
package com.ixnerix.yst.ui.view.message.conversation.friend

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.ui.bridge.message.conversation.SendFriendCheckMegView
import com.ixnerix.yst.ui.presenter.message.conversation.SendFriendCheckMegPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_send_chekmsg.*

class SendFriendCheckMegActivity :BaseViewStateActivity<SendFriendCheckMegView,SendFriendCheckMegPresenter>(),SendFriendCheckMegView,View.OnClickListener{

    var friendId:String?=null
    var friendMobile:String?=null
    var loginUserName:String?=null
    var hasFriendMobile=false
    var clickIndex=0  //点击相应item的position

    override fun initView() {
        et_addfriend_txt.setText("我是"+loginUserName+"希望加你为好友")
        et_addfriend_txt.setSelection(et_addfriend_txt.length())
        tv_vtb_textbtn.setOnClickListener (this )
    }

    override fun readIntentExtras() {
        intent.extras?.let {
            friendId=it.getString(friendIdKey,"")
            friendMobile= it.getString(friendMobileKey,"无")
            clickIndex=it.getInt(clickIndexKey,-1)
        }
        // The "无" default marks a missing number, so any other value routes the click to
        // checkFriendMobile.
        hasFriendMobile=!TextUtils.equals(friendMobile,"无")
        loginUserName=UserMannager.getInstance().loadMember().name

    }

    override fun getLayoutId()=R.layout.activity_send_chekmsg

    override fun createPresenter()= SendFriendCheckMegPresenter()



    override fun showCheckMessage(resultMsg: String) {
        pgbar_login.visibility= View.GONE
        showToast(resultMsg)
        sendResultBroadcast()
        finishActivity(this)
    }

    fun sendResultBroadcast() {
        val  intent= Intent()
        // The key comes from AddFriendFromAddressBookActivity so its receiver can read the value
        // back, and it is -1 when the extra was absent.
        intent.putExtra(AddFriendFromAddressBookActivity.clickIndexKey,clickIndex)
        intent.action="sendFriendCheckSucess"
        sendBroadcast(intent)
    }


    override fun showCheckError(msg: String,errorCode:Int) {
        pgbar_login.visibility= View.GONE
        // A token-invalid code opens a dialog, while every other error is only toasted.
        if (errorCode!= MultiStateView.CODE_TOKEN_INVALID) showToast(msg)
        else{
            AlertDisplayUtil.showUserInfoFailureDialog(this,msg)
        }
    }

    override fun showCheckWarning(msg: String, errorCode: Int) {
        pgbar_login.visibility= View.GONE
        // Code 30540 gets fixed text in place of the server message.
        showToast(if (errorCode==30540)"好友请求发送频繁" else msg)

    }

    override fun dismissCheckDialog() {
        pgbar_login.visibility= View.GONE
        showToast("发送成功")
        sendResultBroadcast()
        finishActivity(this)
    }

    override fun onClick(view:View) {
        when(view.id){
            R.id.tv_vtb_textbtn->{
                // A visible bar means a request is in flight, so repeated taps are ignored.
                if (pgbar_login.visibility==View.VISIBLE) return
                 val content= et_addfriend_txt.text.toString().trim { it <= ' ' }
                // A blank message returns silently without showing progress.
                if (TextUtils.isEmpty(content)) return

                pgbar_login.visibility= View.VISIBLE
                // With a number, the typed content is not passed on, and only the mobile is
                // checked.
                if (hasFriendMobile) presenter.checkFriendMobile(friendMobile!!)
                else presenter.addFriend2(friendId!!,content)
            }

        }

    }

    companion object {

        val friendIdKey="friendId"
        /**
         * Callers must use these exact key strings, spelling included.
         */
        val friendMobileKey="friendMoblie"
        val clickIndexKey="clickIndex"
    }
}
