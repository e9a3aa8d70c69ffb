/*
 * Shows the current user's incoming friend requests in a list and lets them accept or refuse the
 * pending ones. The friendship manager loads the requests and reports back through
 * showFriendRequests, which refills requestItems and refreshes the adapter. Each pending row's
 * buttons call the manager's static accept or refuse method. Their callback updates that row in
 * place and sets needRefresh so that onResume reloads the list. Accepting also posts an analytics
 * record, calls finishActivity, opens a one-to-one chat and sends a custom message; a delivered
 * message posts an event bus notice. A receiver, registered in initView and unregistered in
 * onDestroy, finishes the screen on openChatActivity and reloads on deleteFriendSucess, while
 * clickable blocks actions and back navigation during a request.
 */
package com.ixnerix.yst.ui.view.message.conversation.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.TIMConversationType
import com.tencent.TIMFriendFutureItem
import com.tencent.TIMFriendResult
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.eventbus.EBGroupInfoUpdate
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.message.FriendRequestItem
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.vallevan.message.bus.kind.CustomMessage
import com.vallevan.message.manager.FriendshipInfoManager
import com.vallevan.message.viewfeatures.FriendshipMessageView
import kotlinx.android.synthetic.main.activity_friend_requests.*
import org.greenrobot.eventbus.EventBus
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

/**
 * Serves as the FriendshipMessageView the manager reports loaded requests to, and as the list's
 * item click listener.
 */
class FriendRequestsActivity : BaseActivity(), FriendshipMessageView, AdapterView.OnItemClickListener {

    /**
     * Set after an accept or refuse succeeds; onResume checks it and clears it, so each success
     * causes exactly one reload when the screen resumes.
     */
    private var needRefresh = false

    //是否可以点击
    private var clickable = true

    /**
     * Name from the row whose accept or refuse button was tapped last; showAddResult reads it when
     * it builds the event text.
     */
    private var friendName: String? = null

    override fun getLayoutId(): Int = R.layout.activity_friend_requests

    /**
     * Creates the manager with this activity as the view it reports results to.
     */
    override fun readIntentExtras() {
        tbar_layout.setTitleText("好友通知")
        friendshipManager = FriendshipInfoManager(this)
    }

