/*
 * Shows one course's detail screen, with a player view, a catalog overlay and a detail panel with
 * comments, and connects them to a presenter that loads the lesson, comments, purchases, progress
 * and documents. The course and task ids come from the intent and go to loadLessonData, and the
 * presenter answers through the show* callbacks. showLessonInfo stores the lesson, binds the
 * views, puts a lesson on the player and runs the expiry checks. Those checks set needBuyVip,
 * needStudyMoney, timeOver, notExpired and expireTime, which later gate the document buttons in
 * onClick. Playback position goes to the presenter when lessons switch, on back and on finish, and
 * onPause captures it for the exit dialog. A pay broadcast receiver and EventBus subscriptions
 * update purchase, red-packet, comment and collection state, and both are released in onDestroy.
 */
package com.ixnerix.yst.ui.view.lessons.train

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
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
import com.ixnerix.yst.entity.lesson.CommentItem
import com.ixnerix.yst.entity.lesson.LessonInfo
import com.ixnerix.yst.entity.lesson.UpdateHistoryEntity
import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity
import com.ixnerix.yst.entity.lesson.video.RelatedLessonItem
import com.ixnerix.yst.entity.setting.CompanyInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.DetailViewCallBack
import com.ixnerix.yst.listener.DialogCallBackListener
import com.ixnerix.yst.ui.bridge.lesson.DetailTwoLessonView
import com.ixnerix.yst.ui.presenter.lessons.DetailTwoLessonPresenter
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
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.dialog.ExitExamDialogView
import com.ixnerix.yst.weight.dialog.ShareContentView
import com.vallevan.message.bus.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_two_detail_lesson.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ixnerix.com.exoplayerlib.listener.ExoOnDialogClickListener
import ixnerix.com.exoplayerlib.listener.ExoPlayerType
import ixnerix.com.exoplayerlib.listener.PlayerStateToView

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 课程详情
 */
