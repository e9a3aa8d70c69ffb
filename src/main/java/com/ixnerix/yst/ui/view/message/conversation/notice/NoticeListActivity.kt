/*
 * Offers two entries, one opening group notices and one opening friend requests. A receiver
 * registered in initView and unregistered in onDestroy finishes this screen on the
 * openChatActivity broadcast. FriendRequestsActivity finishes on the same broadcast, so both
 * screens close when a chat is opened.
 */
package com.ixnerix.yst.ui.view.message.conversation.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_notice_list

    override fun readIntentExtras() {
    }

    override fun initView() {
        registerJumpReceiver()

        miv_notice_list_group.setOnClickListener(View.OnClickListener {
            openActivity(GroupNoticeActivity::class.java)
        })

        miv_notice_list_friend.setOnClickListener(View.OnClickListener {
            openActivity(FriendRequestsActivity::class.java)
        })
    }

    private var jumpReceiver: JumpToChatReceiver? = null

    private fun registerJumpReceiver() {
        jumpReceiver = JumpToChatReceiver()
        val filter = IntentFilter()
        filter.addAction("openChatActivity")
        registerReceiver(jumpReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers a destroy that happens before initView has registered the
        // receiver.
        jumpReceiver?.let {
            unregisterReceiver(jumpReceiver)
        }
    }

    inner class JumpToChatReceiver : BroadcastReceiver() {

        /**
         * Intents with no action are ignored; any action other than openChatActivity is also
         * ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (TextUtils.isEmpty(action)) return
            when (action) {
                //开启会话页面
                "openChatActivity" -> finish()
            }
        }

    }

}
