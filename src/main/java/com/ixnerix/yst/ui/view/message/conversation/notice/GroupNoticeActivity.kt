/*
 * Shows the group notice list and lets the user accept, refuse or open each entry. The list merges
 * pending group requests fetched through GroupInfoManager with invites stored by
 * LocalGroupNoticeMannager. readIntentExtras builds the managers, then initView binds the adapter
 * and requests up to 100 server items. Results come back through onGetGroupManageMessage, which
 * refills noticeList in place, so the adapter (holding that same list) only needs a refresh. Row
 * controls depend on noticeState, and the idle flag set by showWaitProgress blocks clicks and back
 * navigation while a request is in flight.
 */
package com.ixnerix.yst.ui.view.message.conversation.notice

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.tencent.TIMCallBack
import com.tencent.TIMConversationType
import com.tencent.TIMGroupManager
import com.tencent.TIMGroupPendencyItem
import com.tencent.TIMGroupSelfInfo
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.eventbus.EBGroupInfoUpdate
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.message.GroupNoticeEntity
import com.ixnerix.yst.entity.message.LocalGroupNoticeEntity
import com.ixnerix.yst.entity.message.MsgStatusEntity
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.utils.LocalGroupNoticeMannager
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.message.CustomMsgUtil
import com.ixnerix.yst.weight.MultiStateView
import com.vallevan.message.bus.utils.TimMessageUtil
import com.vallevan.message.manager.GroupInfoManager
import com.vallevan.message.viewfeatures.GroupManageMessageView
import org.greenrobot.eventbus.EventBus
import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import java.util.Collections

/**
 * Implements GroupManageMessageView so that GroupInfoManager(this) can hand its results back
 * through onGetGroupManageMessage.
 */
class GroupNoticeActivity : BaseActivity(), GroupManageMessageView, AdapterView.OnItemClickListener {

    private var localNoticeManager: LocalGroupNoticeMannager? = null

    private var groupInfoManager: GroupInfoManager? = null //通知消息管理类

    private var adapter: AdapterBase<GroupNoticeEntity>? = null

    private var imUserId: String? = null //IM 用户id

    /**
     * Set when a server request is accepted or refused; onResume clears it and reloads the list
     * once.
     */
    private var reloadPending: Boolean = false  //重新加载

    /**
     * Together with lastMsgId, used to skip a local notice that repeats the one just read; both
     * fields are reset at the start of each load, so the check stays within one call.
     */
    private var lastMsgTime = 0L //上一个消息的时间戳

    private var groupName: String? = null

    /**
     * The adapter is built over this same instance, so the list must be changed in place
     * (clear/add/remove) rather than reassigned, or the adapter would keep showing the old list.
     */
    private var noticeList = ArrayList<GroupNoticeEntity>()

    /**
     * True when no request is running; showWaitProgress(true) makes it false until
     * showWaitProgress(false) is called.
     */
    private var idle = true

    /**
     * Starts at "0" with lastMsgTime 0, so the first local notice is skipped only if its id is "0"
     * and its time is 0.
     */
    private var lastMsgId = "0"

    override fun getLayoutId(): Int = R.layout.activity_friend_requests

