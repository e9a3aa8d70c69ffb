/*
 * A full-screen pager for the image messages of one chat conversation, opened at the image whose
 * id came in with the intent. initView relies on the conversation id, type, count and target id
 * that readIntentExtras fills. It fetches recent messages, keeps image messages and custom
 * messages of mode 3 in oldest-first order, and jumps to the target. When the pager settles on
 * page 0, loadMoreImages and loadImageHistory fetch older pages, using anchorMessage as the cursor
 * and loadingMore and noMore to stop repeat requests. A long press from the adapter opens an
 * action panel to save, forward or cancel, and a tip lets the user download the original image.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMElemType
import com.tencent.TIMImageElem
import com.tencent.TIMImageType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMMessageStatus
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.ui.adapter.message.ConversationImageAdapter
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity
import com.ixnerix.yst.utils.ViewUtil
import com.vallevan.message.bus.kind.CustomMessage
import com.vallevan.message.bus.kind.ImageMessage
import com.vallevan.message.bus.kind.Message
import com.vallevan.message.bus.kind.MessageFactory
import com.vallevan.message.bus.listener.ImageMessageType
import com.vallevan.message.bus.utils.ImageFactory
import com.vallevan.message.bus.utils.MessageFileUtil

import yst.vodjk.library.photoview.PhotoViewPager

class ConversationImageActivity : BaseActivity(), ConversationImageAdapter.DataChangeListener, View.OnClickListener {
    /**
     * Id of the message to open at. scrollToMessageList matches it against each Message.msgId.
     */
    private var msgId: String? = null

    /**
     * Last element of the most recent fetch. It is the paging cursor that loadMoreImages weighs
     * against the first shown image.
     */
    private var anchorMessage: TIMMessage? = null
    private var conversationType: TIMConversationType? = null
    private var conversation: TIMConversation? = null
    private var adapter: ConversationImageAdapter? = null

    private var conversationId: String? = null
    /**
     * Number of messages asked for in the first fetch. It is 20 when the intent has no "nums"
     * extra.
     */
    private var messageCount: Int = 0
    /**
     * Index of the shown page. Prepends shift it so that the same image stays on screen.
     */
    private var currentPosition: Int = 0
    private var currentMessage: Message? = null
    /**
     * True while a history request is in flight. loadImageHistory sends nothing new until a
     * callback clears it.
     */
    private var loadingMore: Boolean = false
    /**
     * Set once a history request returns no messages. After that, settling on page 0 no longer
     * loads.
     */
    private var noMore = false
    /**
     * Stops a second original-image download from starting while one is running.
     */
    private var loadingOrigal = false
    /**
     * Last non-null bitmap handed over by a long press. Saving uses it, and onDestroy recycles it.
     */
    private var bitmap: Bitmap? = null
    /**
     * 102400 bytes is 100 KiB. Images with a larger original size show the check-original tip.
     */
    private val sizeLimit: Long = 102400L
    /**
     * Scratch list that both fetch callbacks clear and refill before handing it on.
     */
    private var imageMessages = mutableListOf<Message>()
    private val defaultCount = 20


    /**
     * Adapter callback that follows the back rule: if the action panel is open it is hidden,
     * otherwise the activity finishes.
     */
    override fun onDataChanged() {
        if(findViewById<LinearLayout>(R.id.linear_dealimage).visibility == View.VISIBLE){
            ViewUtil.hideView(this, findViewById(R.id.linear_dealimage))
        } else {
            this@ConversationImageActivity.finishActivity(this@ConversationImageActivity)
        }
    }

    override fun initView() {
        setTitleBarVisible(false)
        conversation = TIMManager.getInstance().getConversation(conversationType,conversationId)
        adapter = ConversationImageAdapter(ArrayList())
        adapter!!.setDataChangeListener(this)
        findViewById<ViewPager>(R.id.phonevp_picture).adapter = adapter
        findViewById<ViewPager>(R.id.phonevp_picture).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                // Idle on the first page: load older images
                if(state == 0 && currentPosition == 0){
                    val size = adapter?.getMessages()?.size?:0
                    // Loads only when the pager already has pages and no earlier request came back
                    // empty.
                    if(size>0 && !noMore){
                        loadMoreImages()
                    }

                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Each page change updates currentMessage and refreshes the original-image tip for
                // it.
                currentMessage = adapter?.getMessages()!![currentPosition]
                updateOrigalTip(currentMessage)
            }
        })

        // Paging stays locked until the first fetch answers; both callbacks unlock it.
        setPagerScrollable(false)

        // The first request passes null as the anchor message; later pages pass a message as the
        // cursor.
        conversation?.getMessage(messageCount,null,object:TIMValueCallBack<List<TIMMessage>>{
            override fun onSuccess(messages: List<TIMMessage>) {
                anchorMessage = messages[messages.size - 1]
                imageMessages.clear()
                messages.forEach {
                    val iterator = MessageFactory.createMessage(it)
                    if(iterator!= null){
                        if(it.status() != TIMMessageStatus.HasDeleted) {
                            if (iterator.type == TIMElemType.Image) {
                                // Inserting each kept message at index 0 reverses the returned
                                // order. For example, returned [C, B, A] becomes [A, B, C].
                                imageMessages.add(0, iterator)
                            } else if (iterator.type == TIMElemType.Custom && (iterator as CustomMessage).customMode == 3) {
                                imageMessages.add(0, iterator)
                            }
                        }
                    }
                }
                adapter?.prependMessages(imageMessages)
                scrollToMessageList(imageMessages)
                setPagerScrollable(true)
            }

            override fun onError(code: Int, desc: String) {
                setPagerScrollable(true)
                showToast(desc)
            }

        })

        findViewById<Button>(R.id.btn_cancle).setOnClickListener(this)
        findViewById<Button>(R.id.btn_transmit).setOnClickListener(this)
        findViewById<Button>(R.id.btn_savetophoto).setOnClickListener(this)
        findViewById<TextView>(R.id.vp_check_origal_image).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
       // Besides returning the layout, this switches the window to fullscreen.
       window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return R.layout.activity_conversation_image
    }

    override fun readIntentExtras() {
        val intent = intent
        val extras = intent.extras
        if(extras!= null){
            this.msgId = extras.getString("msgID")
            this.conversationId = extras.getString("identify")
            this.messageCount = extras.getInt("nums", 20)
            // The safe cast leaves the type null if the extra is missing or of another class.
            conversationType =extras.getSerializable("type") as? TIMConversationType
        }
    }


    /**
     * Reads the first element of the current message. For each Original-type image in its list, a
     * file already stored under its uuid just hides the tip and redraws. Otherwise the bytes are
     * downloaded once, saved under the uuid, and the adapter is refreshed so the page can show
     * them.
     */
    private fun loadOrigalImage() {
        val timMessageContent = currentMessage?.message?.getElement(0)
        if(timMessageContent is TIMImageElem){
            val imageList = timMessageContent.imageList?:return
            imageList.filter { it.type == TIMImageType.Original }.forEach{
                val uuid = it.uuid
                if(MessageFileUtil.isFileExist(uuid)){
                    setOrigalTipVisibility(View.INVISIBLE)
                    adapter?.notifyDataSetChanged()
                } else {
                    if (loadingOrigal) {
                        // Because forEach is inline, this return leaves loadOrigalImage itself,
                        // not only the current item.
                        return
                    }
                    setLoadingVisible(true)
                    loadingOrigal = true
                    it.getImage(object :TIMValueCallBack<ByteArray>{
                        override fun onSuccess(data: ByteArray) {
                            loadingOrigal=false
                            MessageFileUtil.saveFile(data, uuid)
                            adapter?.notifyDataSetChanged()
                            setLoadingVisible(false)
                            setOrigalTipVisibility(View.INVISIBLE)
                        }

                        override fun onError(code: Int, desc: String) {
                            setOrigalTipVisibility(View.VISIBLE)
                            setLoadingVisible(false)
                            loadingOrigal = false
                        }
                    })

                }
            }

        }
    }

    /**
     * Picks the older of anchorMessage and the first shown image as the cursor. For example, with
     * an anchor timestamp of 1000 and a first image at 900, it requests messages before the first
     * image. With no pages it does nothing.
     */
    private fun loadMoreImages(){
        val dateList = adapter?.getMessages()
        if(dateList != null && dateList.isEmpty()){
            return
        }
        val firstImage = dateList!![0].message
            if(anchorMessage == null){
                loadImageHistory(defaultCount,firstImage)
            } else if(anchorMessage!!.timestamp()>firstImage.timestamp()){
                 loadImageHistory(defaultCount,firstImage)
            } else{
                loadImageHistory(defaultCount,anchorMessage)
            }
        }

    /**
     * Shows or hides the clickable check-original tip.
     */
    private fun setOrigalTipVisibility(visibility: Int) {
        val view = findViewById<TextView>(R.id.vp_check_origal_image)
        view.visibility = visibility
    }

    /**
     * Locks or unlocks swiping so that list changes during a fetch don't race with user paging.
     */
    private fun setPagerScrollable(cansrcoll: Boolean) {
        val pics = findViewById<PhotoViewPager>(R.id.phonevp_picture)
        pics.setCanScroll(cansrcoll)
    }
    override fun onBackPressed() {
        // Same back rule as onDataChanged: hide the action panel before finishing.
        if(findViewById<LinearLayout>(R.id.linear_dealimage).visibility == View.VISIBLE){
            ViewUtil.hideView(this, findViewById(R.id.linear_dealimage))
        } else {
            this@ConversationImageActivity.finishActivity(this@ConversationImageActivity)
            super.onBackPressed()
        }
    }

    /**
     * Handles the action-panel buttons and the original-image tip; each panel action closes the
     * panel afterwards.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancle -> {
                ViewUtil.hideView(this, findViewById(R.id.linear_dealimage))
            }
            R.id.btn_savetophoto -> {
                // Saving needs a bitmap from an earlier long press.
                if (bitmap == null) {
                    return
                }
                ImageFactory.saveImageToGallery(this, bitmap!!)
                ViewUtil.hideView(this, findViewById(R.id.linear_dealimage))
                showToast(getString(R.string.save_succ))
            }
            R.id.vp_check_origal_image -> loadOrigalImage()
            R.id.btn_transmit -> {
                val intent = Intent(this@ConversationImageActivity, TranpondToFriendActivity::class.java)
                // The message to forward is handed over through a static field on
                // TranpondToFriendActivity, not through intent extras.
                TranpondToFriendActivity.tranpondMessage = adapter?.getMessages()!![currentPosition]
                startActivity(intent)
                ViewUtil.hideView(this, findViewById(R.id.linear_dealimage))
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
            System.gc()
        }
    }



    /**
     * Scans the list for the target msgId and moves the pager, position, current message and tip
     * to it. If several messages match, the last one wins. If none matches, the pager stays where
     * it is.
     */
    private fun scrollToMessageList(list: List<Message>?) {
        list?.forEachIndexed{index,it->
            if(it.msgId == msgId){
                findViewById<PhotoViewPager>(R.id.phonevp_picture).currentItem = index
                currentPosition = index
                currentMessage = it
                updateOrigalTip(it)
            }
        }
    }

    /**
     * Only image messages change the tip, and others leave it as it is. For example, an original
     * size of 204800 is above 102400, so the tip shows unless the displayed type is already
     * Original. A failed cast counts as size 0 and hides the tip.
     */
    private fun updateOrigalTip(it: Message?) {
        if(it == null){
            return
        }
        if(it.type == TIMElemType.Image){
            val imageMessage = it as? ImageMessage
            if ((imageMessage?.origalSize ?: 0L) > sizeLimit) {
                if (imageMessage?.timImageTpye != TIMImageType.Original) {
                    setOrigalTipVisibility(View.VISIBLE)
                } else {
                    setOrigalTipVisibility(View.INVISIBLE)
                }
            } else{
                setOrigalTipVisibility(View.INVISIBLE)
            }
        }
    }

    private fun setLoadingVisible(b: Boolean) {
        val loadingOrigal = findViewById<ProgressBar>(R.id.loading_origal)
        loadingOrigal.visibility = if (b) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Locks paging, then sends a request only if none is in flight. Its callback passes the
     * outcome to onImageListChanged.
     */
    private fun loadImageHistory(count: Int, msg: TIMMessage?) {
        setPagerScrollable(false)
        if (!loadingMore) {
            loadingMore = true
            conversation?.getMessage(count, msg, object : TIMValueCallBack<List<TIMMessage>> {
                override fun onSuccess(messages: List<TIMMessage>) {
                    loadingMore = false
                    if (messages.isEmpty()) {
                        // An empty page means no older history is left, so onImageListChanged sets
                        // noMore.
                        this@ConversationImageActivity.onImageListChanged(ImageMessageType.AddNothing, null)
                    }else{
                        anchorMessage = messages[messages.size - 1]
                        imageMessages.clear()
                        for (i in messages.indices) {
                            val message = MessageFactory.createMessage(messages[i])
                            if (message != null) {
                                if (messages[i].status() != TIMMessageStatus.HasDeleted) {
                                    if (message.type == TIMElemType.Image) {
                                        imageMessages.add(0, message)
                                    } else if (message.type == TIMElemType.Custom && (message as CustomMessage).customMode == 3) {
                                        imageMessages.add(0, message)
                                    }
                                }
                            }
                        }
                        // If a page had messages but no images, the fetch starts again.
                        // anchorMessage is now older than the first image, so loadMoreImages uses
                        // it and walks back past stretches without images.
                        if(imageMessages.isEmpty()){
                            onImageListChanged(ImageMessageType.RestartAdd,null)
                        }else {
                            onImageListChanged(ImageMessageType.AddPre,imageMessages)
                        }
                    }
                }

                override fun onError(code: Int, desc: String) {
                    loadingMore =  false
                    setPagerScrollable(true)
                }
            })
        }
    }

    /**
     * Applies a fetch result. AddPre prepends and shifts currentPosition by the count, so position
     * 0 with 5 new images becomes 5 and the same image stays visible. Every branch ends by
     * unlocking paging.
     */
    fun onImageListChanged(type: ImageMessageType, msgs: List<Message>?) {
        when (type) {
            ImageMessageType.AddBehind -> adapter?.appendMessages(msgs)
            ImageMessageType.AddPre -> {
                adapter?.prependMessages(msgs)
                currentPosition += msgs?.size?:0
                findViewById<PhotoViewPager>(R.id.phonevp_picture).setCurrentItem(currentPosition)
            }
            ImageMessageType.AddNothing -> noMore = true
            ImageMessageType.RestartAdd -> loadMoreImages()
            else -> {}
        }
        setPagerScrollable(true)
    }

    /**
     * Opens the action panel. A null bitmap keeps the previously stored one.
     */
    override fun onBitmapLongPressed(bitmap: Bitmap?) {
        ViewUtil.showView(this, findViewById(R.id.linear_dealimage))
        if (bitmap != null) {
            this.bitmap = bitmap
        }
    }
}
