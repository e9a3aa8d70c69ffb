/*
 * Hosts a lesson detail screen that loads a lesson by id through the presenter, shows its catalog
 * and player, and chooses which course item to play. Loading starts in bindListeners and starts
 * again on new intents, retries, related-lesson picks and VIP payment events. The presenter
 * answers through onLoadSuccess, which stores lessonInfo, lessonDetail and currentCourse, binds
 * the detail view and then picks selectedCourse to play. Playback position is saved through
 * presenter.updateHistory on back, exit, item switches and the exit dialog, using the
 * currentCourse and selectedCourse ids. A broadcast receiver and EventBus subscriptions,
 * registered in bindListeners and initData and released in onDestroy, update purchase, collection
 * and red-packet state while the screen is open.
 */
package com.ixnerix.yst.ui.view.lessons.train

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.google.android.exoplayer2.ExoPlaybackException
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.eventbus.EBDetailLessonState
import com.ixnerix.yst.entity.eventbus.EBOpenRPState
import com.ixnerix.yst.entity.eventbus.EBPayVipComplete
import com.ixnerix.yst.entity.lesson.Comments
import com.ixnerix.yst.entity.lesson.LessonInfo
import com.ixnerix.yst.entity.lesson.UpdateHistoryEntity
import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity
import com.ixnerix.yst.entity.lesson.video.RelatedLessonItem
import com.ixnerix.yst.entity.setting.CompanyInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.helper.DetailViewCallBack
import com.ixnerix.yst.listener.DialogCallBackListener
import com.ixnerix.yst.ui.bridge.lesson.DetailRxLessonView
import com.ixnerix.yst.ui.presenter.lessons.DetaiRxLessonPresenter
import com.ixnerix.yst.ui.view.company.apply.SelectEnterRolerActivity
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt
import com.ixnerix.yst.ui.view.setting.member.MemberPayActivity
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.dialog.ExitExamDialogView
import com.vallevan.message.bus.utils.TimeUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_rx_detail_lesson.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ixnerix.com.exoplayerlib.listener.ExoOnDialogClickListener
import ixnerix.com.exoplayerlib.listener.ExoPlayerType
import ixnerix.com.exoplayerlib.listener.PlayerStateToView

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ToastUtils

/**
 * 描叙：视频播放界面
 */
class DetailRxLessonActivity : BaseViewStateActivity(), View.OnClickListener, DetailRxLessonView<LessonInfo>,MultiStateView.OnRetryClick {
    /**
     * Request code for the document screen; onActivityResult only reads the returned page and
     * finish flag when the result comes back with this code.
     */
    private val pdfRequestCode = 0x01
    /**
     * Task id from the launching extras, -1 when the key is absent; a value above 0 makes
     * onPlayComplete broadcast passLessonTask for courses that need no exam.
     */
    private var taskId = 0

    /**
     * Player position captured in onPause and read by the exit dialog's confirm to save history; a
     * value of 0 skips the save.
     */
    var mediaPosition = 0
        private set
    /**
     * Whether the player was playing when onPause ran; it is passed to updateHistory together with
     * mediaPosition.
     */
    var isMediaPlaying = false
        private set
    /**
     * Top-level course taken from lessonDetail.course in onLoadSuccess; its id is the first id
     * sent in history and finish reports, 0 while it is null.
     */
    private var currentCourse: CourseInfo? = null
    /**
     * Catalog item currently shown or played, chosen by showSingleLesson, showLastLesson or a
     * catalog click; its id is the second id in history reports, and its doc or richtext feeds the
     * open actions.
     */
    private var selectedCourse: CourseInfo? = null
    /**
     * Detail of the loaded lesson; its isPurchased flag gates the document, rich text and exam
     * entries in onClick.
     */
    private var lessonDetail: DetailLessonEntity? = null
        set(detailLesson) {
            field = detailLesson
        }

    /**
     * Timer returned by ViewUtil.countDownHide for the tips bar; onDestroy cancels and clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Page to open the document at: playCourse seeds it from the doc's current page, and the
     * schedule extra returned by the document screen replaces it.
     */
    private var pdfStartPage = 0
    private var lessonInfo: LessonInfo? = null

    /**
     * Id of the lesson being shown, kept as a string; Integer.parseInt is applied to it when a red
     * packet is shown.
     */
    private var contentId: String = "-1"

