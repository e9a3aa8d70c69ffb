/*
 * Runs a one-to-one or group chat screen. It reads a ChatInfoEntity from the intent, builds the
 * list adapter over the messages list and a ConversationChatModel, and hands that model to the
 * presenter. The model reports back through the ConversationChatView callbacks (showMessage,
 * showMessages, showDraft, onSendMessageFail and others), which update messages and scroll the
 * list. User input goes out through the model's send methods. Images go from the album or camera
 * to ImagePreviewActivity and then to sendImage, while locations and clear or close notices arrive
 * as broadcasts and message taps arrive as EventBus events. The receiver and the EventBus
 * subscription are set up in initView and released in onDestroy.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.ui.adapter.message.ConversationChatAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.ConversationView
import com.ixnerix.yst.ui.presenter.message.conversation.ConversationPresenter
import com.ixnerix.yst.ui.view.message.conversation.group.GroupChatInfoActivity
import com.ixnerix.yst.ui.view.message.location.LocationSelectActivity
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.MediaUtils
import com.tencent.TIMConversationType
import com.tencent.TIMMessage
import com.vallevan.message.audio.AudioRecorder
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
import java.io.File

/**
 * 聊天界面：单聊和群聊。打开时 Bundle 里放 ChatInfoEntity，键为 chatInfoKey。
 * 输入：文字、按住说话、相册/拍照（经 ImagePreviewActivity 选原图后发送）、位置（LocationSelectActivity 广播 select_location）；
 * 群聊的标题栏进入群聊信息，群聊信息清空记录（clearChatMsgSucess）或退出/解散（clearGroupChatSucess）时同步本界面。
 */
class ConversationChatActivity : BaseViewStateActivity<ConversationView, ConversationPresenter>(), ConversationView, ConversationChatView {

    companion object {
        @JvmStatic
        val chatInfoKey = "chatInfo"
        /**
         * The three result codes must stay distinct because onActivityResult routes on them alone.
         * permissionRequestCode is only passed to requestPermissions.
         */
        private const val albumRequestCode = 0x31
        private const val cameraRequestCode = 0x32
        private const val previewRequestCode = 0x33
        private const val permissionRequestCode = 0x34
    }

    /**
     * This stays null when the extra is missing or of another type, and initView then closes the
     * screen.
     */
    private var chatInfo: ChatInfoEntity? = null
    private var chatModel: ConversationChatModel? = null
    private var adapter: ConversationChatAdapter? = null
    /**
     * This same list is given to the adapter constructor, and it is also indexed directly by
     * onMessageClick, showMessage and showCustomMessage.
     */
    private val messages = ArrayList<Message>()
    /**
     * The camera result is handled without reading the returned intent, so the target file must be
     * remembered here between launch and result.
     */
    private var cameraFile: File? = null
    /**
     * This is set on the press only when recording permission is held, and cleared on release. A
     * release with no matching press therefore sends nothing.
     */
    private var voiceFile: File? = null