    override fun initView() {
        // Retry puts the view into the loading state and asks the server again through
        // showLoadError.
        findViewById<MultiStateView>(R.id.msv_friendr_state).setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                showLoadError()
            }
        })
        initListView()
        // groupInfoManager is created in readIntentExtras, before this runs. The list view is set
        // up first so results land in an existing adapter.
        groupInfoManager?.loadGroupManageMessage(100)
        // Back is ignored while a request started here is still pending.
        toolbar.setNavigationOnClickListener {
            if (!idle) return@setNavigationOnClickListener
            finishActivity(this)
        }
    }

    override fun readIntentExtras() {
        toolbar.setTitleText("群通知")
        groupInfoManager = GroupInfoManager(this)
        localNoticeManager = LocalGroupNoticeMannager.getInstance()
        this.imUserId = UserMannager.getInstance().loadMember().im_userid
    }


    private fun initListView() {
        // The adapter renders noticeList directly; rows are bound by convertView according to each
        // entity's noticeState.
        this.adapter = object : AdapterBase<GroupNoticeEntity>(this@GroupNoticeActivity, noticeList, R.layout.adapter_group_notice) {

            override fun convertView(helper: ViewHolder, entity: GroupNoticeEntity?) {
                if (entity == null) {
                    return
                }
                // Captured at bind time and used later by removeNotice inside asynchronous
                // callbacks.
                val position = helper.position
                helper.setText(R.id.tv_agn_name, entity.titleTxt)
                helper.setText(R.id.tv_agn_last_message, entity.message)
                val lltNoOperate = helper.getView(R.id.llt_agn_operate) as LinearLayout
                val tvResult = helper.getView(R.id.tv_agn_result) as TextView
                val noticeState = entity.noticeState
                // States 3 and 6 and above use the head_other placeholder; all lower states except
                // 3 use head_group.
                when {
                    noticeState == 3 || noticeState >= 6 -> helper.setImageUrl(R.id.iv_agn_avatar, entity.avatar, R.mipmap.head_other)
                    else -> helper.setImageUrl(R.id.iv_agn_avatar, entity.avatar, R.mipmap.head_group)
                }
                // States 1/9 show agreed text and 2/10 show refused text. States 3 and 6 show the
                // accept/refuse buttons. States 4, 5, 7 and 8 hide both the buttons and the result
                // text.
                when (noticeState) {
                    1, 9 -> {
                        lltNoOperate.visibility = View.GONE
                        tvResult.visibility = View.VISIBLE
                        tvResult.text = "已同意"
                    }
                    2, 10 -> {
                        lltNoOperate.visibility = View.GONE
                        tvResult.visibility = View.VISIBLE
                        tvResult.text = "已拒绝"
                    }
                    3 -> {
                        lltNoOperate.visibility = View.VISIBLE
                        tvResult.visibility = View.GONE
                        val data = entity.data
                        // State 3 wraps a server pendency item, so accept and refuse go straight
                        // to entity.data. On success the row switches to the result text in place
                        // rather than waiting for a reload.
                        helper.setOnClickListener(R.id.iv_agn_confrim, View.OnClickListener {
                            if (!idle) return@OnClickListener
                            showWaitProgress(true)
                            data.accept("", object : TIMCallBack {
                                override fun onError(i: Int, s: String) {
                                    // An empty error description produces an empty toast rather
                                    // than no toast.
                                    showToast(if (TextUtils.isEmpty(s)) "" else s)
                                    showWaitProgress(false)
                                }

                                override fun onSuccess() {
                                    reloadPending = true
                                    lltNoOperate.visibility = View.GONE
                                    tvResult.visibility = View.VISIBLE
                                    tvResult.text = "已同意"
                                    // openGroupChat finishes this screen, so an accepted request
                                    // leads straight into the group chat.
                                    openGroupChat(entity)
                                    showWaitProgress(false)
                                }
                            })
                        })
                        helper.setOnClickListener(R.id.iv_agn_refuse, View.OnClickListener {
                            if (!idle) return@OnClickListener
                            showWaitProgress(true)
                            data.refuse("", object : TIMCallBack {
                                override fun onError(i: Int, s: String) {
                                    showToast(if (TextUtils.isEmpty(s)) "" else s)
                                    showWaitProgress(false)
                                }

                                override fun onSuccess() {
                                    reloadPending = true
                                    lltNoOperate.visibility = View.GONE
                                    tvResult.visibility = View.VISIBLE
                                    tvResult.text = "已拒绝"
                                    showWaitProgress(false)
                                }
                            })
                        })

                    }
                    4, 5 -> {
                        lltNoOperate.visibility = View.GONE
                        tvResult.visibility = View.GONE
                    }
                    // State 6 is a locally stored invite. Accepting sends a join request for the
                    // invite's group; both outcomes then reply to the inviter with a C2C custom
                    // message.
                    6 -> {
                        lltNoOperate.visibility = View.VISIBLE
                        tvResult.visibility = View.GONE
                        val localData = entity.localData
                        val groupEntity = localData.group
                        val groupId = entity.groupChatId
                        // Inviter's IM id, used as the C2C conversation peer for the reply
                        // message.
                        val sendUid = localData.member.id
                        helper.setOnClickListener(R.id.iv_agn_confrim, View.OnClickListener {
                            if (!idle) return@OnClickListener
                            groupName = entity.titleTxt
                            showWaitProgress(true)
                            TIMGroupManager.getInstance().applyJoinGroup(groupEntity.id, "申请加群", object : TIMCallBack {
                                override fun onError(code: Int, desc: String) {
                                    when (code) {
                                        // Error 10013 is handled like success: the status is saved
                                        // and the chat is opened, but no update event or reply
                                        // message is sent.
                                        10013 -> {
                                            localData.setStatus(MsgStatusEntity(true, true))
                                            localNoticeManager?.saveNotice(localData)
                                            lltNoOperate.visibility = View.GONE
                                            tvResult.visibility = View.VISIBLE
                                            tvResult.text = "已同意"
                                            openGroupChat(entity)
                                        }
                                        // The row and its stored notice are both dropped, so the
                                        // invite will not reappear on the next load.
                                        10010 -> {
                                            showToast("该群不存在")
                                            removeNotice(position, localData)
                                        }
                                        else -> showToast("操作失败")
                                    }
                                    // Reached on every error branch, so the busy state always
                                    // clears after a failed join.
                                    showWaitProgress(false)
                                }

                                // The status is saved before the chat opens. The progress bar
                                // stays up until the reply message finishes sending, whether that
                                // send succeeds or fails.
                                override fun onSuccess() {
                                    localData.setStatus(MsgStatusEntity(true, true))
                                    localNoticeManager?.saveNotice(localData)
                                    lltNoOperate.visibility = View.GONE
                                    tvResult.visibility = View.VISIBLE
                                    tvResult.text = "已同意"
                                    openGroupChat(entity)
                                    postGroupInfoUpdate(true)
                                    // If no reply message can be built, the join still counts and
                                    // only the progress is cleared.
                                    val message = CustomMsgUtil.createGroupInviteMessage(10, 2, groupEntity.id, groupEntity.name)
                                    if (message != null) {
                                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, sendUid).sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                                            override fun onSuccess(timMessage: TIMMessage) {
                                                showWaitProgress(false)
                                            }

                                            override fun onError(code: Int, desc: String) {
                                                showWaitProgress(false)
                                            }
                                        })
                                    } else {
                                        showWaitProgress(false)
                                    }
                                }
                            })
                        })
                        // Refusing makes no group call; only the reply message to the inviter is
                        // sent. The local status is saved only when that send succeeds, or fails
                        // with 10007.
                        helper.setOnClickListener(R.id.iv_agn_refuse, View.OnClickListener {
                            if (!idle) return@OnClickListener
                            groupName = entity.titleTxt
                            showWaitProgress(true)
                            val message = CustomMsgUtil.createGroupInviteMessage(10, 3, groupEntity.id, groupEntity.name)
                            if (message != null) {
                                TIMManager.getInstance().getConversation(TIMConversationType.C2C, sendUid).sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                                    override fun onSuccess(timMessage: TIMMessage) {
                                        // The second MsgStatusEntity flag is false here and true
                                        // on accept; the first flag is true in both cases.
                                        localData.setStatus(MsgStatusEntity(true, false))
                                        localNoticeManager?.saveNotice(localData)
                                        lltNoOperate.visibility = View.GONE
                                        tvResult.visibility = View.VISIBLE
                                        tvResult.text = "已拒绝"
                                        showWaitProgress(false)
                                        postGroupInfoUpdate(false)
                                    }

                                    override fun onError(code: Int, desc: String) {
                                        when (code) {
                                            10007 -> {
                                                localData.setStatus(MsgStatusEntity(true, false))
                                                localNoticeManager?.saveNotice(localData)
                                                lltNoOperate.visibility = View.GONE
                                                tvResult.visibility = View.VISIBLE
                                                tvResult.text = "已拒绝"
                                            }
                                            10010 -> {
                                                showToast("该群不存在")
                                                removeNotice(position, localData)
                                            }
                                            else -> showToast("操作失败")
                                        }
                                        showWaitProgress(false)
                                    }

                                })
                            } else {
                                // If no message can be built, the notice is left unchanged and a
                                // failure toast is shown.
                                showWaitProgress(false)
                                showToast("操作失败")
                            }
                        })
                    }
                    7, 8 -> {
                        lltNoOperate.visibility = View.GONE
                        tvResult.visibility = View.GONE
                    }

                }
            }

        }
        // This activity is the item click listener, so taps go to onItemClick, which applies the
        // idle gate.
        findViewById<ListView>(R.id.lv_friendr_friend).adapter = adapter
        findViewById<ListView>(R.id.lv_friendr_friend).onItemClickListener = this
    }

    private fun showLoadError() {
        findViewById<MultiStateView>(R.id.msv_friendr_state).viewState = MultiStateView.VIEW_STATE_LOADING
        groupInfoManager?.loadGroupManageMessage(100)
    }

    /**
     * Rebuilds the whole list on every load: server items first, then local notices, then a sort.
     * The duplicate-tracking fields are reset here.
     */
    override fun onGetGroupManageMessage(message: List<TIMGroupPendencyItem>) {
        noticeList.clear()
        lastMsgTime = 0L
        lastMsgId = "0"
        if (!ListUtils.isEmpty(message)) {
            val pendencyList = ArrayList<TIMGroupPendencyItem>()
            message.forEach {
                // An item is kept only if its handledMsg is not "同意" and its requestMsg is not
                // "申请加群". Matching either string drops the item.
                if (!TextUtils.equals(it.handledMsg, "同意") && !TextUtils.equals(it.requestMsg, "申请加群")) {
                    pendencyList.add(it)
                }
            }
            pendencyList.forEach { noticeList.add(GroupNoticeEntity(it)) }
        }
        // Local notices whose sender is the current IM user are skipped; notices with an empty
        // sender id are always added.
        val noticesForCurrentUser = localNoticeManager?.noticesForCurrentUser
        noticesForCurrentUser?.forEach {
            val sendUid = it.member.id
            // Only the immediately preceding notice is compared. For ids A, A, B, A with equal
            // times, the second A is skipped, but the last A is added.
            if (TextUtils.equals(it.id, lastMsgId) && lastMsgTime == it.time) return@forEach
            lastMsgTime = it.time
            lastMsgId = it.id
            if (TextUtils.isEmpty(sendUid)) {
                noticeList.add(GroupNoticeEntity(it))
                return@forEach
            }
            if (TextUtils.equals(imUserId, sendUid)) return@forEach
            noticeList.add(GroupNoticeEntity(it))
        }
        if (ListUtils.isEmpty(noticeList)) {
            findViewById<MultiStateView>(R.id.msv_friendr_state).viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            // Sorting uses MsgTimeComparator; a single-item list is left as is.
            if (noticeList.size > 1) Collections.sort(noticeList, MsgTimeComparator)
            adapter?.notifyDataSetChanged()
            findViewById<MultiStateView>(R.id.msv_friendr_state).viewState = MultiStateView.VIEW_STATE_CONTENT
        }
    }

    private fun postGroupInfoUpdate(isAgree: Boolean) {
        // groupName is the title of the row whose button was last clicked.
        val message = if (isAgree) "我 同意加入 " + groupName + " 群" else "我 拒绝加入 " + groupName + " 群"
        EventBus.getDefault().post(EBGroupInfoUpdate(true, message))
    }

    /**
     * Shows or hides the wait bar and sets idle to the opposite, so every idle check follows the
     * bar's visibility.
     */
    private fun showWaitProgress(show: Boolean) {
        idle = !show
        findViewById<View>(R.id.pgbar_friendr_wait).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (!idle) {
            return
        }
        // The item at the tapped position is taken from the adapter and cast to GroupNoticeEntity.
        val entity = adapter?.getItem(position) as GroupNoticeEntity
        // Only rows in states 1, 2, 7, 8 and 9 open the chat, and only after the membership check
        // below.
        if (entity.noticeState == 1
                || entity.noticeState == 2
                || entity.noticeState == 7
                || entity.noticeState == 8
                || entity.noticeState == 9) {
            showWaitProgress(true)
            val groupId = entity.groupChatId
            verifyMembership(groupId, entity, position)   //判断是否是群的成员
        }

    }

    override fun onResume() {
        super.onResume()
        // The reload runs at most once per flag set, since the flag is cleared first.
        if (this.reloadPending) {
            this.reloadPending = false
            this.showLoadError()
        }
        // Resets the stored unread count to 0 before asking TimMessageUtil to refresh it.
        DataStoreUtil.getInstance(this).saveKey("groupunread", 0);  //先设置为0 再调用
        TimMessageUtil.refreshGroupUnread()

    }

    /**
     * Removes the row at index i and deletes its stored notice. The unread count is refreshed only
     * when the first row is removed.
     */
    private fun removeNotice(i: Int, entity: LocalGroupNoticeEntity) {
        noticeList.removeAt(i)
        adapter?.notifyDataSetChanged()
        if (noticeList.size == 0) {
            findViewById<MultiStateView>(R.id.msv_friendr_state).viewState = MultiStateView.VIEW_STATE_EMPTY
        }
        localNoticeManager?.deleteNotice(entity)
        if (i == 0) {
            TimMessageUtil.refreshGroupUnread()
        }
    }

    /**
     * Asks the server for the user's own info in groupId. On success the chat opens; error 10007
     * or 10010 removes the row at position.
     */
    fun verifyMembership(groupId: String, item: GroupNoticeEntity, position: Int) {
        TIMGroupManager.getInstance().getSelfInfo(groupId, object : TIMValueCallBack<TIMGroupSelfInfo> {
            override fun onError(code: Int, desc: String) {
                //10007 ：不是成员
                //10010 :群已解散
                showWaitProgress(false)
                if (code == 10007) {
                    showToast("你已不是该群成员")
                    val localData = item.localData
                    removeNotice(position, localData)
                } else if (code == 10010) {
                    showToast("该群已解散")
                    val localData = item.localData
                    removeNotice(position, localData)
                } else {
                    // Any other error still opens the chat, so only 10007 and 10010 block it.
                    openGroupChat(item)
                }
            }

            override fun onSuccess(timGroupSelfInfo: TIMGroupSelfInfo) {
                showWaitProgress(false)
                openGroupChat(item)
            }

        })
    }

    /**
     * Finishes this screen, broadcasts "openChatActivity", then opens ConversationChatActivity for
     * the entity's group.
     */
    private fun openGroupChat(entity: GroupNoticeEntity) {
        finishActivity(this)
        val intent = Intent()
        intent.action = "openChatActivity"
        sendBroadcast(intent)
        val bundle = Bundle()
        // The chat is opened as a Group conversation keyed by groupChatId and titled with
        // groupName.
        val chatInfo = ChatInfoEntity(entity.groupChatId, TIMConversationType.Group, entity.groupName)
        bundle.putSerializable(ConversationChatActivity.chatInfoKey, chatInfo)
        openActivity(bundle, ConversationChatActivity::class.java)
    }

}