    /**
     * Set when the player reports a start and not cleared in this class; from then on, playCourse
     * starts newly chosen items right away.
     */
    private var autoPlay: Boolean = false
    /**
     * Copy of isFinishLesson from the last load; it lets a return from the document screen jump to
     * tab 2 even when the document itself was not finished.
     */
    private var lessonFinished: Boolean = false
    /**
     * contentId and taskId read here are used by loadCourse in bindListeners, so this setup has to
     * happen before that load. The exit dialog is built first because both back paths may show it.
     */
    override fun initData() {
        initExitDialog()
        setTitleBarVisible(false)
        // Without extras, taskId stays 0 and contentId stays -1; with extras but no task key,
        // taskId becomes -1.
        val data = intent.extras
        if (data != null) {
            taskId = data.getInt(TASK_KEY, -1)
            contentId = data.getString(COURSE_KEY, "-1")
            fromNoticeOpen = data.getBoolean("fromNoticeOpen", false)
        }
        presenter.setTaskId(taskId)
        // The @Subscribe methods below receive events only after this registration, which
        // onDestroy undoes.
        EventBus.getDefault().register(this)
    }

    /**
     * Reuses this screen for a new lesson: reads the new ids, updates the presenter's task id and
     * reloads. The previous item is stopped by playCourse once the load succeeds.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.extras
        if (data != null) {
            fromNoticeOpen = data.getBoolean("fromNoticeOpen", false)
            contentId = data.getString(COURSE_KEY)
            taskId = data.getInt(TASK_KEY, -1)
        }
        presenter.setTaskId(taskId)
        loadCourse(contentId)
    }

    override fun createPresenter(): DetaiRxLessonPresenter {
        return DetaiRxLessonPresenter(this)
    }

    override fun getLayoutId(): Int {
        // Applies the status bar style as a side effect before returning the layout id.
        StatusBarUtil.setStatusBar(this,false,0)
        return R.layout.activity_rx_detail_lesson
    }


    /**
     * Registers the pay receiver and starts the first load, then wires the views; onDestroy
     * unregisters this same receiver.
     */
    override fun bindListeners() {
        registerPayReceiver()
        loadCourse(contentId)
        msv_video_state_view.setRetryOnClick(this)
        detail_lessonview.setListener(viewCallBack)
        view_detail_lesson.setScreenListener(stateListener)
        iv_video_tips.setOnClickListener(this)
        rela_doc_start.setOnClickListener(this)
        rela_doc_start_bg.setOnClickListener(this)
        rlt_video_tips.setOnClickListener(this)
        iv_difflesson_back.setOnClickListener(this)
        iv_share.setOnClickListener(this)
    }

    /**
     * Callbacks from the detail view below the player for catalog and related-lesson actions.
     */
    private val viewCallBack = object : DetailViewCallBack {
        override fun showRelatedLesson(itemInfo: RelatedLessonItem) {
            // Switches to tab 3 and saves the progress of the item being left, then loads the
            // related lesson by its id and stops the old player; the load result replaces
            // currentCourse and selectedCourse in onLoadSuccess.
            detail_lessonview.selectTab(3)
            reportPlayProgressNow(view_detail_lesson.getMediaPlayerPosition())
            contentId = itemInfo.id.toString()
            loadCourse(contentId)
            stopPlayer()
        }

        override fun showCourseInfoWithFlags(currentCourse: CourseInfo, isPurchased: Boolean, isFreeToSee: Boolean) {
            // The check uses the clicked item's type, not the field. Progress is reported before
            // selectedCourse is replaced, so the report carries the previous item's id.
            if (currentCourse.material_type == 1) {
                reportPlayProgressNow(view_detail_lesson.getMediaPlayerPosition())
            }
            playCourse(isPurchased, currentCourse)
            selectedCourse = currentCourse
            // contentId now holds the item id, so later reloads, retries and collection events use
            // it in place of the lesson id.
            contentId = currentCourse.id.toString()
        }

        override fun showCourseInfo(currentCourse: CourseInfo) {
            // Routes to the purchase flow; loadCourseDetail only checks this argument for null and
            // then looks up goods for the field currentCourse.
            loadCourseDetail(currentCourse)
        }

    }