    /**
     * Handles the three actions added to the filter in initView. The receiver is registered with
     * RECEIVER_NOT_EXPORTED, so only this app's broadcasts reach it.
     */
    private val chatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "select_location" -> (intent.getSerializableExtra("location") as? LocationEntity)?.let {
                    // Resets the flag that was raised when the location picker was opened. A
                    // missing screenshot path is sent as an empty string.
                    GlobalConstant.isScreenShotMap = false
                    chatModel?.sendMap(it.latitude, it.longitude, it.name, it.address, it.screenShotPath ?: "")
                }
                "clearChatMsgSucess" -> adapter?.clear()
                "clearGroupChatSucess" -> finish()
            }
        }
    }

    override fun createPresenter() = ConversationPresenter(this)

    override fun getLayoutId() = R.layout.activity_conversation_chat

    override fun readIntentExtras() {
        chatInfo = intent?.getSerializableExtra(chatInfoKey) as? ChatInfoEntity
    }

    override fun initView() {
        // finish() returns Unit, so this ends initView before anything is registered. onDestroy
        // relies on a null chatModel meaning the receiver was never registered.
        val info = chatInfo ?: return finish()
        // A chat with no type set is treated as one-to-one.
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
        // Returning true marks the long press as consumed.
        lv_chat_content.setOnItemLongClickListener { _, _, position, _ ->
            presenter.showMessageMenu(adapter!!.getMessage2(position), adapter)
            true
        }
        tv_chat_send.setOnClickListener {
            chatModel?.sendText(et_chat_input.text.toString())
            // The input is cleared right after its text is handed to the model.
            et_chat_input.setText("")
        }
        // recordVoice always returns true, so this button keeps receiving the rest of the touch
        // stream until the release.
        tv_chat_voice.setOnTouchListener { _, event -> recordVoice(event) }
        tv_chat_album.setOnClickListener { MediaUtils.openAlbum(this, albumRequestCode) }
        tv_chat_camera.setOnClickListener {
            if (hasPermission(Manifest.permission.CAMERA)) {
                // Shots are named by the current time. Only the name goes to openCamera, while the
                // full File is kept for onActivityResult.
                cameraFile = File(FileUtlis.getInstance().imageDir, "chat" + System.currentTimeMillis() + ".jpg")
                MediaUtils.openCamera(this, cameraRequestCode, cameraFile!!.name)
            }
        }
        tv_chat_location.setOnClickListener {
            // 发送的位置带地图截图
            GlobalConstant.isScreenShotMap = true
            openActivity(LocationSelectActivity::class.java)
        }
        val filter = IntentFilter("select_location")
        filter.addAction("clearChatMsgSucess")
        filter.addAction("clearGroupChatSucess")
        // The receiver is registered before chatModel is assigned on the next line. This keeps
        // "chatModel != null" a valid sign in onDestroy that unregistering is needed.
        ContextCompat.registerReceiver(this, chatReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        chatModel = ConversationChatModel(this, info.identify, type)
        presenter.setChatInfo(info.identify, type, chatModel)
        EventBus.getDefault().register(this)
        chatModel!!.start()
        // The model is created, given to the presenter, the EventBus subscription is added, and
        // only then is the model started and the saved draft requested. The draft comes back
        // through showDraft.
        chatModel!!.loadDraft(this)
    }

    override fun initData() {
        // The title falls back from the chat title to the chat id, and then to an empty string.
        toolbar?.setTitleText(chatInfo?.title ?: chatInfo?.identify ?: "")
        // Only group chats get the second toolbar button, which opens group info for this group
        // id.
        if (chatInfo?.type == TIMConversationType.Group) {
            toolbar?.setSecImgBtnIcon(resources.getDrawable(R.mipmap.head_group))
            findViewById<View>(R.id.iv_vtb_imgbtn2).setOnClickListener {
                val bundle = Bundle()
                bundle.putString(GroupChatInfoActivity.groupIdKey, chatInfo?.identify)
                openActivity(bundle, GroupChatInfoActivity::class.java)
            }
        }
    }

    private fun hasPermission(permission: String): Boolean {
        // When permission is missing, this asks for it and returns false, so the caller skips its
        // action this time and the user must repeat it after granting.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
        return false
    }

    /**
     * 按下开始录音，松开发送；不足一秒不发送
     */
    private fun recordVoice(event: MotionEvent): Boolean {
        when (event.action) {
            // The button label switches to "release" only when both prepare and start succeed.
            MotionEvent.ACTION_DOWN -> if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                val file = File(FileUtlis.getInstance().imageDir, "voice" + System.currentTimeMillis() + ".amr")
                voiceFile = file
                if (AudioRecorder.getInstance().prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.AMR_NB,
                                MediaRecorder.AudioEncoder.AMR_NB, 8000, 16, file) && AudioRecorder.getInstance().startRecord()) {
                    tv_chat_voice.setText(R.string.txt_chat_voice_release)
                }
            }
            // stopRecord is called on every release or cancel, even when recording never started.
            // A stopRecord result of 3 sends a 3-second voice message, 0 shows the too-short
            // toast, and any negative value is dropped without a message.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tv_chat_voice.setText(R.string.txt_chat_voice)
                val seconds = AudioRecorder.getInstance().stopRecord()
                val file = voiceFile ?: return true
                voiceFile = null
                if (seconds >= 1) chatModel?.sendVoice(seconds.toLong(), file.path)
                else if (seconds >= 0) ToastUtils.show(this, R.string.txt_chat_voice_short)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            albumRequestCode -> data?.data?.let { uri ->
                // 相册给的是 Uri，复制到图片缓存目录后预览
                val file = File(FileUtlis.getInstance().imageDir, "chat" + System.currentTimeMillis() + ".jpg")
                // The copy uses the same time-based naming as camera shots, so the preview screen
                // always gets a plain file path.
                contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                openImagePreview(file.path)
            }
            cameraRequestCode -> cameraFile?.let { openImagePreview(it.path) }
            // The preview screen returns the chosen path and whether the original image should be
            // sent. When the flag is absent, false is used.
            previewRequestCode -> data?.getStringExtra("path")?.let { chatModel?.sendImage(it, data.getBooleanExtra("isOri", false)) }
        }
    }

    private fun openImagePreview(path: String) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtra("path", path)
        startActivityForResult(intent, previewRequestCode)
    }

    /**
     * EventBus delivers these on the main thread because every branch touches the list or views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageClick(state: MessageonClickState) {
        // An index outside messages gives a null message. Sound works from the event itself,
        // Location and Custom accept null, and Image and Resend act only on a real message.
        val message = if (state.index in messages.indices) messages[state.index] else null
        when (state.clickType) {
            ClickType.Sound -> presenter.handleVoiceState(state, adapter, lv_chat_content)
            ClickType.Image -> message?.let { presenter.openConversationImage(it, messages.size) }
            ClickType.Location -> presenter.openLocation(message)
            ClickType.Custom -> presenter.openCustomMessage(message)
            ClickType.Resend -> message?.let {
                // The failed entry is taken out of the list before its TIMMessage is sent again.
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
        // This only redraws the list and leaves messages unchanged.
        adapter?.notifyDataSetChanged()
    }

    override fun showCustomMessage(message: CustomMessage?) {
        // Mode 9 is a recall: the message it names is taken out of the list and the store.
        val id = message?.msgUniqueId ?: return
        // The recalled message is matched by msgId. If nothing matches, nothing changes.
        messages.firstOrNull { it.msgId == id }?.let {
            it.remove()
            adapter?.removeMessage(it)
        }
    }

    override fun showMessage(message: Message?) {
        message ?: return
        // Entries are matched by msgId. For example, with ids A and B shown, a second update for B
        // replaces index 1, while a new C is appended at index 2 with its time label judged
        // against B.
        val index = messages.indexOfFirst { it.msgId == message.msgId }
        if (index >= 0) {
            messages[index] = message
        } else {
            // The time label shows when more than five minutes passed since the previous message.
            message.setHasTime(messages.lastOrNull()?.message)
            messages.add(message)
        }
        adapter?.notifyDataSetChanged()
        // Each single-message update scrolls to the newest entry.
        lv_chat_content.setSelection(messages.size - 1)
    }

    override fun showMessages(list: MutableList<Message>?) {
        list ?: return
        // This has to be read before prepending, because it decides where the list ends up.
        val first = messages.isEmpty()
        adapter?.prependMessages(list)
        // The first batch scrolls to the bottom. Later batches keep the reader's place: with 20
        // rows shown and 20 older ones prepended, the selection goes to row 20, which is the row
        // that was at the top before.
        lv_chat_content.setSelection(if (first) messages.size - 1 else list.size)
    }

    override fun onSendMessageFail(code: Int, desc: String?, message: TIMMessage?) {
        ToastUtils.show(this, desc)
        // The error text is shown and the list is redrawn.
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopVoicePlaying()
        // On each pause, voice playback stops, the current input is saved as the draft and the
        // conversation is marked read.
        chatModel?.saveTextDraft(et_chat_input.text.toString())
        chatModel?.markRead()
    }

    override fun onDestroy() {
        // Release happens before super.onDestroy, mirroring the setup in initView.
        if (chatModel != null) unregisterReceiver(chatReceiver)
        EventBus.getDefault().unregister(this)
        chatModel?.stop()
        super.onDestroy()
    }
}