class DetailTwoLessonActivity : BaseViewStateActivity<DetailTwoLessonView<LessonInfo>, DetailTwoLessonPresenter>(), MultiStateView.OnRetryClick
        , DetailTwoLessonView<LessonInfo>, View.OnClickListener {

    // Starts as "-1" and is replaced from the extras, by related-lesson and catalog switches, and
    // by showLessonInfo's callers. It is passed through toInt() in showLessonInfo and
    // showUpdateHistory, so it must hold numeric text.
    private var courseId = "-1"
    // Only onNext sets this to true, and applyCourseToPlayer starts playback by itself only when
    // it is true.
    private var autoPlay: Boolean = false
    // Becomes -1 when the extras lack the task key. onPlayComplete sends the task broadcast only
    // when this is above 0.
    private var taskId = 0
    private var isFromNotice = false

    private val DOCUMENT_REQUEST_CODE = 0x01//文档请求码
    // Holds the page reported back by the document screen, and is passed as the start page the
    // next time a document opens.
    private var schedule = 0 //保存进度
    // Copied from the lesson info. It makes onActivityResult mark completion even when the
    // document screen reports not finished.
    private var finishedLesson = false
    // The lesson currently placed on the player. Progress calls send its id, or 0 when it is null.
    private var currentLesson: CourseInfo? = null //当前课程
    // The course from the loaded lesson info. Its lesson_type "single" selects the single-lesson
    // paths throughout.
    private var course: CourseInfo? = null //课程
    private var countDownTimer: CountDownTimer? = null
    private var detailLessonEntity: DetailLessonEntity? = null
    // Set by checkComExpired. It is the first condition onClick checks before opening any
    // document.
    private var needBuyVip = false //购买vip
    // Set by checkUserComExpire. onClick checks it after the time-over and expiry conditions.
    private var needStudyMoney = false
    // timeOver and notExpired are set by checkFreeLimit. Together they choose between the
    // time-over and the expired prompts in onClick.
    private var timeOver = false //已结束
    private var notExpired = true //过期
    // The raw expiry value in epoch seconds, set by checkFreeLimit alongside notExpired = false.
    private var expireTime = ""

    private val sharePopupWindow by lazy { ShareContentView(this) }
    // Created in initExitExamDialog, called from readIntentExtras, and must exist before onBack or
    // onBackPressed can show it.
    private lateinit var exitExamDialog: ExitExamDialogView
    // Captured in onPause. The exit dialog's confirm reports it, and a value of 0 skips that
    // report.
    public var savedPlayPosition: Int = 0
        private set
    private var savedPlayingState: Boolean = false
    private var lessonInfo: LessonInfo? = null
    private var companyInfo: CompanyInfo? = null

    // Updated in onConfigurationChanged and read through isLandscape by onBackPressed.
    private var orientation = Configuration.ORIENTATION_PORTRAIT //屏幕方向

    public override fun createPresenter(): DetailTwoLessonPresenter {
        return DetailTwoLessonPresenter(this)
    }

    override fun getLayoutId(): Int {
        // Applies the status bar style as a side effect before returning the layout id.
        StatusBarUtil.applyStatusBar(this, false, 0)
        return R.layout.activity_two_detail_lesson
    }

    // Builds the exit dialog before anything can show it, then reads the extras. Missing extras
    // leave taskId at -1 and courseId at "-1". The EventBus registration here is paired with the
    // unregister in onDestroy.
    override fun readIntentExtras() {
        initExitExamDialog()
        setTitleBarVisible(false)
        val intent = intent
        intent.extras?.let {
            taskId = it.getInt(taskKey, -1)
            courseId = it.getString(courseKey, "-1")
            isFromNotice = it.getBoolean("fromNoticeOpen", false)
        }
        // The presenter receives the task id even when it is -1.
        presenter.setSourceId(taskId)
        EventBus.getDefault().register(this)
    }


    override fun initView() {
        // The pay receiver is registered before the first load so a purchase finished elsewhere
        // still updates this screen. onDestroy unregisters it.
        registerPayReceiver()
        loadLessonData(courseId)
        // The retry callback reloads the same courseId through onRetry.
        msv_video_state_view.setRetryOnClick(this)
        //目录点击监听
        view_catalog.setListener(viewCallBack)
        //课程详情信息
        detail_lessonview_two.setListener(viewCallBack)
        //点播对象
        view_detail_lesson.setScreenListener(stateListener)
        iv_video_tips.setOnClickListener(this)

        rela_doc_start.setOnClickListener(this)
        rela_doc_start_bg.setOnClickListener(this)
        rlt_video_tips.setOnClickListener(this)
        iv_difflesson_back.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        // Only the load-more half of this listener fetches anything, namely the next comment page.
        mrl_refresh_comment.setMaterialRefreshListener(refreshListener)
    }

    // The dialog guards leaving a course that has a red packet. Confirm reports the position
    // captured in onPause, when it is non-zero, and finishes the screen. finishActivity then also
    // runs savePlayProgress.
    fun initExitExamDialog() {
        val string = getString(R.string.txt_exit_exam_des)
        exitExamDialog = ExitExamDialogView(this, string, object : DialogCallBackListener {
            override fun onConfirm(content: String) {
                super.onConfirm(content)
            }

            override fun onCancel() {
                exitExamDialog.dismiss()
            }

            override fun onConfirm() {
                if (savedPlayPosition != 0) {
                    presenter.updateLessonProgress(savedPlayPosition, course?.id
                            ?: 0, currentLesson?.id ?: 0, isSavedPlayingState())
                }
                exitExamDialog.dismiss()
                finishActivity(this@DetailTwoLessonActivity)
            }
        })

        // Dismissing the dialog calls onResume directly to resume the player. This pairs with the
        // manual onPause call made before show().
        exitExamDialog.setOnDismissListener { this@DetailTwoLessonActivity.onResume() }
    }

    // Listens for "payLessonOrderSuccess". On API 33 and above the receiver is registered with
    // RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it.
    private fun registerPayReceiver() {
        val filter = IntentFilter()
        filter.addAction("payLessonOrderSuccess")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(dynamicReceiver, filter)
        }
    }

    fun setErrorStateView(msg: String, code: Int) {
        msv_video_state_view.setErrorState(code, msg)
    }


    // Handles only STORAGE_PERMISSION_REQUEST_CODE. On a grant it retries the download with
    // pdfDownloadPath and pdfName, which loadPdfDocument stored earlier.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            STORAGE_PERMISSION_REQUEST_CODE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    llt_video_progress.visible()
                    presenter.downloadDocument(pdfDownloadPath, pdfName)
                } else {
                    showToast("未获取存储权限，无法下载文档")
                }
                return
            }
            else -> {
            }
        }
    }

    /**
     * 刷新监听
     */
    private val refreshListener = object : MaterialRefreshListener() {
        // Pull-to-refresh does nothing here. Comments are reloaded through
        // presenter.refreshComments instead.
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout?) {
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
            super.onRefreshLoadMore(materialRefreshLayout)
            // The presenter advances the comment page itself, and the result returns through
            // showComments.
            presenter.loadMoreComments(courseId)
        }
    }

    /**
     * 详情点击监听
     */
    val viewCallBack = object : DetailViewCallBack {
        // The catalog overlay is hidden when loading finishes and shown when it starts.
        override fun onLoadFinish() {
            ViewUtil.hideView(this@DetailTwoLessonActivity, view_catalog)
        }

        override fun onLoadStart() {
            ViewUtil.showView(this@DetailTwoLessonActivity, view_catalog)
        }

        /**
         * 显示相关课程数据
         */
        override fun showRelatedLesson(itemInfo: RelatedLessonItem) {
            // The old lesson's position is reported while course and currentLesson still point to
            // it. Only then does courseId switch and the new course load.
            detail_lessonview_two.sendMessage(3)
            reportPlaybackStatus(view_detail_lesson.mediaPlayerPosition)
            courseId = itemInfo.id.toString()
            loadLessonData(courseId)
            pausePlayer()
        }

        // This path leads to presenter.buyGoods through loadCourseProgress, not to playback.
        override fun showCourseInfo(currentCourse: CourseInfo) {
            loadCourseProgress(currentCourse)
        }

        override fun showCourseInfoWithFlags(currentCourse: CourseInfo, purchased: Boolean, flag: Boolean) {
            // For material_type 1 the outgoing lesson's position is reported first. Because
            // currentLesson is reassigned only afterwards, the progress is attributed to the old
            // lesson.
            currentCourse.let {
                if (it.material_type == 1) {
                    reportPlaybackStatus(view_detail_lesson.mediaPlayerPosition)
                }
                applyCourseToPlayer(purchased, currentCourse)
                detail_lessonview_two.setCurrentPlaying(currentCourse.title)
                currentLesson = currentCourse
                courseId = currentCourse.id.toString()
            }
        }

    }

    /**
     * 播放器状态监听
     */
    private val stateListener = object : PlayerStateToView {
        /**
         * 重新加载
         */
        override fun onReload() {
            // Reload repeats the goods request for the stored course, and does nothing while no
            // course is loaded.
            if (course != null) {
                course?.let {
                    loadCourseProgress(it)
                }
            }
        }

        /**
         * 返回
         */
        override fun onBack() {
            // For a red-packet course, back pauses and asks for confirmation instead of leaving.
            // Otherwise it saves progress, exits to main with isFromNotice and finishes the
            // screen.
            if (lessonInfo?.info?.isHaveRedpacket == true) {
                this@DetailTwoLessonActivity.onPause()
                exitExamDialog.show()
                return
            }
            savePlayProgress()
            ActivityUtil.exitToMain(this@DetailTwoLessonActivity, isFromNotice)
            finishActivity(this@DetailTwoLessonActivity)
        }

        override fun onPlayerReady() {

        }

        /**
         * 下一个
         */
        override fun onNext() {
            // The next lesson applied to the player will start on its own because this flag is
            // set.
            autoPlay = true
        }

        /**
         * 完成播放
         */
        override fun onPlayComplete() {
            //是否有考试
            val needExam: Boolean = course?.isNeedExam ?: false
            //通知任务完成
            if (taskId > 0 && !needExam) {
                val intent = Intent()
                intent.action = "passLessonTask"
                sendBroadcast(intent)
            }
            // The finished flag is set on the lesson, the entity and the course, so all three
            // agree before the completion report.
            currentLesson?.let {
                it.finished = 1
            }
            detailLessonEntity?.let {
                it.finished = 1
            }
            course?.let {
                it.finished = 1
            }
            //上传进度
            presenter.updateProgress(course?.id
                    ?: 0, currentLesson?.id ?: 0, true)
            detail_lessonview_two.sendMessage(2)
        }

        /**
         * 准备视频播放的时候
         *
         * @param isLand true 横屏
         */
        override fun onPrepare(index: Int, isLand: Boolean) {

        }

        /**
         * 视频播放异常
         */
        override fun onPlayError(e: ExoPlaybackException) {

        }
    }


    /**
     * 点击监听
     */
    public override fun onClick(v: View) {
        // The document buttons are gated in a fixed order: VIP purchase, then time over with
        // expiry, then expiry alone, then study money. Only when none applies does material_type
        // choose the action: 4 opens a PDF, 6 opens rich text, 5 opens the exam, and any other
        // value does nothing. For example, timeOver true with notExpired false shows the second
        // prompt.
        if ((v == (rela_doc_start) || v == (rela_doc_start_bg))) {
            //文档点击监听
            val lessonType = view_detail_lesson.lessonType

            if (needBuyVip) {
                //判断购买VIP
                AlertDisplayUtil.showAlert(this@DetailTwoLessonActivity, getString(R.string.hint_buy_vip), "", "", object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                        openActivity(MemberPayActivity::class.java)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onNegative() {

                    }
                }, getString(R.string.hint_timeover_title))
            } else if (timeOver && !notExpired) {
                //已结束
                AlertDisplayUtil.showAlert(this@DetailTwoLessonActivity, getString(R.string.hint_timeover), null, getString(R.string.txt_konw_vip), object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                        openActivity(SelectEnterRolerActivity::class.java)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onNegative() {
                        openActivity(MemberPayActivity::class.java)
                    }
                }, getString(R.string.hint_timeover_title))
            } else if (!timeOver && !notExpired) {
                showExpiredDialog(expireTime)
            } else if (needStudyMoney) {
                //购买学币
                AlertDisplayUtil.showAlert(this@DetailTwoLessonActivity, getString(R.string.hint_study_money_vip), getString(R.string.btn_cancle), getString(R.string.txt_buy_study), object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                        openActivity(MemberPayActivity::class.java)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onNegative() {
                        openActivity(MemberPayActivity::class.java)
                    }
                }, getString(R.string.hint_study_money_title))
            } else {
                when (lessonType.material_type) {
                    4 -> openPdfDocument() //打开pdf
                    6 -> openRichText()
                    // The exam screen receives the course id and the exam id of the lesson on the
                    // player.
                    5 -> {//考试
                        val bundle = Bundle()
                        bundle.putString(CompanyExamInfoActivity.Course_ID, courseId)
                        bundle.putInt(CompanyExamInfoActivity.stateKey, lessonType.exam.id)
                        val intent2 = Intent(this@DetailTwoLessonActivity, CompanyExamInfoActivity::class.java)
                        intent2.putExtras(bundle)
                        startActivity(intent2)
                    }
                }
            }
        } else if (v == (iv_video_tips) || v == (rlt_video_tips)) {
            //隐藏
            rlt_video_tips.visibility = View.GONE
        } else if (v == (iv_difflesson_back)) {
            //退出
            finishActivity(this@DetailTwoLessonActivity)
        } else if (v == iv_share) {
            //分享
            ToastUtils.show(this, "")
            // Shares the course name, image and description with a link built from the course id
            // and the current user id.
            sharePopupWindow.showShareMenuDialog(course?.name, "http://api.lessons.example/share/video?courseid=" + course?.id + "&userid=" + UserMannager.getInstance().userId, course?.image, course?.description, true, 0)
        }
    }


    // pdfName and pdfDownloadPath are set by loadPdfDocument and reused after a permission grant
    // and when opening the document screen.
    var pdfName = ""
    var pdfDownloadPath = ""
    private val STORAGE_PERMISSION_REQUEST_CODE = 100

    // Called once the download completes. A logged-in user opens the document screen at page
    // schedule for a result, and anyone else is sent to login. The result comes back in
    // onActivityResult under DOCUMENT_REQUEST_CODE.
    override fun showDocumentPath(saveFilePath: String) {
        llt_video_progress.gone()
        if (UserMannager.getInstance().isLoggedIn) {
            val intent1 = Intent(this@DetailTwoLessonActivity, DetailDocumentActivity::class.java)
            intent1.putExtra("pdf_name", pdfName)
            intent1.putExtra("pdf_download_path", pdfDownloadPath)
            intent1.putExtra("pdf_start_page", schedule)
            startActivityForResult(intent1, DOCUMENT_REQUEST_CODE)
        } else {
            val bundle = Bundle()
            bundle.putString("formActivity", "formLaunzchActivity")
            val intent = Intent(this@DetailTwoLessonActivity, LoginActivityKt::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    // On a purchase success the buy overlay is hidden. A single-lesson course marks the entity
    // purchased and refreshes its exam state, while a series shows the price row and marks the
    // adapter items purchased.
    private val dynamicReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "payLessonOrderSuccess") {
                view_detail_lesson.setOnlyBuyVisible(View.GONE)
                if (course?.lesson_type == "single") {
                    detailLessonEntity?.let {
                        it.purchased = 1
                        detail_lessonview_two.setExamState(it)
                    }
                } else {
                    detail_lessonview_two.setPriceLinearVisible(true)
                    detail_lessonview_two.expandAdater?.markPurchased()
                }
            }
        }
    }

    // Reuses this screen for a new course. The extras must carry the course key, because the !!
    // throws when it is missing. A missing task key makes taskId -1.
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.extras?.let {
            isFromNotice = it.getBoolean("fromNoticeOpen", false)
            courseId = it.getString(courseKey)!!
            taskId = it.getInt(taskKey, -1)
        }
        presenter.setSourceId(taskId)
        loadLessonData(courseId)
    }


    // Switches the state view to loading. The presenter answers through showLessonInfo or
    // showLessonError, and each of them leaves the loading state.
    private fun loadLessonData(id: String) {
        msv_video_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadLesson(id)
    }

    // Comments are refreshed first, then the lesson is stored, the views are bound, a lesson goes
    // on the player and the expiry checks run. The content state is set last.
    override fun showLessonInfo(lessoninfo: LessonInfo) {
        presenter.refreshComments(courseId)

        lessoninfo.info.setCourseID(courseId)

        lessonInfo = lessoninfo
        detailLessonEntity = lessoninfo.info
        course = lessoninfo.info.course
        finishedLesson = lessoninfo.info.isFinishLesson
        // Swipe-back is disabled for red-packet courses so leaving goes through the exit dialog.
        setSwipeBackEnable(!(lessoninfo.info.isHaveRedpacket))
        //设置分享是否显示
        if (course != null && course!!.share == 0) {
            iv_share.visibility = View.GONE
        } else {
            iv_share.visibility = View.VISIBLE
        }
        view_catalog.setCatalogData(lessoninfo.info)
        view_catalog.setSeriesItemCurrent(courseId.toInt())
        detail_lessonview_two.setTaskID(taskId)
        //绑定数据
        detail_lessonview_two.bindData(view_detail_lesson, lessoninfo.info, lessoninfo.comments, courseId)
        selectFirstLesson(lessoninfo.info)
        handleLessonDetail(lessoninfo.info)
        // A finished course that has a red packet opens the red-packet screen immediately.
        if (lessoninfo.info.isFinishLesson && lessoninfo.info.isHaveRedpacket) {
            showRedPacket(lessoninfo.info.price_info, courseId.toInt())
        }

        msv_video_state_view.setViewState(MultiStateView.VIEW_STATE_CONTENT)
    }

    /**
     * 选中要播放的课程
     */
    private fun selectFirstLesson(data: DetailLessonEntity) {
        when (data.course.lesson_type) {
            "single" -> {
                if (data.catalog.isNotEmpty() && data.catalog.first().lesson.isNotEmpty()) {
                    currentLesson = data.catalog.first().lesson.first()
                    currentLesson?.let {
                        applyCourseToPlayer(data.isPurchased, it)
                    }
                }
            }
            else -> {
                setupSeriesLessons(data)
            }
        }
    }

    /**
     * 课程系列列表
     */
    private fun setupSeriesLessons(data: DetailLessonEntity) {
        data.catalog.filter { !ListUtils.isEmpty(it.lesson) }.forEach { it.lesson.filter { it.id == data.last_lesson }.forEach {
            currentLesson = it
            applyCourseToPlayer(data.isPurchased, it)
        } }
    }

    /**
     * 课程处理
     *
     * @param detailLessonInfo
     */
    fun handleLessonDetail(detailLessonInfo: DetailLessonEntity) {
        if (DataStoreUtil.getInstance(this@DetailTwoLessonActivity)
                        .getKeyBooleanValue("isFirstLookLessonDetail", true)) {
            //判断是否第一次打开课程详情
            if (detailLessonInfo.course.isNeedExam) {
                DataStoreUtil.getInstance(this@DetailTwoLessonActivity).saveKey("isFirstLookLessonDetail", false)
                countDownTimer = ViewUtil.countDownHide(rlt_video_tips, 5)
            }
        }

        if (detailLessonInfo.isHaveRedPacket) {
            val isFirstRedPacket = DataStoreUtil.getInstance(this@DetailTwoLessonActivity)
                    .getKeyBooleanValue("isFirstShowRedpacketDialog", true)

            if (isFirstRedPacket) {
                DataStoreUtil.getInstance(this@DetailTwoLessonActivity).saveKey("isFirstShowRedpacketDialog", false)
                showAlertDialog("", resources.getString(R.string.hint_first_redpacket_lesson))
            }
        }
        // The three checks run in this order and set timeOver and notExpired, then needBuyVip,
        // then needStudyMoney, which onClick reads.
        checkFreeLimit(detailLessonInfo)
        checkComExpired(detailLessonInfo)
        checkUserComExpire(detailLessonInfo)

    }

    // A null lesson does nothing. Otherwise the progress bar is shown and goods are requested for
    // the loaded course, not for the lesson passed in. The reply arrives in showBuyGoods or
    // showBuyError.
    private fun loadCourseProgress(currentCourse: CourseInfo?) {
        currentCourse?.let {
            pgbar_login.visibility = View.VISIBLE

            course?.let {
                presenter.buyGoods(it.id)
            }
        }
    }

    /**
     * 显示评论数据
     *
     * @param isFirstPage
     * @param isHasNextPage
     * @param list
     */
    override fun showComments(isFirstPage: Boolean, isHasNextPage: Boolean, list: MutableList<CommentItem>) {
        // Ends the refresh animation before the list is updated. The "no more" toast appears only
        // when a later page turns out to be the last.
        mrl_refresh_comment.isOver()
        detail_lessonview_two.setComments(isFirstPage, list)
        if (isHasNextPage) {
            //有下一页
            mrl_refresh_comment.setLoadMore(true)
        } else {
            //false没有下一页了
            if (!isFirstPage) {
                toast(this@DetailTwoLessonActivity, getString(R.string.no_more))
            }
            mrl_refresh_comment.setLoadMore(false)
        }
    }

    override fun showCommentsError() {
        toast(this@DetailTwoLessonActivity, getString(R.string.txt_error_comments))
    }

    // Hides the progress bar and opens the purchase screen with the goods entity, but only while a
    // course is loaded.
    override fun showBuyGoods(entity: BuyGoodsEntity) {
        pgbar_login.visibility = View.GONE
        course?.let {
            val bundle = Bundle()
            bundle.putSerializable(BuyLessonActivity.getGoodsKey(), entity)
            val intent = Intent(this, BuyLessonActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun showPlanChanged(flag: Boolean) {
        //收藏成功
        detail_lessonview_two.toggleCollection(true)
    }

    // An invalid token switches to the error state view instead of showing the failure toast.
    override fun showPlanError(flag: Boolean, code: Int) {
        //收藏失败
        detail_lessonview_two.toggleCollection(false)
        if (code != MultiStateView.CODE_TOKEN_INVALID) {
            showToastResId(R.string.info_txt_addplay_fail)
        } else {
            setErrorStateView("", code)
        }
    }

    override fun showLessonError(msg: String, code: Int) {
        setErrorStateView(msg, code)
    }

    override fun showDocumentError(msg: String) {
        llt_video_progress.gone()
        showToast(msg)
    }

    // An empty progress text hides the label but keeps the progress layout visible.
    override fun showDocumentProgress(progress: String) {
        llt_video_progress.visible()
        if (progress.isNotEmpty()) {
            tv_dideo_progress.visible()
            tv_dideo_progress.setText(progress)
        } else {
            tv_dideo_progress.gone()
        }
    }

    override fun onRetry() {
        loadLessonData(courseId)
    }

    /**
     * 设置当前课程到播放器
     *
     * @param purchased
     * @param currentLesson
     */
    private fun applyCourseToPlayer(purchased: Boolean, currentLesson: CourseInfo) {
        detail_lessonview_two.setCurrentPlaying(currentLesson.title)
        pausePlayer()
        course?.let {
            currentLesson.image = it.image
        }
        view_detail_lesson.setLessonInfo(currentLesson)
        view_detail_lesson.setExoPlayerViewType(ExoPlayerType.OnlyBuy)
        //判断是否购买
        if (purchased) {
            view_detail_lesson.setOnlyBuyVisible(View.GONE)
            if (autoPlay) {
                this@DetailTwoLessonActivity.view_detail_lesson.startPlay()
            }
        } else if (currentLesson.isFreeToSee) {
            //是否免费观看课程
            view_detail_lesson.setOnlyBuyVisible(View.GONE)
            if (autoPlay) {
                view_detail_lesson.startPlay()
            }
        } else {
            view_detail_lesson.setOnlyBuyVisible(View.VISIBLE)
        }
    }

    /**
     * 公司是否已过期
     *
     * @param entity
     */
    private fun checkComExpired(entity: DetailLessonEntity?) {
        entity?.let {
            val com_expired = it.com_expired
            if (com_expired != null && com_expired.isExpired) {
                //已结束
                needBuyVip = true
                showBuyVipDialog()
            }
        }
    }

    //判断公司是否过期
    private fun checkUserComExpire(entity: DetailLessonEntity) {
        val userComExpire = entity.user_com_expire
        if (userComExpire != null) {
            if (userComExpire.isExpired) {
                needStudyMoney = true
                showBuyStudyMoneyDialog()
            }
        }
    }


    private fun showBuyVipDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_timeover_title), getString(R.string.hint_buy_vip), "", getString(R.string.txt_konw_vip), false, BuyVipExoOnDialogClick(true))
    }

    // The right button opens member payment when isLooper is true, and the left button does
    // nothing. Both call sites pass true.
    private inner class BuyVipExoOnDialogClick(var isLooper: Boolean) : ExoOnDialogClickListener {
        override fun onLeftClick() {

        }

        override fun onRightClick() {
            if (isLooper) {
                openActivity(MemberPayActivity::class.java)
            }

        }
    }

    // Both buttons of this prompt open member payment because the listener is built with true.
    private fun showTimeOverDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_timeover_title), getString(R.string.hint_timeover), null, getString(R.string.txt_konw_vip), false, ExoOnDialogClick(true))
    }

    /**
     * 上报开始学习
     */
    private fun reportStudyStart() {
        presenter.updateLessonProgress(1, course?.id
                ?: 0, currentLesson?.id ?: 0, true)
    }

    /**
     * 保存进度
     */
    private fun savePlayProgress() {
        //保存进度
        if (course != null && currentLesson != null) {
            if (view_detail_lesson.mediaPlayerPosition != 0) {
                course?.let {
                    presenter.updateLessonProgress(
                            view_detail_lesson.mediaPlayerPosition,
                            it.id, currentLesson?.id ?: 0, view_detail_lesson.isPlaying())
                }
                pausePlayer()
            }
        }
    }

    // Stops playback. Lesson switches, the related-lesson path and onDestroy rely on it.
    fun pausePlayer() {
        if (view_detail_lesson != null) {
            view_detail_lesson.stopPlay()
        }
    }

    /**
     * 保存状态
     *
     * @param lessonPosition 播放到多长
     */
    private fun reportPlaybackStatus(lessonPosition: Int) {
        //需要保存状态
        if (null != view_detail_lesson && course != null && currentLesson != null && view_detail_lesson.isPlayerReady()) {
            if (lessonPosition != 0) {
                //保存进度
                presenter.updateLessonProgress(lessonPosition, course?.id
                        ?: 0, currentLesson?.id ?: 0, view_detail_lesson.isPlaying())
                if (currentLesson?.lesson_type != "single") {
                    view_catalog.selectChild(currentLesson?.id ?: 0, lessonPosition, currentLesson?.isFinish ?: false)
                }
            }
        }
    }

    // Handles the presenter's reply after a progress update. It can open the red packet and the
    // study-score dialog, with the score defaulting to 0 when score_info is null.
    override fun showUpdateHistory(entity: UpdateHistoryEntity?) {
        entity?.let { data ->
            if (data.isShowRedPacket) {
                showRedPacket(data.price_info, courseId.toInt())
            }
            if (data.isShowStudyScore) {//显示积分弹窗
                DialogDisplayUtils.showStudyScoreDialog(this, data.score_info?.score
                        ?: 0, data.score_info?.app)
            }
        }
    }

    // code is the course id passed to the red-packet screen. A null entity opens nothing.
    public fun showRedPacket(entity: PriceInfoEntity?, code: Int) {
        entity?.let {
            val bundle = Bundle()
            bundle.putString(RedPacketActivity.getCompanyKey(), it.company_name)
            bundle.putInt(RedPacketActivity.getAdditionKey(), it.addition)
            bundle.putInt(RedPacketActivity.getCourseIdKey(), code)
            val intent = Intent(this@DetailTwoLessonActivity, RedPacketActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    // Resumes the player. The exit dialog's dismiss listener also calls this directly.
    public override fun onResume() {
        super.onResume()
        view_detail_lesson.setMideapalyerResume()
    }

    // Captures position and playing state before pausing the player, so the exit dialog's confirm
    // can report them.
    public override fun onPause() {
        super.onPause()
        savedPlayPosition = view_detail_lesson.mediaPlayerPosition
        savedPlayingState = view_detail_lesson.isPlaying()
        view_detail_lesson.setMideapalyerPause()
    }

    // Every finish through this method also saves progress after the base finish runs.
    public override fun finishActivity(activity: Activity) {
        super.finishActivity(activity)
        savePlayProgress()
    }

    override fun showBuyError(result: String) {
        pgbar_login.visibility = View.GONE
        showToast(result + getString(R.string.txt_retry))
    }

    /**
     * 屏幕方向变化
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (view_detail_lesson == null) {
            return
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏哦
            //隐藏掉目录
            if (view_catalog.isVisible()) {
                ViewUtil.hideView(this, view_catalog)
            }
        }
        orientation = newConfig.orientation
        view_detail_lesson.setConfigurationChanged(newConfig, detail_lessonview_two)
        super.onConfigurationChanged(newConfig)
    }

    // Back closes the catalog first, then leaves fullscreen, then shows the exit dialog for
    // red-packet courses. Only otherwise does it save progress and exit to main.
    public override fun onBackPressed() {
        if (view_catalog.isVisible()) {
            ViewUtil.hideView(this, view_catalog)
        } else if (isLandscape) {
            view_detail_lesson.exitFullScreen()
        } else {

            lessonInfo?.info?.isHaveRedpacket?.let {
                if (it) {
                    onPause()
                    exitExamDialog.show()
                    return
                }
            }
            super.onBackPressed()
            savePlayProgress()
            ActivityUtil.exitToMain(this@DetailTwoLessonActivity, isFromNotice)
            finishActivity(this@DetailTwoLessonActivity)
        }
    }


    // Cancels the tips timer, stops the player and releases the receiver and the EventBus
    // registration made in initView and readIntentExtras.
    public override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        //释放播放器
        pausePlayer()
        unregisterReceiver(dynamicReceiver)
        EventBus.getDefault().unregister(this)
    }


    // Requires a loaded course and a current lesson with a document, and otherwise does nothing.
    private fun openPdfDocument() {
        if (course != null) {
            if (currentLesson != null && currentLesson?.doc != null) {
                loadPdfDocument()
            }
        }
    }

    // The document name is the course name for "single" courses and the lesson title otherwise.
    // The presenter builds the path from the course and document ids, then reports through
    // showDocumentProgress, showDocumentPath or showDocumentError.
    private fun loadPdfDocument() {
        course?.let {
            pdfName = if (it.lesson_type == "single") {
                it.name
            } else {
                currentLesson?.title ?: ""
            }
        }
        //保存地址和章节id
        pdfDownloadPath = presenter.fetchDocument(course?.id ?: 0, currentLesson?.doc?.id ?: 0)
        //显示下载进度布局
        llt_video_progress.visible()
        presenter.downloadDocument(pdfDownloadPath, pdfName)
    }


    // Handles only RESULT_OK from the document screen. schedule is kept as the next start page and
    // saved only when non-zero. Completion is signalled when the document was finished or the
    // lesson already was.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DOCUMENT_REQUEST_CODE) {
                schedule = data?.getIntExtra("schedule", 0) ?: 0
                //更新文档进度
                var isFinished: Boolean = data?.getBooleanExtra("isFinish", false) ?: false
                if (0 != schedule) {
                    presenter.saveLessonProgress(schedule, detailLessonEntity?.course?.id
                            ?: 0, currentLesson?.id ?: 0, isFinished)
                }
                if (isFinished || finishedLesson) {
                    detail_lessonview_two.sendMessage(2)
                }
            }
        }
    }

    // Needs a loaded course and a lesson with non-empty rich text. The title is then set to the
    // course name for "single" courses and to the lesson title otherwise. Logged-out users are
    // sent to login instead.
    private fun openRichText() {
        course?.let {
            currentLesson?.let {
                if (it.richtext != null && !TextUtils.isEmpty(it.richtext.content)) {
                    if (UserMannager.getInstance().isLoggedIn) {
                        val bundle = Bundle()
                        bundle.putString(DetailRichtextActivity.getContentKey(), currentLesson!!.richtext!!.content)
                        bundle.putString(DetailRichtextActivity.getTitleKey(), currentLesson?.title)
                        course?.let {
                            if (it.lesson_type == "single") {
                                bundle.putString(DetailRichtextActivity.getTitleKey(), it.name)
                            } else {
                                bundle.putString(DetailRichtextActivity.getTitleKey(), currentLesson?.title)
                            }
                        }
                        openActivity(bundle, DetailRichtextActivity::class.java)
                        detail_lessonview_two.sendMessage(2)
                        reportStudyStart()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("formActivity", "formLaunzchActivity")
                        val intent = Intent(this, LoginActivityKt::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    // Any value other than portrait counts as landscape, including an undefined orientation.
    public val isLandscape: Boolean
        get() = orientation != Configuration.ORIENTATION_PORTRAIT


    fun isSavedPlayingState(): Boolean {
        return savedPlayingState
    }


    fun showAlertDialog(title: String, message: String) {
        AlertDisplayUtil.showAlert(this@DetailTwoLessonActivity, message, "", "", null, title)
    }

    // Stores the current time under "xml_24_hour", which checkFreeLimit reads to space out repeat
    // prompts. The listener is built with false, so its buttons open nothing.
    fun showExpiredDialog(expireTime: String) {
        DataStoreUtil.getInstance(this).saveKey("xml_24_hour", System.currentTimeMillis())
        //已结束
        this@DetailTwoLessonActivity.view_detail_lesson.setDialogConfig(false, getString(R.string.hint_timeover_pre), expireTime + getString(R.string.hint_timeover_company), "", getString(R.string.hint_timeover_ok), true, ExoOnDialogClick(false))
    }

    // Both buttons open member payment only when isLooper is true, as in showTimeOverDialog.
    // showExpiredDialog passes false.
    inner private class ExoOnDialogClick(var isLooper: Boolean) : ExoOnDialogClickListener {

        override fun onLeftClick() {
            if (isLooper) {
                this@DetailTwoLessonActivity.startActivity(Intent(this@DetailTwoLessonActivity, MemberPayActivity::class.java))
            }

        }

        override fun onRightClick() {

            if (isLooper) {
                openActivity(MemberPayActivity::class.java)
            }
        }
    }

    // Stores the same prompt timestamp as showExpiredDialog, then shows an alert whose buttons
    // have no actions.
    fun showExpiredCompanyDialog(expireTime: String) {
        DataStoreUtil.getInstance(this).saveKey("xml_24_hour", System.currentTimeMillis())
        //已结束
        AlertDisplayUtil.showAlert(this@DetailTwoLessonActivity, expireTime + getString(R.string.hint_timeover_company), "", getString(R.string.hint_timeover_ok), object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {

            }

            override fun onCancel() {
                super.onCancel()
            }

            override fun onNegative() {

            }
        }, getString(R.string.hint_timeover_pre))
    }

    /**
     * 购买学币会员提示
     */
    private fun showBuyStudyMoneyDialog() {
        view_detail_lesson.setDialogConfig(true, getString(R.string.hint_study_money_title), getString(R.string.hint_study_money_vip), getString(R.string.btn_cancle), getString(R.string.txt_buy_study), false, BuyVipExoOnDialogClick(true))
    }

    /**
     * 有效期
     */
    fun checkFreeLimit(detailLessonInfo: DetailLessonEntity) {
        detailLessonInfo.let {
            val freeLimit = it.free_limit
            if (freeLimit != null) {
                // expire_time must parse with toLong() when it differs from "0", and it is
                // compared in seconds.
                val expireTime = detailLessonInfo.com_expired.expire_time
                if (freeLimit.isExpired) {
                    this@DetailTwoLessonActivity.showTimeOverDialog()
                    this@DetailTwoLessonActivity.timeOver = true
                    this@DetailTwoLessonActivity.notExpired = false

                } else if ("0" != expireTime) {
                    val time = System.currentTimeMillis() / 1000
                    // 30 days in seconds, 2,592,000, added to the current epoch seconds.
                    val monthtime = 30 * 24 * 60 * 60
                    if (expireTime.toLong() < time + monthtime) {
                        companyInfo = UserMannager.getInstance().companyInfo
                        // 0 means no expiry prompt has stored a timestamp yet. Otherwise the value
                        // is the millisecond time saved by the expiry dialogs.
                        val key = DataStoreUtil.getInstance(this).getKeyLongValue("xml_24_hour", 0)
                        //判断24小时
                        if (companyInfo == null) {
                            if (key.toInt() == 0) {
                                //只提示一次
                                //到期了
                                val expire = TimeUtil.getTimeStr(expireTime.toLong())
                                showExpiredDialog(expire)
                                this@DetailTwoLessonActivity.notExpired = false
                                this@DetailTwoLessonActivity.expireTime = expireTime

                            } else {
                                if (TimeUtil.isOver24Hours(key)) {
                                    this@DetailTwoLessonActivity.notExpired = false
                                    //24小时
                                    val expire = TimeUtil.getTimeStr(expireTime.toLong())
                                    showExpiredCompanyDialog(expire)
                                    this@DetailTwoLessonActivity.expireTime = expireTime

                                }
                            }
                        } else {
                            if (key.toInt() == 0) {
                                //只提示一次
                                //到期了
                                val expire = TimeUtil.getTimeStr(expireTime.toLong())
                                showExpiredDialog(expire)
                                this@DetailTwoLessonActivity.notExpired = false
                                this@DetailTwoLessonActivity.expireTime = expireTime

                            } else {
                                if (TimeUtil.isOver24Hours(key)) {
                                    this@DetailTwoLessonActivity.notExpired = false
                                    //24小时
                                    val expire = TimeUtil.getTimeStr(expireTime.toLong())
                                    showExpiredCompanyDialog(expire)
                                    this@DetailTwoLessonActivity.expireTime = expireTime

                                }
                            }
                        }

                    }
                }
            }
        }
    }


    companion object {

        /**
         * These are the extras keys for the course and task ids, exposed through the getters for
         * callers that build the intent.
         */
        private val courseKey = "contentid"
        private val taskKey = "taskid"

        fun getCourseKey(): String {
            return courseKey
        }

        fun getTaskKey(): String {
            return taskKey
        }
    }

    // Ignored until lesson info has loaded. An opened red packet sets isluckymoney to 2 and
    // re-enables swipe-back, and any other state keeps swipe-back disabled.
    @Subscribe
    public fun onEBOpenRPState(openState: EBOpenRPState) {
        lessonInfo?.info?.let {
            if (openState.isOpenRp) {
                it.isluckymoney = 2
                detail_lessonview_two.setTvIshaveRp(2)
                setSwipeBackEnable(true)

            } else {

                setSwipeBackEnable(false)
            }
        }
    }

    /**
     * 提交成功回调
     */
    @Subscribe
    fun onEBSumitState(state: EBDetailLessonState) {
        // Type 0 refreshes comments after a successful submit. Type 1 sends the collection toggle
        // to the presenter, whose result arrives in showPlanChanged or showPlanError.
        when (state.StateTpye) {
            0 -> {
                //提交
                if (state.isSumitSuccess) {
                    presenter.refreshComments(courseId)
                }
            }
            1 -> {
                //收藏结果
                presenter.togglePlan(courseId, state.isCollection)
            }
        }
    }

    /**
     * 会员支付成功后刷新课程数据
     *
     * @param state
     */
    @Subscribe
    fun onEBSumitState(state: EBPayVipComplete) {
        // A successful VIP payment reloads the same course so the purchase and expiry flags are
        // recomputed.
        if (state.isSuccess) {
            loadLessonData(courseId)
        }
    }


}