    /**
     * Player callbacks from view_detail_lesson.
     */
    private val stateListener =object : PlayerStateToView {

        override fun onStartPlay() {
            autoPlay = true
        }

        override fun onPlayPause() {
        }

        override fun onPlayError(e: ExoPlaybackException) {}

        // Marks the item finished. It broadcasts passLessonTask when opened from a task and the
        // course needs no exam, for example taskId 5 with isNeedExam false, while taskId -1 never
        // broadcasts. It then sets finished to 1 on all three in-memory entities, reports
        // completion and shows tab 2.
        override fun onPlayComplete() {
            val isNeedExam = currentCourse?.isNeedExam ?:false
            if(taskId > 0 && !isNeedExam){
                val mIntent = Intent()
                mIntent.action = "passLessonTask"
                sendBroadcast(mIntent)
            }
            selectedCourse?.finished = 1
            lessonDetail?.finished = 1
            currentCourse?.finished = 1
            // Null courses are reported with id 0.
            presenter.reportCourseFinished(currentCourse?.id?:0,selectedCourse?.id?:0,true)
            detail_lessonview.selectTab(2)
        }

        override fun onBackClick() {
            // Lessons with a red packet ask for confirmation through the exit dialog. The direct
            // onPause call captures the position and pauses the player, so the dialog's confirm
            // can save mediaPosition; its dismiss listener resumes the player.
            if (lessonInfo != null && lessonInfo!!.info != null && lessonInfo!!.info!!.isHaveRedpacket) {
                this@DetailRxLessonActivity.onPause()
                dialog.show()
            } else {
                // Progress is saved before backToMain and finishing, while the player position can
                // still be read.
                savePlayProgress()
                ActivityUtil.backToMain(this@DetailRxLessonActivity, fromNoticeOpen)
                finishActivity(this@DetailRxLessonActivity)
            }
        }

        override fun onTopVisibilityChanged(visible: Int, isAllWayShowTop: Boolean) {}

        // Opens the purchase flow for the lesson's course; nothing happens before a load has set
        // currentCourse.
        override fun onBuyClick() {
            if (currentCourse != null) {
                loadCourseDetail(currentCourse)
            }
        }

    }

    /**
     * Saves progress through savePlayProgress whenever the base class calls onExit.
     */
    override fun onExit() {
        super.onExit()
        savePlayProgress()

    }

    companion object {
        /**
         * Extra keys for the lesson id and the task id that initData and onNewIntent read.
         */
        var COURSE_KEY = "contentid"
        var TASK_KEY = "taskid"
    }

