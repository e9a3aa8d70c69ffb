/*
 * Presenter for the chat screen, built around three jobs. It builds long-press menu lists from
 * string-array resources, stores the chosen message and adapter in showDialog, and acts on the
 * picked entry in onItemSelected. It chains incoming voice messages: handleVoiceState stores the
 * adapter and ListView, then records the playing row or moves on to the next unplayed voice
 * message. It opens detail screens by filling a Bundle and passing it to openActivityWithBundle.
 * setChatInfo, handleVoiceState and showDialog must run before the methods that read chatModel,
 * chatAdapter, listView or selectedMessage with !!.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.ListView
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMConversationType
import com.tencent.TIMElemType
import com.tencent.TIMSoundElem
import com.ixnerix.yst.R
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.company.vip.CustomerFlowItem
import com.ixnerix.yst.entity.company.vip.NotifiEnterShopInfo
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.listener.onDialogItemSeclectListener
import com.ixnerix.yst.ui.adapter.message.ConversationChatAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.ConversationView
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity
import com.ixnerix.yst.ui.view.company.link.LinkDetailActivity
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskDetailActivity
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskListActivity
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskUploadActivity
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt
import com.ixnerix.yst.ui.view.company.studymap.StudyMapDetailActivity
import com.ixnerix.yst.ui.view.company.teaching.TeachingDetailActivity
import com.ixnerix.yst.ui.view.company.vip.entershop.CustomerBindingActivity
import com.ixnerix.yst.ui.view.company.vip.entershop.NotifiEnterShopActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.ui.view.message.conversation.ConversationImageActivity
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity
import com.ixnerix.yst.ui.view.message.location.LocationDetailActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.message.MessageDialogUtil
import com.vallevan.message.audio.RxAudioPlayer
import com.vallevan.message.bus.entity.MessageonClickState
import com.vallevan.message.bus.kind.CustomMessage
import com.vallevan.message.bus.kind.MapMessage
import com.vallevan.message.bus.kind.Message
import com.vallevan.message.bus.model.ConversationChatModel
import com.vallevan.message.bus.utils.TimeUtil
import com.vallevan.message.bus.view.VoiceMessageView
import yst.ixnerix.library.utils.ToastUtils

class ConversationPresenter constructor(val context: Context) : MvpBasePresenter<ConversationView>(), onDialogItemSeclectListener {

    private var identify: String? = null
    /**
     * Used to send recall notices and resent messages, so setChatInfo must have supplied it first.
     */
    private var chatModel: ConversationChatModel? = null
    private var conversationType: TIMConversationType? = null
    /**
     * Set by showDialog and read later by onItemSelected and recallMessage, once the user picks a
     * menu entry.
     */
    private var selectedMessage: Message? = null
    private var chatAdapter: ConversationChatAdapter? = null
    private var listView: ListView? = null
    /**
     * Adapter index of the voice row being played, or -1 for none. Subtracting the ListView's
     * firstVisiblePosition turns it into a child index.
     */
    private var playingPosition: Int = -1
    //是否正在显示dialog
    private var dialogShowing: Boolean = false


    /**
     * Stores the values as given, with no checks. Null values are accepted here, but recall,
     * resend and image opening rely on them later.
     */
    fun setChatInfo(identify: String?, type: TIMConversationType?, chatModel: ConversationChatModel?) {
        this.chatModel = chatModel
        this.identify = identify
        this.conversationType = type
    }

    //获取消息的收到的 错误dialog items
    fun getMessageErrorItems(): List<String> {
        // Copies the resource array into a new list, so callers can change it without touching the
        // resource.
        val list = ArrayList<String>()
        getStringArray2(R.array.messageerrorstrr).forEach {
            list.add(it)
        }
        return list
    }


    //获取没有语音时候的dialog items
    fun getUnvoiceMenuItems(): ArrayList<String> {
        // Returns a fresh ArrayList because showMessageMenu removes entries from it.
        val list = ArrayList<String>()
        getStringArray2(R.array.unvoicatrr).forEach {
            list.add(it)
        }
        return list
    }

    private fun getStringRes(sourceid: Int): String {
        return context.getString(sourceid)
    }

    //获取有语音时候的dialog items
    fun getVoiceMenuItems(): ArrayList<String> {
        val list = ArrayList<String>()
        getStringArray2(R.array.voicestrsatrr).forEach {
            list.add(it)
        }
        // The last entry offers the other audio route. In any mode except in-communication or
        // in-call it adds the earpiece string, otherwise the speaker string. onItemSelected maps
        // each string back to setAudioMode.
        val audioMode = RxAudioPlayer.getInstance().getAudioMode(context)
        if (audioMode != AudioManager.MODE_IN_COMMUNICATION && audioMode != AudioManager.MODE_IN_CALL)
            list.add(getStringRes(R.string.dialog_sound_tingt))
        else
            list.add(getStringRes(R.string.dialog_sound_yangsq))
        return list
    }

    //打开用药讲解
    fun openMedicineSpeak(speakId: Int) {
        val bundle = Bundle()
        bundle.putInt("speakId", speakId)
        openActivityWithBundle(bundle, MedicineISpeakActivityKt::class.java)
    }

    //是否展示dialog
    fun isDialogShowing(): Boolean {
        return dialogShowing
    }


    // 播放下一个音频
    fun playSoundAt(i: Int) {
        // Does nothing if row i is the user's own message. Otherwise it scans rows after i for the
        // first incoming Sound message whose customInt is 0. Example: from i=3, row 4 is own, row
        // 5 has customInt 1 and row 6 has customInt 0, so playingPosition becomes 6. If no row
        // matches, playingPosition stays -1 and nothing plays.
        var message: Message? = null
        if (chatAdapter!!.messages[i].isSelf) return
        playingPosition = -1
        val lists = chatAdapter!!.messages
        for (j in i..lists.size - 1) {
            val message1 = lists[j]
            if (i != j && message1 != null && message1.type == TIMElemType.Sound && !message1.isSelf) {
                val timMessage = message1.message
                //如果是未播放的语音则播放
                if (timMessage.customInt == 0) {
                    playingPosition = j
                    message = message1
                    break
                }
            }
        }
        if (playingPosition != -1) {
            message?.let {
                playVoice(it)
            }
        }
    }

    fun stopVoicePlaying() {

        listView?.let {
            // Only visible rows exist as ListView children. ViewGroup.getChildAt returns null for
            // an index outside its children, so a row scrolled out of view, or a position of -1,
            // stops nothing.
            val view = it.getChildAt(playingPosition - it.firstVisiblePosition)
            if (view != null) {
                val tag = view.findViewById<VoiceMessageView>(R.id.voice_message_view)
                tag?.stopPlay()
            }
        }

    }

    //语音播放
    private fun playVoice(message: Message) {
        // Reads the first element as a TIMSoundElem. playSoundAt passes only Sound messages here.
        // Playback starts only if the row is currently on screen.
        val soundElem = message.message.getElement(0) as TIMSoundElem
        listView?.let {
            val view = it.getChildAt(playingPosition - listView!!.firstVisiblePosition)
            if (view != null) {
                val tag = view.findViewById<VoiceMessageView>(R.id.voice_message_view)
                tag?.startPlay(soundElem)
            }
        }

    }

    //撤回消息
    fun recallMessage() {
        // A recall is sent as its own custom message with mode 9, carrying the peer id and the
        // recalled message id. When isCanCheHui is false, only a toast is shown.
        if (this.selectedMessage!!.isCanCheHui) {
            chatModel!!.sendMessage(CustomMessage(9, chatModel!!.peerId, selectedMessage!!.msgId).message)
        } else {
            ToastUtils.show(context, R.string.txt_timeislong)
        }
    }


    //打开chatimage activity
    fun openConversationImage(imageMsg: Message, nums: Int) {
        // The image screen receives the conversation id and type plus this message's id and the
        // value nums.
        var bundle = Bundle()
        bundle.putString("identify", identify)
        bundle.putSerializable("type", conversationType)
        bundle.putString("msgID", imageMsg.msgId)
        bundle.putInt("nums", nums)
        openActivityWithBundle(bundle, ConversationImageActivity::class.java)
    }


    //打开地图信息
    fun openLocation(message: Message?) {
        if (message == null) return
        var mapMessage = message as? MapMessage
        var bundle = Bundle()
        // The location entity is built from the map description, title, latitude and longitude,
        // with false as the last argument.
        bundle.putSerializable(LocationDetailActivity.getLocationKey(), LocationEntity(mapMessage!!.mapDes, mapMessage.mapTitle, mapMessage.latitude, mapMessage.longitude, false))
        openActivityWithBundle(bundle, LocationDetailActivity::class.java)
    }


    //打开自定义方案
    fun openCustomMessage(message: Message?) {
        // Dispatches on customMode using one shared Bundle that each branch fills. Modes not
        // listed do nothing, and so does a null message.
        if (message == null) return
        val customMessage = message as CustomMessage
        var info = customMessage.customMessageInfo
        var bundle = Bundle()
        when (customMessage.customMode) {
            // Articles go through openArticle, which ignores ids of 0 or below.
            31 ->  //文章
                openArticle(info.ArticleID)
            32 -> {
                bundle.putInt(TeachingDetailActivity.getTeachingRoleKey(), getRoleType(info.RoleType))
                bundle.putInt(TeachingDetailActivity.getTeachingIdKey(), info.TeachingID)
                bundle.putString(TeachingDetailActivity.getTitleKey(), info.Title)
                openActivityWithBundle(bundle, TeachingDetailActivity::class.java)
            }
            // Opens the same screen as mode 32, but takes the title from Description instead of
            // Title.
            33 -> {
                bundle.putInt(TeachingDetailActivity.getTeachingRoleKey(), getRoleType(info.RoleType))
                bundle.putInt(TeachingDetailActivity.getTeachingIdKey(), info.TeachingID)
                bundle.putString(TeachingDetailActivity.getTitleKey(), info.Description)
                openActivityWithBundle(bundle, TeachingDetailActivity::class.java)
            }
            35 -> {
                bundle.putInt(MedicineTaskDetailActivity.teachingRolerKey, getRoleType(info.RoleType))
                bundle.putInt(MedicineTaskDetailActivity.taskIdKey, info.MedicineTaskID)
                openActivityWithBundle(bundle, MedicineTaskDetailActivity::class.java)
            }
            // Unlike mode 35, the role is always "user" (0), whatever the message's RoleType says.
            34 -> {
                bundle.putInt(MedicineTaskUploadActivity.teachingRoleKey, getRoleType("user"));
                bundle.putInt(MedicineTaskUploadActivity.taskIdKey, info.MedicineTaskID);
                openActivityWithBundle(bundle, MedicineTaskUploadActivity::class.java)
            }
            23 -> {
                //考试
                bundle.putInt(CompanyExamInfoActivity.stateKey, info.ID);
                bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true);
                openActivityWithBundle(bundle, CompanyExamInfoActivity::class.java)
            }
            24 -> {
                //课程
                bundle.putString(DetailTwoLessonActivity.getCourseKey(), info.ID.toString());
                openActivityWithBundle(bundle, DetailTwoLessonActivity::class.java);
            }
            4, 8 -> {
                // Both modes build the hybrid menu entry from the app id, title, URL, version and
                // download URL carried in the message.
                bundle.putSerializable("data", MenuItemEntity("hybrid", info.AppID, info.Title, info.URL, info.AppVersion, info.AppDownloadURL))
                openActivityWithBundle(bundle, HybridActivity::class.java)
            }
            5 -> {
                //进入主页面时，需要的数据
                val data = UserMannager.getInstance().companyInfo
                // Id and name come from the current user's company department, while URL and
                // version come from the message.
                bundle.putSerializable("data", MenuItemEntity("hybrid", data.department_id, data.department_name, info.URL, info.AppVersion, info.AppDownloadURL))
                openActivityWithBundle(bundle, HybridActivity::class.java)
            }
            28 -> {
                bundle.putInt(StudyMapDetailActivity.extraStudyMapId, info.ID);
                // The study map is flagged complete only when Finished equals exactly 1.
                bundle.putBoolean(StudyMapDetailActivity.extraIsComplete, info.Finished == 1);
                openActivityWithBundle(bundle, StudyMapDetailActivity::class.java)
            }
            6 -> {
                bundle.putInt(LessonTaskActivity.contentIdKey, info.TaskID);
                openActivityWithBundle(bundle, LessonTaskActivity::class.java)
            }
            7 -> {
                openActivity(MedicineTaskListActivity::class.java)
            }
            29 -> { //会员进店
                // Sex "f" maps to 0 and any other value to 1. The entry time comes from the
                // message's timestamp, formatted with TimeUtil.
                bundle.putSerializable(NotifiEnterShopActivity.getEnterShopInfoKey(), NotifiEnterShopInfo(info.CustomerID, info.Name,
                        if (info.Sex == "f") 0 else 1, info.Age, info.Tags, info.OrderMedicines, TimeUtil.formatTime(message.message.timestamp())))
                // A CustomerID of 0 marks a new customer, and any other value marks a VIP.
                bundle.putString(NotifiEnterShopActivity.getTypeKey(), if (info.CustomerID == 0) VipConfig.typeNew else VipConfig.typeVip)
                bundle.putSerializable(CustomerBindingActivity.getKey(), CustomerFlowItem(info.CustomerCrowdID, info.Avatar))
                openActivityWithBundle(bundle, NotifiEnterShopActivity::class.java)
            }
            13 -> //好友分享
                openLinkWithThumb(info.Title, info.ShareUrl, info.ThumbURL, info.Description)
        }
    }

    //跳转到文章详情
    fun openArticle(articleId: Int) {
        if (articleId <= 0) return
        // Opens the article via ActivityUtil with code 1 and the id as a string. Ids of 0 or below
        // are ignored.
        ActivityUtil.openByCode(context, null, 1, articleId.toString())
    }

    fun openLink(title: String, sourcePath: String) {
        var bundle = Bundle()
        bundle.putString(LinkDetailActivity.TITLE, title)
        bundle.putString(LinkDetailActivity.SOURCE_PATH, sourcePath)
        openActivityWithBundle(bundle, LinkDetailActivity::class.java)
    }

    /**
     * Same as openLink, plus summary and thumbnail, with HAS_THUMB set to true.
     */
    fun openLinkWithThumb(title: String, sourcePath: String, thumb: String, summary: String) {
        var bundle = Bundle()
        bundle.putString(LinkDetailActivity.TITLE, title)
        bundle.putString(LinkDetailActivity.SOURCE_PATH, sourcePath)
        bundle.putString(LinkDetailActivity.SUMMARY, summary)
        bundle.putString(LinkDetailActivity.THUMB, thumb)
        bundle.putBoolean(LinkDetailActivity.HAS_THUMB, true)
        openActivityWithBundle(bundle, LinkDetailActivity::class.java)
    }

    //打开activity
    fun openActivity(acti: Class<*>) {
        openActivityWithBundle(null, acti)
    }

    //传输数据
    fun openActivityWithBundle(bundle: Bundle?, acti: Class<*>) {
        // All navigation in this presenter goes through here. The activity is started from the
        // presenter's context, and extras are added only when the bundle is non-null.
        val i = Intent(context, acti)
        if (bundle != null) i.putExtras(bundle)
        context.startActivity(i)
    }

    /**
     * 处理语音点击事件
     */
    fun handleVoiceState(state: MessageonClickState, adapter: ConversationChatAdapter?, listview: ListView) {
        // Refreshes the stored adapter and ListView on every call, so the playback methods use the
        // current ones. When checked is set, it stops a different row that was playing and records
        // the new index. Otherwise it looks for the next unplayed incoming voice message after
        // state.index.
        chatAdapter = adapter
        listView = listview
        if (state.checked) {
            if (playingPosition != -1 && playingPosition != state.index) {
                stopVoicePlaying()
            }
            playingPosition = state.index
        } else {
            playSoundAt(state.index)
        }
    }


    //显示长按列表
    fun showMessageMenu(message: Message?, adapter: ConversationChatAdapter?) {
        // The flag set here is cleared in onItemSelected. A null message gets the non-voice list
        // and no removals.
        dialogShowing = true
        var items: ArrayList<String>
        if (message?.type == TIMElemType.Sound) {
            items = getVoiceMenuItems()
        } else {
            items = getUnvoiceMenuItems()
        }
        if (message != null) {
            // Recall is offered only for the user's own messages that isCanCheHui still allows.
            if (!message.isSelf || !message.isCanCheHui) {
                // Entries are removed by matching their text, so the string-array items must equal
                // these string resources exactly.
                items.remove(getStringRes(R.string.dialog_chehui))
            }
            // Copy is removed for image and location messages, and for custom messages with mode
            // 3.
            if (message.type == TIMElemType.Image || message.type == TIMElemType.Location) {
                items.remove(getStringRes(R.string.dialog_copy))
            } else if (message.type == TIMElemType.Custom) {
                var customMessage = message as CustomMessage;
                when (customMessage.customMode) {
                    3 -> {
                        items.remove(getStringRes(R.string.dialog_copy))
                    }
                }
            }
        }
        showDialog(message, adapter, items)
    }

    //返回角色类型
    private fun getRoleType(roleType: String): Int {
        // Maps "user" to 0, "coacher" to 1 and "admin" to 2. Any other value also gives 0.
        when (roleType) {
            "user" -> return 0

            "admin" -> return 2
            "coacher" -> return 1
            else -> return 0
        }
    }


    //显示长按列表
    fun showDialog(selectedMessage: Message?, chatAdapter: ConversationChatAdapter?, strings: List<String>) {
        // The adapter and message are stored before the dialog opens, because the selection
        // arrives later through onItemSelected, which reads them.
        this.chatAdapter = chatAdapter
        this.selectedMessage = selectedMessage
        MessageDialogUtil.showMessageListDialog(context, strings, this)
    }


    //长按dialog 响应
    override fun onItemSelected(item: String) {
        // The flag is cleared before the empty check, so an empty pick still marks the dialog as
        // closed. Each branch is chosen by comparing the display text to the current string
        // resources.
        dialogShowing = false
        if (TextUtils.isEmpty(item)) return
        when (item) {
            getStringRes(R.string.dialog_copy) -> {
                //复制
                ToastUtils.show(context, R.string.dialog_copypaste)
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
                // Puts the message summary on the clipboard. The toast is shown before the copy.
                cm.setText(selectedMessage!!.summary);
            }
            getStringRes(R.string.dialog_chehui) -> {
                //撤回
                recallMessage()
            }
            getStringRes(R.string.dialog_turnaround) -> {
                //转发
                val i = Intent(context, TranpondToFriendActivity::class.java)
                // The message reaches the forward screen through a static field on that activity,
                // not through the Intent.
                TranpondToFriendActivity.tranpondMessage = selectedMessage
                context.startActivity(i)
            }
            getStringRes(R.string.dialog_delte) -> {
                //删除
                selectedMessage!!.remove()
                chatAdapter!!.removeMessage(selectedMessage)
            }
            getStringRes(R.string.dialog_resend_message) -> {
                //重发
                selectedMessage!!.remove()
                chatAdapter!!.removeMessage(selectedMessage)
                chatModel!!.sendMessage(selectedMessage!!.message)
            }
            getStringRes(R.string.dialog_sound_yangsq) -> //扬声器播放
            RxAudioPlayer.getInstance().setAudioMode(context, AudioManager.MODE_NORMAL)
            getStringRes(R.string.dialog_sound_tingt) ->
                //听筒播放
                RxAudioPlayer.getInstance().setAudioMode(context, AudioManager.MODE_IN_COMMUNICATION)
        }
    }


    //获取字符串数组
    fun getStringArray2(resId: Int): Array<String> {
        // Source of the item lists for all three menu builders.
        return context.resources.getStringArray(resId)
    }


}
