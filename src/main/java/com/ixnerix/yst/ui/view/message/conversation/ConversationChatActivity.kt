package com.ixnerix.yst.ui.view.message.conversation

import android.widget.AbsListView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.ui.adapter.message.ConversationChatAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.ConversationView
import com.ixnerix.yst.ui.presenter.message.conversation.ConversationPresenter
import com.tencent.TIMConversationType
import com.tencent.TIMMessage
import com.vallevan.message.bus.entity.MessageonClickState
import com.vallevan.message.bus.kind.CustomMessage
import com.vallevan.message.bus.kind.Message
import com.vallevan.message.bus.listener.ClickType
import com.vallevan.message.bus.model.ConversationChatModel
import com.vallevan.message.viewfeatures.ConversationChatView
import kotlinx.android.synthetic.main.activity_conversation_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import yst.ixnerix.library.utils.ToastUtils

/**
 * 聊天界面：单聊和群聊。打开时 Bundle 里放 ChatInfoEntity，键为 chatInfoKey。
 */
class ConversationChatActivity : BaseViewStateActivity<ConversationView, ConversationPresenter>(), ConversationView, ConversationChatView {

    companion object {
        @JvmStatic
        val chatInfoKey = "chatInfo"
    }

    private var chatInfo: ChatInfoEntity? = null
    private var chatModel: ConversationChatModel? = null
    private var adapter: ConversationChatAdapter? = null
    private val messages = ArrayList<Message>()

    override fun createPresenter() = ConversationPresenter(this)

    override fun getLayoutId() = R.layout.activity_conversation_chat

    override fun readIntentExtras() {
        chatInfo = intent?.getSerializableExtra(chatInfoKey) as? ChatInfoEntity
    }

    override fun initView() {
        val info = chatInfo ?: return finish()
        val type = info.type ?: TIMConversationType.C2C
        adapter = ConversationChatAdapter(messages, info.customRole)
        if (!info.faceUrl.isNullOrEmpty()) adapter!!.setFaceUrl(info.faceUrl)
        lv_chat_content.adapter = adapter
        lv_chat_content.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Older messages are loaded when the list is scrolled back to its top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lv_chat_content.firstVisiblePosition == 0 && messages.isNotEmpty()) {
                    chatModel?.loadMessages(adapter!!.firstTimMessage)
                }
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })
        lv_chat_content.setOnItemLongClickListener { _, _, position, _ ->
            presenter.showMessageMenu(adapter!!.getMessage2(position), adapter)
            true
        }
        tv_chat_send.setOnClickListener {
            chatModel?.sendText(et_chat_input.text.toString())
            et_chat_input.setText("")
        }
        chatModel = ConversationChatModel(this, info.identify, type)
        presenter.setChatInfo(info.identify, type, chatModel)
        EventBus.getDefault().register(this)
        chatModel!!.start()
        chatModel!!.loadDraft(this)
    }

    override fun initData() {
        toolbar?.setTitleText(chatInfo?.title ?: chatInfo?.identify ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageClick(state: MessageonClickState) {
        val message = if (state.index in messages.indices) messages[state.index] else null
        when (state.clickType) {
            ClickType.Sound -> presenter.handleVoiceState(state, adapter, lv_chat_content)
            ClickType.Image -> message?.let { presenter.openConversationImage(it, messages.size) }
            ClickType.Location -> presenter.openLocation(message)
            ClickType.Custom -> presenter.openCustomMessage(message)
            ClickType.Resend -> message?.let {
                adapter!!.removeMessage(it)
                chatModel?.sendMessage(it.message)
            }
            else -> {}
        }
    }

    override fun showDraft(draft: String?) {
        et_chat_input.setText(draft)
    }

    override fun onNullMessage() {
        adapter?.notifyDataSetChanged()
    }

    override fun showCustomMessage(message: CustomMessage?) {
        // Mode 9 is a recall: the message it names is taken out of the list.
        val id = message?.msgUniqueId ?: return
        messages.firstOrNull { it.msgId == id }?.let { adapter?.removeMessage(it) }
    }

    override fun showMessage(message: Message?) {
        message ?: return
        val index = messages.indexOfFirst { it.msgId == message.msgId }
        if (index >= 0) {
            messages[index] = message
        } else {
            // The time label shows when more than five minutes passed since the previous message.
            message.setHasTime(messages.lastOrNull()?.message)
            messages.add(message)
        }
        adapter?.notifyDataSetChanged()
        lv_chat_content.setSelection(messages.size - 1)
    }

    override fun showMessages(list: MutableList<Message>?) {
        list ?: return
        val first = messages.isEmpty()
        adapter?.prependMessages(list)
        lv_chat_content.setSelection(if (first) messages.size - 1 else list.size)
    }

    override fun onSendMessageFail(code: Int, desc: String?, message: TIMMessage?) {
        ToastUtils.show(this, desc)
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopVoicePlaying()
        chatModel?.saveTextDraft(et_chat_input.text.toString())
        chatModel?.markRead()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        chatModel?.stop()
        super.onDestroy()
    }
}