    /**
     * Releases the timer, the player, the pay receiver and the EventBus registration made in
     * bindListeners and initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        stopPlayer()
        unregisterReceiver(payReceiver)
        EventBus.getDefault().unregister(this)
    }


    @Subscribe
    fun onEBSumitState(state: EBDetailLessonState) {
        // Type 0 reloads the lesson after a successful submit; type 1 pushes the new collection
        // state for contentId; other types are ignored.
        when (state.StateTpye) {
            0 ->
                if (state.isSumitSuccess) {
                    presenter.refreshLesson(contentId)
                }
            1 -> {
                //收藏按钮状态改变
                presenter.setCollection(contentId, state.isCollection)
            }
            else -> {

            }
        }
    }

    @Subscribe
    fun onEBSumitState(info: EBPayVipComplete) {
        // A successful VIP payment reloads the lesson, so the purchase and free flags come fresh
        // from the presenter.
        if (info.isSuccess) {
            loadCourse(contentId)
        }
    }

    @Subscribe
    fun onEBOpenRPState(openState: EBOpenRPState) {
        // Ignored until a lesson is loaded. Opening the packet sets isluckymoney to 2, shows it in
        // the detail view and allows swipe-back; otherwise swipe-back stays off, as onLoadSuccess
        // set it for red-packet lessons.
        if (lessonInfo != null && lessonInfo!!.info != null) {
            val info = lessonInfo!!.info
            if (openState.isOpenRp) {
                info!!.isluckymoney = 2
                detail_lessonview.setTvIshaveRp(2)
                setSwipeBackEnable(true)
            } else {
                setSwipeBackEnable(false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the document screen are handled. A returned page of 0 sends no
        // history; for example schedule 12 with isFinish true reports page 12 as finished and
        // jumps to tab 2.
        if (resultCode == Activity.RESULT_OK && requestCode == pdfRequestCode) {
            pdfStartPage = data?.getIntExtra("schedule", 0) ?: 0
            val isOver = data?.getBooleanExtra("isFinish", false)?: false
            if(pdfStartPage != 0){
                presenter.updateDocHistory(pdfStartPage,lessonDetail?.course?.id ?: 0,selectedCourse?.id ?: 0,isOver)
            }
            if (isOver || lessonFinished) {
                detail_lessonview.selectTab(2)
            }
        }
    }

    override fun onClick(view: View) {
        // Document, rich text and exam starts need the lesson purchased or the player's current
        // item free to see; material types 4, 6 and 5 open them, and any other type does nothing.
        if (view === rela_doc_start || view === rela_doc_start_bg) {
            val lesson = view_detail_lesson.getLessonType()
            if ((lessonDetail != null && lessonDetail!!.isPurchased) || lesson.isFreeToSee) {
                if (lesson.material_type == 4) {
                    openDocument()
                } else if (lesson.material_type == 6) {
                    openRichText()
                } else if (lesson.material_type == 5) {
                    var bundle = Bundle()
                    bundle.putString(CompanyExamInfoActivity.LESSON_ID_KEY, contentId)
                    // The exam screen receives contentId, which after a catalog click is the item
                    // id rather than the lesson id.
                    bundle.putInt(CompanyExamInfoActivity.EXAM_ID_KEY, lesson.exam.id)
                    val examIntent = Intent(this, CompanyExamInfoActivity::class.java)
                    examIntent.putExtras(bundle)
                    startActivity(examIntent)
                }
            } else {
                this@DetailRxLessonActivity.toast(R.string.txt_notpay_lesson)
            }
        } else if (view === iv_video_tips || view === rlt_video_tips) {
            // The icon and the bar both hide the tips bar, which the countdown started in
            // handleLessonDetail also targets.
            rlt_video_tips.setVisibility(View.GONE)
        } else if (view === iv_difflesson_back) {
            finishActivity(this)
        } else if (view === iv_share) {
            ToastUtils.show(this, "分享了！！！")
        }
    }


    //open doc
    private fun openDocument() {
        // Needs a loaded course and a selected item with a document, or the tap does nothing;
        // logged-out users are sent to login instead.
        if (currentCourse != null && selectedCourse != null && selectedCourse!!.doc != null) {
            if (UserMannager.getInstance().isLogin()) {
                val openPdfIntent = Intent(this, DetailDocumentActivity::class.java)
                openPdfIntent.putExtra("pdf_name", currentCourse!!.name)
                openPdfIntent.putExtra("pdf_download_path",
                        presenter.getPdfDownloadPath(currentCourse!!.id, (if (selectedCourse?.doc == null) 0 else (selectedCourse?.doc)!!.id)))
                openPdfIntent.putExtra("pdf_start_page", pdfStartPage)
                // Started for a result so onActivityResult can record the page reached, which then
                // becomes the next start page.
                startActivityForResult(openPdfIntent, pdfRequestCode)
            } else {
                var bundle = Bundle()
                // Tells the login screen where it was opened from, with the same extra that
                // openRichText uses.
                bundle.putString("formActivity", "formLaunzchActivity")
                val loginIntent = Intent(this, LoginActivityKt::class.java)
                loginIntent.putExtras(bundle)
                startActivity(loginIntent)
            }
        }
    }

    //open txt
    private fun openRichText() {
        if (currentCourse != null && selectedCourse != null && selectedCourse!!.richtext != null) {
            // Rich text with null or empty content does nothing, not even the login redirect.
            if (selectedCourse!!.richtext.content == null || selectedCourse!!.richtext.content.length == 0) {
                return
            }
            if (UserMannager.getInstance().isLogin()) {
                val b = Bundle()
                b.putString(DetailRichtextActivity.RICH_CONTENT_KEY, selectedCourse!!.richtext.content)
                b.putString(DetailRichtextActivity.RICH_CONTENT_NAME_KEY, selectedCourse!!.richtext.name)
                openActivity(b, DetailRichtextActivity::class.java)
                // Rich text counts as finished as soon as it is opened: reportFinished sends
                // position 1 as if playing.
                reportFinished()
            } else {
                var bundle = Bundle()
                bundle.putString("formActivity", "formLaunzchActivity")
                val loginIntent = Intent(this, LoginActivityKt::class.java)
                loginIntent.putExtras(bundle)
                startActivity(loginIntent)
            }
        }
    }

    /**
     * dialog
     */
    private lateinit var dialog: ExitExamDialogView