    override fun initView() {
        registerJumpReceiver()
        // Retry puts the state view back to loading and repeats the load; showFriendRequests then
        // switches it to content or empty.
        msv_friendr_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_friendr_state.viewState = MultiStateView.VIEW_STATE_LOADING
                friendshipManager?.loadFriendRequests()
            }

        })
        initListview()
        // First load; the results arrive asynchronously through showFriendRequests.
        friendshipManager?.loadFriendRequests()
        tbar_layout.setNavigationOnClickListener(View.OnClickListener {
            // Back is ignored while an accept or refuse call is waiting for its callback.
            if (!clickable) return@OnClickListener
            finishActivity(this@FriendRequestsActivity)
        })
    }

    //请求消息内容
    private var requestItems: MutableList<FriendRequestItem> = ArrayList()
    /**
     * Bound to requestItems, which showFriendRequests clears and refills in place, so the adapter
     * keeps the same list instance.
     */
    private var adapter: AdapterBase<*>? = null

    //请求页面
    private fun initListview() {
        // Each row shows name, note and avatar, then uses requestState to choose between the
        // accept/refuse buttons and a result label. A state other than 1, 2, 3 or 5 leaves both
        // views as the recycled row last had them.
        adapter = object : AdapterBase<FriendRequestItem>(this, requestItems, R.layout.adapter_friend_request_add) {
            override fun convertView(helper: ViewHolder, item: FriendRequestItem?) {
                if (item == null) return
                helper.setText(R.id.tv_afra_name, item.friendName)
                helper.setText(R.id.tv_afra_last_message, item.noteMsg)
                helper.setImageUrl(R.id.iv_afra_avatar, item.faceUrl, R.mipmap.head_other)

                val operateLayout = helper.getView(R.id.llt_afra_operate) as LinearLayout
                val resultView = helper.getView(R.id.tv_afra_result) as TextView

                val state = item.requestState
                val identifer = item.identifier

                when (state) {
                    1//待同意
                    -> {
                        operateLayout.visibility = View.VISIBLE
                        resultView.visibility = View.GONE
                        // The name is stored on every tap, but the accept call is sent only while
                        // clickable is true, which blocks a second request until the first one
                        // answers.
                        helper.setOnClickListener(R.id.iv_afra_confrim, View.OnClickListener {
                            friendName = item.friendName
                            if (clickable) {
                                toggleWaiting(true)
                                // The callback updates the operateLayout and resultView captured
                                // when this row was bound.
                                FriendshipInfoManager.acceptFriendRequest(identifer, object : TIMValueCallBack<TIMFriendResult> {
                                    override fun onSuccess(timFriendResult: TIMFriendResult) {
                                        toggleWaiting(false)
                                        // Records the new friendship with the analytics endpoint;
                                        // the outcome of that call is not checked.
                                        uploadAddFriendSucess(identifer);
                                        operateLayout.visibility = View.GONE
                                        resultView.visibility = View.VISIBLE
                                        resultView.text = "已同意"
                                        needRefresh = true

                                        finishActivity(this@FriendRequestsActivity)

                                        // Opens a one-to-one chat built from the accepted row's
                                        // identifier, name and avatar, then greets the friend with
                                        // the identifier the server returned.
                                        openChat(item)

                                        //发送一条自定义消息
                                        sendFriendAddedMessage(timFriendResult.identifer)
                                    }

                                    // Clearing the waiting state re-enables the buttons; an empty
                                    // description produces an empty toast text.
                                    override fun onError(code: Int, desc: String) {
                                        toggleWaiting(false)
                                        showToast(if (TextUtils.isEmpty(desc)) "" else desc)
                                    }

                                })
                            }
                        })
                        helper.setOnClickListener(R.id.iv_afra_refuse, View.OnClickListener {
                            friendName = item.friendName
                            if (clickable) {
                                toggleWaiting(true)
                                // Refusal follows the same waiting, callback and row-update
                                // pattern as acceptance, but stays on this screen.
                                FriendshipInfoManager.refuseFriendRequest(identifer, object : TIMValueCallBack<TIMFriendResult> {
                                    override fun onSuccess(timFriendResult: TIMFriendResult) {
                                        toggleWaiting(false)
                                        needRefresh = true
                                        operateLayout.visibility = View.GONE
                                        resultView.visibility = View.VISIBLE
                                        resultView.text = "已拒绝"
                                        // Refusal posts its event bus notice at once, while
                                        // acceptance posts only after the follow-up chat message
                                        // is delivered.
                                        showAddResult(false)
                                    }

                                    override fun onError(code: Int, desc: String) {
                                        toggleWaiting(false)
                                        showToast(if (TextUtils.isEmpty(desc)) "" else desc)
                                    }
                                })
                            }
                        })

                    }

                    // Settled states only show a fixed label and hide the buttons.
                    2//同意
                    -> {
                        operateLayout.visibility = View.GONE
                        resultView.visibility = View.VISIBLE
                        resultView.text = "已同意"
                    }
                    3//拒绝
                    -> {
                        operateLayout.visibility = View.GONE
                        resultView.visibility = View.VISIBLE
                        resultView.text = "已拒绝"
                    }
                    // State 5 is shown as awaiting review, with no actions.
                    5//审核
                    -> {
                        operateLayout.visibility = View.GONE
                        resultView.visibility = View.VISIBLE
                        resultView.text = "等待审核"
                    }
                }
            }
        }
        lv_friendr_friend.adapter = adapter
        // Row taps are handled in onItemClick.
        lv_friendr_friend.onItemClickListener = this
    }

    private var jumpReceiver: BroadcastReceiver? = null

    /**
     * Listens for two actions so that events raised on other screens can close or refresh this
     * one.
     */
    private fun registerJumpReceiver() {
        jumpReceiver = JumpToChatReceiver()
        val filter = IntentFilter()
        filter.addAction("openChatActivity")
        filter.addAction("deleteFriendSucess")
        registerReceiver(jumpReceiver, filter)
    }

    inner class JumpToChatReceiver : BroadcastReceiver() {

        /**
         * Intents without an action are ignored; openChatActivity closes this screen and
         * deleteFriendSucess reloads the requests.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) return
            when (action) {
                //开启会话页面
                "openChatActivity" -> finish()
                "deleteFriendSucess" -> friendshipManager?.loadFriendRequests()
            }
        }
    }

    /**
     * An empty result switches to the empty state and returns before clearing, so requestItems
     * keeps its old rows. Otherwise the list is rebuilt in order, e.g. three loaded items become
     * three FriendRequestItem rows.
     */
    override fun showFriendRequests(message: List<TIMFriendFutureItem>) {
        if (ListUtils.isEmpty(message)) {
            msv_friendr_state.viewState = MultiStateView.VIEW_STATE_EMPTY
            return
        }
        msv_friendr_state.viewState = MultiStateView.VIEW_STATE_CONTENT
        requestItems.clear()
        message.forEach {
            requestItems.add(FriendRequestItem(it))
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Chooses the added or refused text with the stored friendName and posts it as
     * EBGroupInfoUpdate with false as its first argument.
     */
    private fun showAddResult(isAgree: Boolean) {
        var desc = "我 已拒绝添加 $friendName"
        if (isAgree)
            desc = "我 已成功添加 $friendName"
        EventBus.getDefault().post(EBGroupInfoUpdate(false, desc))
    }


    /**
     * Null until readIntentExtras assigns it; every use goes through a safe call.
     */
    private var friendshipManager: FriendshipInfoManager? = null

    /**
     * True disables clicks and shows the progress bar, false restores both; each accept or refuse
     * sets true before the call and false in either callback.
     */
    private fun toggleWaiting(state: Boolean) {
        if (state)
            clickable = false
        else
            clickable = true
        pgbar_friendr_wait.visibility = if (state) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in initView.
        unregisterReceiver(jumpReceiver)
    }

    /**
     * Only accepted rows (state 2) open the contact detail, marked as coming from the friend list
     * and keyed by the identifier; taps on other rows do nothing.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // A null item is skipped before the cast to FriendRequestItem.
        if (parent.adapter.getItem(position) == null) return
        val item = parent.adapter.getItem(position) as FriendRequestItem
        val state = item.requestState
        when (state) {
            2 -> {
                val bundle = Bundle()
                bundle.putBoolean(ContactsDetailActivity.fromFriendListKey, true)
                bundle.putString(ContactsDetailActivity.friendImIdKey, item.identifier)
                openActivity(bundle, ContactsDetailActivity::class.java)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads at most once per success, because the flag is cleared before loading.
        if (needRefresh) {
            needRefresh = false
            friendshipManager?.loadFriendRequests()
        }
    }

    //发送添加成功消息
    private fun sendFriendAddedMessage(identifier: String) {
        // Gets the one-to-one conversation with the new friend by identifier.
        val conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,    //会话类型：单聊
                identifier)                      //会话对方用户帐号
        //构造一条消息
        val message = CustomMessage(12, identifier, null, "已经成功添加好友!").message

        //发送消息
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {//发送消息回调
            // A failed send is ignored, so no event bus notice is posted for this acceptance.
            override fun onError(code: Int, desc: String) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            // Only a delivered message posts the added notice.
            override fun onSuccess(msg: TIMMessage) {
                showAddResult(true)
            }
        })
    }

    //记录接口
    private fun uploadAddFriendSucess(identifier: String) {
        // The payload names the new friend as action_userid and the current user as objectid.
        val params = HashMap<String, Any>()
        params["modules"] = "useraction:1"
        params["action_userid"] = identifier
        params["action"] = "add_friend"
        val userMannager = UserMannager.getInstance()
        // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
        // integer.
        params["objectid"] = Integer.parseInt(userMannager.getUserId())

        val call = Lemon.newPost()
        call.url(ApiConfig.api_Analytics)
        call.params(params)
        // Both outcomes are empty, so the request runs without affecting the screen.
        call.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
            }

            override fun onFailure(errorCode: Int, message: String) {
            }

        })
    }

    /**
     * Passes the friend's identifier, name and avatar as a serializable ChatInfoEntity for a C2C
     * conversation.
     */
    private fun openChat(item: FriendRequestItem) {
        val bundle = Bundle()
        val chatInfo = ChatInfoEntity(item.identifier, TIMConversationType.C2C, item.friendName, item.faceUrl)
        bundle.putSerializable(ConversationChatActivity.chatInfoKey, chatInfo)
        openActivity(bundle, ConversationChatActivity::class.java)
    }
}