    /**
     * Builds the confirmation dialog shown on back for red-packet lessons. Confirm saves the
     * position captured by onPause when it is non-zero and then finishes; cancel only dismisses.
     */
    private fun initExitDialog() {
        val str = getString(R.string.txt_exit_exam_des)
        dialog = ExitExamDialogView(this as Context, str, object : DialogCallBackListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                if (mediaPosition != 0) {
                    presenter.updateHistory(mediaPosition, currentCourse?.id?:0,selectedCourse?.id?:0, isMediaPlaying)
                }
                dialog.dismiss()
                finishActivity(this@DetailRxLessonActivity)
            }
        })

        // Every dismissal, after confirm or cancel, calls onResume to resume the player that was
        // paused before the dialog was shown.
        dialog.setOnDismissListener { this@DetailRxLessonActivity.onResume() }
    }

    /**
     * The error state's retry reloads the current contentId.
     */
    override fun onRetry() {
        loadCourse(contentId)
    }

    /**
     * 配置改变时运行
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Records the orientation for isLandscape and passes the change, together with the detail
        // view, to the player view; super is only called when the player view exists.
        if (view_detail_lesson != null) {
            orientation = newConfig.orientation
            view_detail_lesson.setConfigurationChanged(newConfig, detail_lessonview)
            super.onConfigurationChanged(newConfig)
        }
    }

    /**
     * Any orientation other than portrait counts as landscape; the value starts as portrait and
     * changes only in onConfigurationChanged.
     */
    private val isLandscape: Boolean
        get() = orientation != Configuration.ORIENTATION_PORTRAIT

    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * 重新回到视图的时候回调
     */
    override fun onResume() {
        super.onResume()
        // Also reached from the exit dialog's dismiss listener.
        view_detail_lesson.setMideapalyerResume()
    }

    /**
     * 停止播放器
     */
    override fun onPause() {
        super.onPause()
        // Position and playing flag are captured before pausing, because the exit dialog's confirm
        // saves these values instead of reading the player.
        mediaPosition = view_detail_lesson.getMediaPlayerPosition()
        isMediaPlaying = view_detail_lesson.isPlaying()
        view_detail_lesson.setMideapalyerPause()
    }

    /**
     * Called before every new item is played, on related-lesson switches and on teardown.
     */
    fun stopPlayer() {
        if (view_detail_lesson != null) {
            view_detail_lesson.stopPlay()
        }
    }

    /**
     * Presenter result of a history update: it may open the red packet screen for contentId and
     * show the earned study score, which is 0 when missing.
     */
    override fun onHistoryUpdated(awardInfo: UpdateHistoryEntity?) {
        if (awardInfo != null) {
            if (awardInfo.isShowRedPacket) {
                showRedPacket(awardInfo.price_info, Integer.parseInt(contentId))
            }

            if (awardInfo.isShowStudyScore) {
                DialogDisplayUtils.showStudyScore(this as Context
                        , awardInfo.score_info?.score ?: 0, awardInfo.score_info?.app)
            }
        }
    }


    /**
     * 显示红包信息
     */
    private fun showRedPacket(priceInfo: PriceInfoEntity?, lessonId: Int) {
        // Opens the red packet screen with the company name, addition and lesson id; a null price
        // info shows nothing.
        if (priceInfo != null) {
            var bundle = Bundle()
            bundle.putString(RedPacketActivity.COMPANY_KEY, priceInfo.company_name)
            bundle.putInt(RedPacketActivity.ADDITION_KEY, priceInfo.addition)
            bundle.putInt(RedPacketActivity.LESSON_ID_KEY, lessonId)
            val redPacketIntent = Intent(this, RedPacketActivity::class.java)
            redPacketIntent.putExtras(bundle)
            startActivity(redPacketIntent)
        }
    }

    /**
     * 回退
     */
    override fun onBackPressed() {
        // In landscape, back only leaves full screen. In portrait, red-packet lessons pause and
        // show the exit dialog; other lessons save progress and return to main.
        if (isLandscape) {
            view_detail_lesson.exitFullScreen()
        } else {
            if (lessonInfo != null && lessonInfo!!.info != null && lessonInfo!!.info!!.isHaveRedpacket) {
                onPause()
                dialog.show()
            } else {
                super.onBackPressed()
                savePlayProgress()
                ActivityUtil.backToMain(this, fromNoticeOpen)
                finishActivity(this)
            }
        }
    }

    private fun savePlayProgress() {
        // Saves only when both courses are known and the player position is non-zero, and then
        // stops the player; otherwise the player is left running.
        if (currentCourse != null && selectedCourse != null && view_detail_lesson.getMediaPlayerPosition() != 0) {
            if (currentCourse != null) {
                presenter.updateHistory(view_detail_lesson.getMediaPlayerPosition(),
                        currentCourse!!.id, selectedCourse?.id ?: 0, view_detail_lesson.isPlaying())
            }
            stopPlayer()
        }
    }

    /**
     * Reports a position only for video items and skips 0. Items whose lesson_type is not single
     * also update the catalog progress for that item id.
     */
    private fun reportPlayProgressNow(postion: Int) {
        if (view_detail_lesson != null && currentCourse != null && selectedCourse != null) {
            if (view_detail_lesson.isVideoLesson()) {
                if (postion != 0) {
                    presenter.updateHistory(postion, currentCourse!!.id
                            , selectedCourse!!.id, view_detail_lesson.isPlaying())
                    if (selectedCourse!!.lesson_type != "single") {
                        detail_lessonview.updateProgress(selectedCourse!!.id
                                , postion, selectedCourse!!.isFinish)
                    }
                }
            }
        }
    }

    /**
     * Position 1 with playing true marks a non-video item as done; missing ids are sent as 0.
     */
    private fun reportFinished() {
        presenter.updateHistory(1, currentCourse?.id ?: 0
                , selectedCourse?.id ?: 0, true)
    }

    /**
     * Shows the progress bar and requests goods for the field currentCourse; onBuyGoodsLoaded or
     * onBuyGoodsFail hides the bar again.
     */
    private fun loadCourseDetail(currentCourse: CourseInfo?) {
        if (currentCourse != null) {
            pgbar_login.visibility = View.VISIBLE
            if (this.currentCourse != null) {
                presenter.getBuyGoods(this.currentCourse!!.id)
            }
        }
    }

    /**
     * Stores the loaded lesson and derives currentCourse and lessonFinished, and turns swipe-back
     * off for red-packet lessons. Then it binds the detail view, picks and plays an item, runs the
     * first-time hints and limit checks, and finally shows the content state 0.
     */
    override fun onLoadSuccess(lessoninfo: LessonInfo) {
        lessoninfo.let {
            // The detail is given the contentId used for this load.
            it.info.setCourseID(contentId)
            lessonInfo = it
            lessonDetail = it.info
            currentCourse = lessonDetail!!.course
            lessonFinished = lessonDetail!!.isFinishLesson

            setSwipeBackEnable(!lessonDetail!!.isHaveRedpacket)

            detail_lessonview.setTaskID(taskId)
            detail_lessonview.bindLesson(view_detail_lesson, lessonDetail!!, lessonInfo!!.comments,contentId)
            showSingleLesson(lessonDetail!!)
            handleLessonDetail(lessonDetail!!)

            //如果课程结束并且拥有红包，弹出领取红包操作框
            if (lessonDetail!!.isFinishLesson && lessonDetail!!.isHaveRedpacket) {
                showRedPacket(lessonDetail!!.price_info, Integer.parseInt(contentId))
            }
            msv_video_state_view.setViewState(0)
        }
    }

    /**
     * 显示评论
     * @param comments
     */
    override fun showComments(comments: Comments?) {
        detail_lessonview.setComments(comments)
    }

    /***************************
     * 提取公共方法
     */

    //播放单节课程
    private fun showSingleLesson(info: DetailLessonEntity) {
        // Single lessons play the first item of the first catalog section, and empty catalogs
        // leave selectedCourse unchanged; other types play the item whose id equals last_lesson.
        if (info.course.lesson_type.equals("single")) {
            if (info.catalog.isNotEmpty() && info.catalog[0].lesson.isNotEmpty()) {
                info.catalog[0].lesson.first().let {
                    selectedCourse = it
                    playCourse(info.isPurchased, it)
                }
            }
        } else {
            //多课程，播放最后一次学习的课程
            showLastLesson(info)
        }
    }

    /**
     * 获取网络请求错误
     * @param msg 错误描述
     * *
     * @param state 状态码
     */
    override fun onLoadFail(msg: String, state: Int) {
        // The message and state code go straight to the error state view.
        showErrorState(msg, state)
    }

    /**
     * 打开购买课程页面
     * @param entity
     */
    override fun onBuyGoodsLoaded(entity: BuyGoodsEntity) {
        // The bar is hidden first; the purchase screen opens with the goods entity only while
        // currentCourse is set.
        pgbar_login.visibility = View.GONE
        if (currentCourse != null) {
            var buyLesson = Intent(this@DetailRxLessonActivity, BuyLessonActivity::class.java)
            var bundle = Bundle()
            bundle.putSerializable(BuyLessonActivity.GOODS_KEY, entity as Serializable)
            buyLesson.putExtras(bundle)
            startActivity(buyLesson)
        }
    }

    /**
     * 获取购买信息失败
     */
    override fun onBuyGoodsFail(result: String) {
        pgbar_login.visibility = View.GONE
        // The presenter's message is joined with the retry text.
        showMessage(result + getString(R.string.txt_retry))
    }

    /**
     * 加入我的学习计划
     * @param isAddToPlay
     */
    override fun onAddToPlanSuccess(isAddToPlay: Boolean) {
        // The view is set to the added state whatever isAddToPlay holds.
        detail_lessonview.setAddPlanState( true)

    }

    /**
     * 加入我的学习计划
     * @param isAdd
     */
    override fun onAddToPlanFail(isAdd: Boolean,errorCode:Int) {
        detail_lessonview.setAddPlanState(false)
        // Error code 10000 shows the error state view with an empty message; other codes only show
        // a toast.
        when(errorCode){
            10000->{
                 showErrorState("",errorCode)
            }
            else->{
                showToast(R.string.info_txt_addplay_fail)
            }
        }

    }

    /**显示错误信息
     * @param error
     * *
     * @param type
     */
    protected fun showErrorState(error: String, type: Int) {
        msv_video_state_view.setErrorState(type, error)
    }

    /**
     * Scans every catalog section and plays each item whose id matches last_lesson. With no match
     * nothing plays and selectedCourse keeps its value; with one match playCourse runs once.
     */
    private fun showLastLesson(detailLessonInfo: DetailLessonEntity) {
        for (sery in detailLessonInfo.catalog) {
            if (ListUtils.isEmpty(sery.lesson) ) {
                continue
            }
            sery.lesson.filter {
                it.id == detailLessonInfo.last_lesson
            }.forEach {
                selectedCourse = it
                playCourse(detailLessonInfo.isPurchased, it)
            }
        }
    }

    /**
     * Stops the current item and hands the new one to the player view in buy-only mode. Purchased
     * or free-to-see items hide the buy overlay and start only when autoPlay is set; others show
     * it. Video items (type 1) hide the back and share icons, and documents (type 4) take their
     * saved page as pdfStartPage.
     */
    private fun playCourse(isPurchased: Boolean, lessonInfo: CourseInfo) {
        stopPlayer()
        view_detail_lesson.setLessonInfo(lessonInfo)
        view_detail_lesson.setExoPlayerViewType(ExoPlayerType.OnlyBuy)

        when (lessonInfo.material_type) {
            1 -> {
                iv_difflesson_back.visibility = View.GONE
                iv_share.visibility = View.GONE
            }

            4 -> {
                pdfStartPage = lessonInfo.doc.current
            }
        }

        if (isPurchased) {
            view_detail_lesson.setOnlyBuyVisible(View.GONE)
            if (autoPlay) {
                view_detail_lesson.startPlay()
            }
        } else {
            if (lessonInfo.isFreeToSee) {
                view_detail_lesson.setOnlyBuyVisible(View.GONE)
                if (autoPlay) {
                    view_detail_lesson.startPlay()
                }
            } else {
                view_detail_lesson.setOnlyBuyVisible(View.VISIBLE)
            }
        }
    }

    /**
     * @param detailLessonInfo
     */
    protected fun handleLessonDetail(detailLessonInfo: DetailLessonEntity) {
        // The tips bar countdown runs only while the stored first-look flag is true, and the flag
        // is cleared only when a lesson that needs an exam is shown, so lessons without an exam
        // don't use it up.
        if (DataStoreUtil.getInstance(this).getBoolean("isFirstLookLessonDetail", true)) {
            if (detailLessonInfo.course.isNeedExam) {
                DataStoreUtil.getInstance(this).putBoolean("isFirstLookLessonDetail", false)
                countDownTimer = ViewUtil.countDownHide(rlt_video_tips, 5)
            }
        }

        // The red packet hint alert shows only the first time a red-packet lesson loads, tracked
        // by its own stored flag.
        if (detailLessonInfo.isHaveRedPacket && DataStoreUtil.getInstance(this).getBoolean("isFirstShowRedpacketDialog", true)) {
            DataStoreUtil.getInstance(this).putBoolean("isFirstShowRedpacketDialog", false)
            val str = resources.getString(R.string.hint_first_redpacket_lesson)
            showAlert("", str)
        }
        //启用限时
        checkFreeLimit(detailLessonInfo)
        // Company and user-company expiry lead to the VIP and study-money dialogs on the player
        // view.
        checkCompanyExpired(detailLessonInfo)
        checkUserCompanyExpired(detailLessonInfo)
    }

    private fun checkCompanyExpired(detailLessonInfo: DetailLessonEntity) {
        if (detailLessonInfo.com_expired != null) {
            // A null isExpired counts as not expired.
            if (detailLessonInfo.com_expired?.isExpired ?:false) {
                showBuyVipDialog()
            }
        }
    }

    private fun checkUserCompanyExpired(detailLessonInfo: DetailLessonEntity) {
        if (detailLessonInfo.user_com_expire != null) {
            if (detailLessonInfo.user_com_expire?.isExpired?:false) {
                showStudyMoneyDialog()
            }
        }
    }

    private fun showAlert(title: String, msg: String) {
        AlertDisplayUtil.showDialog(this, msg, "", "", null, title)
    }

    /**
     * An expired free limit shows the time-over dialog. An active limit with an expiry time, for
     * users without company info, shows the notice when no start time is stored (0) or when
     * TimeUtil.isOverOneDay returns true for the stored time.
     */
    private fun checkFreeLimit(detailLessonInfo: DetailLessonEntity) {
        if (detailLessonInfo.free_limit != null) {
            val freeLimit = detailLessonInfo.free_limit
            if (freeLimit.isExpired) {
                //已经过期
                showTimeOverDialog()
            } else {
                if (!TextUtils.isEmpty(freeLimit.expire_time)) {
                    companyInfo = UserMannager.getInstance().getCompanyInfo()
                    if (companyInfo == null) {
                        val limitStartTime = DataStoreUtil.getInstance(this).getLong("xml_24_hour", 0L)
                        if (limitStartTime.toInt() == 0) {
                            showFreeLimitDialog(freeLimit.expire_time)
                        } else {
                            if (TimeUtil.isOverOneDay(limitStartTime)) {
                                showFreeLimitDialog(freeLimit.expire_time)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Company info fetched in checkFreeLimit; only whether it is null is used.
     */
    private var companyInfo: CompanyInfo? = null

    private fun showTimeOverDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_timeover_title),
                getString(R.string.hint_timeover)
                , getString(R.string.txt_konw_vip)
                , getString(R.string.hint_timeover_applyfor), false,ExoOnDialogClick(true))
    }

    /**
     * Buttons for the free-limit dialogs: with isLooper true, left opens member payment and right
     * opens role selection; with false both do nothing, which the free-limit notice uses.
     */
    inner class ExoOnDialogClick(isLooper: Boolean): ExoOnDialogClickListener{

        private var isLooper = isLooper
        //left
        override fun onLeftClick() {
            if(isLooper){
                val intent = Intent(this@DetailRxLessonActivity, MemberPayActivity::class.java)
                startActivity(intent)
            }

        }
        //right
        override fun onRightClick() {
            if(isLooper){
                openActivity(SelectEnterRolerActivity::class.java)
            }

        }

    }

    /**
     * Buttons for the VIP and study-money dialogs: only the right button acts, opening member
     * payment when isLooper is true.
     */
    inner class BuyVipExoOnDialogClick(isLooper: Boolean): ExoOnDialogClickListener{

        private var isLooper = isLooper
        //left
        override fun onLeftClick() {
            if(isLooper){
            }

        }
        //right
        override fun onRightClick() {
            if(isLooper){
                openActivity(MemberPayActivity::class.java)
            }

        }

    }

    /**
     * Shown when the company's access has expired; the left button text is empty.
     */
    private fun showBuyVipDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_timeover_title),
                getString(R.string.hint_buy_vip)
                , ""
                , getString(R.string.txt_konw_vip), false,BuyVipExoOnDialogClick(true))
    }

    /**
     * Shown when the user's company access has expired; with BuyVipExoOnDialogClick, cancel does
     * nothing and buy opens member payment.
     */
    private fun showStudyMoneyDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_study_money_title),
                getString(R.string.hint_study_money_vip)
                , getString(R.string.btn_cancle)
                , getString(R.string.txt_buy_study), false,BuyVipExoOnDialogClick(true))
    }

    /**
     * 限时信息
     */
    private fun showFreeLimitDialog(time: String) {
        // The current time is stored first, so checkFreeLimit waits for TimeUtil.isOverOneDay on
        // this new time before showing the notice again.
        DataStoreUtil.getInstance(this).putLong("xml_24_hour", System.currentTimeMillis())
        // The message places the expiry time between two string resources.
        view_detail_lesson.setDialogConfig(false, getString(R.string.txt_hint),
                getString(R.string.hint_timeover_pre) + time +
                        getString(R.string.hint_timeover_be)
                , ""
                , getString(R.string.hint_timeover_ok), true,ExoOnDialogClick(false))
    }


    /**
     * 记载课程
     * @param courseid
     */
    private fun loadCourse(courseid: String) {
        // Shows state 3 on the state view before the request; onLoadSuccess sets state 0 and
        // onLoadFail sets the error state.
        msv_video_state_view.setViewState(3)
        presenter.loadLessonDetail(courseid)
    }

    private fun registerPayReceiver() {
        val filter = IntentFilter()
        filter.addAction("payLessonOrderSuccess")
        registerReceiver(payReceiver, filter)
    }

    /**
     * On payLessonOrderSuccess, hides the buy overlay. Single lessons mark the detail purchased
     * (1) and refresh the exam state; other lessons show the price row and tell the catalog
     * adapter the items are purchased.
     */
    private val payReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "payLessonOrderSuccess"->{
                    view_detail_lesson.setOnlyBuyVisible(View.GONE)
                    if (currentCourse?.lesson_type == "single") {
                        if(lessonDetail!=null){
                            lessonDetail!!.purchased = 1
                            detail_lessonview.setExamState(lessonDetail!!)

                        }

                    } else {
                        detail_lessonview.setPriceLinearVisible(true)
                        detail_lessonview.expandAdater?.notifyPurchased()
                    }
                }

            }
        }

    }
}
