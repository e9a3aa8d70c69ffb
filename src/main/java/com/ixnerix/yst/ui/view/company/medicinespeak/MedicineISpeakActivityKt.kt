/*
 * Runs a read-aloud speaking exercise: it loads an exercise through the presenter, records the
 * user's voice while the speak button is held, submits the recording and animates the returned
 * score. Playback of the example audio and of the user's own recording is mutually exclusive, and
 * the `isplayExampe` and `isPlayingLocalVoice` flags track which one is active. The `uiEnabled`
 * flag goes false on the press that starts a recording and only becomes true again when scoring
 * finishes, a network error arrives, the recording is too short, or the 60-second timer ends. When
 * the animated score reaches the pass score, broadcasts tell other screens about progress and
 * red-packet state, and a red-packet screen or alert may open.
 */
package com.ixnerix.yst.ui.view.company.medicinespeak

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.company.MedicineISpeakEntity
import com.ixnerix.yst.entity.company.MedicineISpeakResultEntity
import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.medicineispeak.MedicineISpeakView
import com.ixnerix.yst.ui.presenter.company.medicineispeak.MedicineISpeakPresenter
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.weight.AnalyseAnimationView
import com.ixnerix.yst.weight.ArcProgressView
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.VoiceRecodingView
import com.vallevan.message.audio.AudioRecorder
import com.vallevan.message.audio.PlayConfig
import com.vallevan.message.audio.RxAmplitude
import com.vallevan.message.audio.RxAudioPlayer

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.SnackbarUtils

/**
 * Acts as the view for `MedicineISpeakPresenter` and receives recorder errors and clicks. It
 * reports detail, result, error and audio-download outcomes back into the UI through the
 * `MedicineISpeakView` callbacks.
 */
class MedicineISpeakActivityKt() : BaseViewStateActivity<MedicineISpeakView, MedicineISpeakPresenter>(), MedicineISpeakView,
        AudioRecorder.OnErrorListener, View.OnClickListener {

    private lateinit var localAnim: AnimationDrawable
    private lateinit var exampleAnim: AnimationDrawable
    /**
     * Read from the launching intent and passed to every load and submit call; -1 when the extra
     * is absent.
     */
    var speakId = -1
    private var isplayExampe = false
    private var isFromNotice = false
    /**
     * Holds the character positions from the last result, which are coloured in the content text.
     */
    private val matchIndexes = arrayListOf<Int>()

    /**
     * False from the moment the speak button is pressed until scoring completes or fails; clicks
     * and the back key are ignored meanwhile.
     */
    var uiEnabled = true
    var hasExampleVoice = false
    var exampleError = false
    var isPlayingLocalVoice = false
    var isLocalVoiceExists = false

    /**
     * True means the current press has already ended (permission denied or timed out), so the
     * following finger-up must not stop or submit anything.
     */
    var playRecording = false

    private lateinit var localVoicePath: String
    private lateinit var exampleVoicePath: String

    private lateinit var exampleUrl: String
    private lateinit var recorder: AudioRecorder
    var recordStartTime = 0L
    private lateinit var player: RxAudioPlayer
    /**
     * Kept as a separate `Lazy` so that `PermissionUtils` is only built on the first permission
     * check.
     */
    private val permissionUtilsLazy = lazy { PermissionUtils(this) }
    private val permissionUtils by permissionUtilsLazy
    private lateinit var speakEntity: MedicineISpeakEntity
    private var recordDisposable: Disposable? = null
    /**
     * Last amplitude pushed to the recording view; repeated equal values are skipped to avoid
     * redundant redraws.
     */
    private var voiceLevel = -1
    private lateinit var contentText: String
    private var receiver: GetMoneySucessReceiver? = null
    /**
     * Taken from the entity's `score_pass`; the score animation compares each step against it to
     * fire the completion and red-packet logic exactly once.
     */
    private var passScore = 0
    var redPacketSpeak = true
    var taskNormal = true
    var haveRedPacket = false
    private var priceInfo: PriceInfoEntity? = null
    /**
     * Returned by `ViewUtil.countDownHide` for the tips layer and cancelled in `onDestroy`.
     */
    var tipsTimer: CountDownTimer? = null

    /**
     * Best score shown in the history field; it is raised in `setScore` when a new result beats
     * it.
     */
    var highestScore: Int = 0
    var currentScore = 0
    private var recordSize = 0 //录音文件的大小，用于提交录音
    var speakingHistoryId = 0
    /**
     * Counts consecutive failing results; the second one shows the one-time tips layer.
     */
    private var failCount = 0L

    //处理异步
    val scoreHandler = object : Handler() {
        // Receives each step of the score count-up posted by the thread in `setScore`. The handler
        // is built with no looper argument while the activity is constructed, so it binds to the
        // main looper and can touch views directly.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val currentProgress = msg.obj as Int
            //更新进度
            val pgbSpeak = this@MedicineISpeakActivityKt.findViewById(R.id.pgb_speak_progress) as ArcProgressView
            pgbSpeak.setProgress(currentProgress)
            // Steps below the pass score only move the arc; everything else happens only at the
            // exact pass value. Because the count-up starts at 0, a score below `passScore` never
            // reaches it, while a `passScore` of 0 triggers on the first step.
            if (currentProgress < passScore) {
                return
            } else if (currentProgress == passScore) {
                // The progress text is refreshed from `speakEntity.progress` behind a spinner that
                // hides again after one second.
                if(speakEntity.isNeedUpdateProgress && taskNormal)
                {
                    sendCompleteBroadcast()
                    this@MedicineISpeakActivityKt.toggleProgressBar()
                    val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_progress) as TextView
                    tvSpeakScoreProgress.text = speakEntity.progress

                    Handler().postDelayed({
                        toggleProgressBar(false)
                    }, 1000)
                }

            }
            // This check is separate from the one above, so completion-count rewards are handled
            // even when progress is not updated. With a red packet the price dialog is shown;
            // otherwise status 6 is broadcast.
            if(currentProgress == passScore && speakEntity.isCompleteCount)
            {
                if(haveRedPacket)
                {
                    priceInfo?.let { showPriceDialog(it) }
                }else
                {
                    sendStatusBroadcast(6)
                }
            }
        }
    }
    //倒计时器，用于录音
    private val timer = object : CountDownTimer((60000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        // Fires 60 s after recording starts. If the user is still holding the button, recording is
        // stopped and the too-long hint is shown. Setting `playRecording` first makes the later
        // finger-up skip submission.
        override fun onFinish() {
            playRecording = true
            // 1分钟清除计时。
            if (!uiEnabled) {
                val recodingView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
                recodingView.gone()
                cancelRecording()
                val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                tvSpeakStateText.text = getResString(R.string.speak_long_hint)
                isLocalVoiceExists = false
            }
            uiEnabled = true
        }
    }
    //阅读
    override fun readIntentExtras() {
        // The `!!` requires the intent to carry extras; `speakId` defaults to -1 and
        // `fromNoticeOpen` defaults to false.
        this.speakId = intent.extras!!.getInt("speakId", -1)
        isFromNotice = intent.extras!!.getBoolean("fromNoticeOpen", false)
        // The recorder and player are shared instances from `getInstance`, so the other methods
        // stop and start the same objects.
        recorder = AudioRecorder.getInstance()
        player = RxAudioPlayer.getInstance()
    }
    //初始化值
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            stopAllPlayback()
            finishPage()
            this.finishActivity(this)
        }
        // One `onClick` handler serves the text button, both playback areas and both tips layers.
        setViewClick(this,
                findViewById(R.id.tv_vtb_textbtn),
                findViewById(R.id.llt_speak_example),
                findViewById(R.id.llt_speak_player),
                findViewById(R.id.rlt_speak_tips),
                findViewById(R.id.rlt_speak_tipss))

        // When opened from a notice, swipe-back is turned off, and leaving goes through
        // `finishPage`, which passes `isFromNotice` on.
        if(isFromNotice)
        {
            setSwipeBackEnable(false)
        }
        registerSuccessReceiver()
        adjustImageSizes()
        setupSpeakButton()

        initAnimDrawables()
        recorder.setOnErrorListener(this)

        // On retry the screen returns to the loading state and the exercise is requested again
        // with the same id.
        val screenVisable = findViewById(R.id.msv_speak_state_view) as MultiStateView
        screenVisable.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                screenVisable.setStateLoading()
                presenter.loadSpeakInfo(speakId)
            }
        })

        // Old voice files are cleared before the recording path is fetched and before the exercise
        // load triggers any example download.
        presenter.clearVoiceFiles()
        localVoicePath = presenter.getAmrPath()
        presenter.loadSpeakInfo(speakId)
    }

    //播放例子动画
    private fun playExample() {
        // A second tap while the example is playing is ignored rather than restarting it.
        if (isplayExampe) {
            return
        }

        stopLocalPlayback()

        // The example plays only when the download callback has set `hasExampleVoice` and the file
        // exists. Otherwise a failed or missing download is retried, and the toast is shown either
        // way.
        val isMp3Exist = presenter.isMp3Downloaded()

        if (hasExampleVoice && isMp3Exist) {
            playVoiceFile(exampleVoicePath)
            exampleAnim.start()
            isplayExampe = true
        } else{
            // When the download is merely in progress (no error and the file exists), no new
            // download starts.
            if (exampleError || !isMp3Exist) {
                presenter.downloadAudio(exampleUrl)
            }
            showToastResId(R.string.speak_no_example_hint)
        }

    }

    private fun playLocal() {
        // `isLocalVoiceExists` only turns true after a recording longer than 2 s has been
        // submitted, and the file must also still exist on disk.
        if (!isLocalVoiceExists) {
            showToastResId(R.string.speak_local_hint)
            return
        }
        if (isPlayingLocalVoice) {
            return
        }
        stopExamplePlayback()
        // The recording at `localVoicePath` must still be present on disk before playback starts.
        val localAmr = presenter.isAmrDownloaded()
        if (!localAmr) {
            showToastResId(R.string.speak_local_hint);
        } else {
            playVoiceFile(localVoicePath)
            localAnim.start()
            isPlayingLocalVoice = true
        }
    }

    /**
     * Listens for the money-success action so the status can be updated after the red-packet
     * screen finishes; it is unregistered in `onDestroy`.
     */
    private fun registerSuccessReceiver() {
        receiver = GetMoneySucessReceiver()
        val filter = IntentFilter()
        filter.addAction("getMoneySucess")
        registerReceiver(receiver, filter)
    }
    //销毁
    override fun onDestroy() {
        super.onDestroy()
        // The tips countdown is cancelled and cleared here together with the receiver registered
        // in `initView`.
        if (tipsTimer != null) {
            tipsTimer!!.cancel()
            tipsTimer = null
        }
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While recording or scoring, `super.onKeyDown` is skipped, so back and other keys are not
        // handled by the activity.
        if (!uiEnabled) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAllPlayback()
            finishPage()
        }
        return super.onKeyDown(keyCode, event)
    }

    //录音时间设置及视图
    private fun setupSpeakButton() {
        // Drives the whole record cycle from raw touch events: a press starts recording, and a
        // release or cancel stops it, then either submits the recording or reports it as too
        // short. Returning true keeps the gesture so that the release arrives here.
        val speakBtn = findViewById(R.id.iv_speak_speak) as Button

        speakBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A press that arrives while a previous recording or score animation is
                        // still running is refused.
                        if(!uiEnabled)
                            return false
                        //先更新状态显示
                        uiEnabled = false
                        val recodingView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
                        recodingView.setVoiceValum(0)

                        stopExamplePlayback()
                        stopLocalPlayback()
                        //申请使用麦克风权限（如果需要的话）
                        if (!permissionUtils.checkRecordPermission(this@MedicineISpeakActivityKt)) {
                            SnackbarUtils.getInstance().show(this@MedicineISpeakActivityKt, toolbar, "录音权限说明", "记录用户语音，用于用户自己学习对比纠正")
                            uiEnabled = true
                            playRecording = true
                            return true
                        }
                        // The previous recording is deleted before the new one is written to the
                        // same path.
                        presenter.deleteAmrFile()
                        startRecordingFlow()
                        //再更新界面，启动计时器，设置触发按钮的可用与不可用状态
                        recordStartTime = System.currentTimeMillis()
                        timer.start()
                        // Cleared here so that the release handler knows this press is live.
                        playRecording = false
                        val readyTipsView = findViewById(R.id.tv_speak_reday) as TextView
                        readyTipsView.visible()
                        val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                        tvSpeakStateText.text = getResString(R.string.speak_reocd_prepare_hint)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // Only a live press is stopped here; the timer or permission branch has
                        // already handled the others.
                        if (!playRecording) {
                            //先更新界面，设置触发按钮的可用与不可用状态，取消计时器
                            timer.cancel()
                            cancelRecording()
                            val readyTipsView = findViewById(R.id.tv_speak_reday) as TextView
                            readyTipsView.gone()
                            val stateView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
                            stateView.gone()
                            //在更新状态进行语音识别（如果录音时间过短，影响体验，还是提示录音时间过短）
                            if (System.currentTimeMillis() - recordStartTime > 2000) {
                                val erroView = findViewById(R.id.iv_speak_state_error) as ImageView
                                if (erroView.isVisible()) {
                                    erroView.gone()
                                }
                                val anaView = findViewById(R.id.iv_speak_state_anasyle) as AnalyseAnimationView
                                anaView.setViewVisible()
                                isLocalVoiceExists = true
                                val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                                tvSpeakStateText.text = getResString( R.string.speak_analysing_hint)
                                // `recordSize` was just set by `cancelRecording` above, so this
                                // call must follow it.
                                presenter.submitRecording(File(localVoicePath), speakId, recordSize)
                            } else {
                                val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                                tvSpeakStateText.text = getResString( R.string.speak_short_hint)
                                // Only the too-short path re-enables the UI here; the submit path
                                // waits for the result.
                                uiEnabled = true
                                isLocalVoiceExists = false
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    private fun adjustImageSizes() {
        // The picture, background and content text all share one set of layout params, sized to
        // full screen width and half that height; for example, a 1080 px wide screen gives
        // 1080×540.
        val screenWidth = SwipeActivity.getScreenWidth(this)
        val layoutParams = findViewById(R.id.sdv_speak_pic) as SimpleDraweeView
        val params = layoutParams.layoutParams as RelativeLayout.LayoutParams
        params.width = screenWidth
        val height = (screenWidth * 0.5).toInt()
        params.height = height

        val sdvSpeakPic = findViewById(R.id.sdv_speak_pic) as SimpleDraweeView
        sdvSpeakPic.layoutParams = params
        sdvSpeakPic.maxWidth = screenWidth
        sdvSpeakPic.maxHeight = height

        val ivSpeakBackgound = findViewById(R.id.iv_speak_backgound) as ImageView
        ivSpeakBackgound.layoutParams = params
        ivSpeakBackgound.maxWidth = screenWidth
        ivSpeakBackgound.maxHeight = height

        val tvSpeakContent = findViewById(R.id.tv_speak_content) as TextView
        tvSpeakContent.layoutParams = params
        tvSpeakContent.maxWidth = screenWidth
        tvSpeakContent.maxHeight = height
    }

    override fun onClick(v: View) {
        // All taps are ignored during recording or scoring.
        if(!uiEnabled)
            return
        when(v.id)
        {
            R.id.llt_speak_example -> {
                playExample()
            }
            R.id.llt_speak_player->{
               playLocal()
            }
            R.id.rlt_speak_tips -> {
                //引导图层
                var isVisiable = this@MedicineISpeakActivityKt.findViewById(R.id.iv_speak_tips1) as ImageView
                if (isVisiable.isVisible()) {
                    isVisiable.gone()
                    this@MedicineISpeakActivityKt.findViewById<View>(R.id.iv_speak_tips2).visible()
                } else {
                    isVisiable = this@MedicineISpeakActivityKt.findViewById(R.id.iv_speak_tips2) as ImageView
                    if (isVisiable.isVisible()) {
                        isVisiable.gone()
                        this@MedicineISpeakActivityKt.findViewById<View>(R.id.iv_speak_tips3).visible()
                    } else {
                        isVisiable = this@MedicineISpeakActivityKt.findViewById(R.id.iv_speak_tips3) as ImageView
                        if (isVisiable.isVisible()) {
                            isVisiable.gone()
                            this@MedicineISpeakActivityKt.findViewById<View>(R.id.rlt_speak_tips).gone()
                        }
                    }
                }
            }
            R.id.rlt_speak_tipss -> {
                //引导图层
                this@MedicineISpeakActivityKt.findViewById<View>(R.id.rlt_speak_tipss).gone()
            }
            // The explanation screen receives the red-packet flag set in `showDetail`.
            R.id.tv_vtb_textbtn -> {
                val bundle = Bundle()
                bundle.putBoolean(MedicineSpeakExplainActivityKt.explainWhichSpeakKey, redPacketSpeak)
                this.openActivity(bundle, MedicineSpeakExplainActivityKt::class.java)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        stopExamplePlayback()
        stopLocalPlayback()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SnackbarUtils.getInstance().dismiss()
    }

    /**
     * The arc is redrawn to the last score so it stays in step after returning from other screens,
     * such as the red-packet screen.
     */
    override fun onResume() {
        super.onResume()
        val arcProgressView = findViewById(R.id.pgb_speak_progress) as ArcProgressView
        arcProgressView.setProgress(currentScore)
    }
//录音事件，
    private fun startRecordingFlow() {

        // Runs on the io scheduler: it plays the start cue, prepares the recorder to write to
        // `localVoicePath`, plays the ready cue, starts recording, then streams amplitude values
        // to the main thread. Each step waits for the previous one to emit, and the resulting
        // `Disposable` is kept so that `cancelRecording` can stop the chain at any stage.
        recordDisposable = Single.just(true)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(Function<Boolean, Observable<Boolean>> { it ->
                    player.play(PlayConfig.fromRawResource(this@MedicineISpeakActivityKt, R.raw.audio_record_start).build())
                })
                .map(Function<Boolean, Boolean> { t: Boolean ->
                    recorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                            3,
                            1,
                            8000,
                            16,
                            File(localVoicePath))
                })
                .flatMap(Function<Boolean, Observable<Boolean>> { t: Boolean ->
                    player.play(PlayConfig.fromRawResource(this@MedicineISpeakActivityKt, R.raw.audio_record_ready).build())
                })
                .map(Function<Boolean, Boolean> { t: Boolean ->
                    //将界面处理放在UI线程中处理
                    runOnUiThread {
                        // The recording UI is shown only if the button is still held; a release
                        // during the cues re-enables `uiEnabled` only in the short or error paths.
                        if (!uiEnabled) {
                            val tvSpeakReady = findViewById(R.id.tv_speak_reday) as TextView
                            tvSpeakReady.gone()
                            val ivSpeakReconder = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
                            ivSpeakReconder.visible()
                            val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                            tvSpeakStateText.text = getResString(R.string.speak_reocding_hint)
                        }
                    }
                    // The value `startRecord` returns feeds the amplitude stage, which then
                    // observes the same recorder.
                    recorder.startRecord()
                })
                .flatMap(Function<Boolean, Observable<Int>> { t: Boolean ->
                    RxAmplitude.observeAmplitude(recorder)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Int> {
                    override fun accept(integer: Int?) {
                        // Equal consecutive levels are skipped, and `voiceLevel` remembers the
                        // last one drawn.
                        if (integer != voiceLevel) {
                            voiceLevel = integer!!
                            (findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView).setVoiceValum(integer)
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Any failure in the chain hides the recording view and stops the timer and
                    // recorder, as `onRecordFailed` does.
                    override fun accept(throwable: Throwable) {
                        val erroView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
                        erroView.gone()
                        timer.cancel()
                        cancelRecording()
                    }
                })
    }

    private fun cancelRecording() {
        // The chain is disposed before the recorder stops so that no amplitude event arrives after
        // recording ends.
        if (recordDisposable != null && !recordDisposable!!.isDisposed) {
            recordDisposable!!.dispose()
            recordDisposable = null
        }
        // The size returned by `stopRecord` is stored for `submitRecording`.
        recordSize = recorder.stopRecord()
    }

    //初始化动画
    private fun initAnimDrawables() {
        exampleAnim = (findViewById(R.id.iv_speak_example) as ImageView).background as AnimationDrawable
        localAnim = (findViewById(R.id.iv_speak_local) as ImageView).background as AnimationDrawable
    }

    private fun stopPlayingAnim() {
        // Only one animation can be active because the playback paths stop each other first, so
        // one `else if` is enough.
        if (isplayExampe) {
            if (exampleAnim.isRunning) {
                exampleAnim.stop()
                exampleAnim.selectDrawable(0)
            }
            isplayExampe = false
        } else if (isPlayingLocalVoice) {
            if (localAnim.isRunning) {
                localAnim.stop()
                localAnim.selectDrawable(0)
            }
            isPlayingLocalVoice = false
        }
    }

    private fun stopAllPlayback() {
        // The player is stopped only if one of the playback flags is set; voice files are cleared
        // in every case.
        if (isPlayingLocalVoice || isplayExampe) {
            stopAudio()
        }
        presenter.clearVoiceFiles()
    }

    private fun stopExamplePlayback() {
        if (!isplayExampe) {
            return
        }
        stopAudio()
        if (exampleAnim.isRunning) {
            exampleAnim.stop()
            exampleAnim.selectDrawable(0)
        }
        isplayExampe = false
    }

    private fun stopLocalPlayback() {
        if (!isPlayingLocalVoice) {
            return
        }
        stopAudio()
        if (localAnim.isRunning) {
            localAnim.stop()
            localAnim.selectDrawable(0)
        }
        isPlayingLocalVoice = false
    }

    private fun stopAudio() {
        player.stopPlay()
    }

    /**
     * Acts as a toggle: if anything is already playing, it stops playback instead of starting the
     * given file.
     */
    private fun playVoiceFile(path: String) {
        val file = File(path)
        if (player.isPlaying()) {
            player.stopPlay()
        } else {
            // Completion and error both reset the active animation and flags through
            // `stopPlayingAnim`.
            player.play(PlayConfig.fromFile(file).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Boolean> { }, Consumer<Throwable> { stopPlayingAnim() }, Action { stopPlayingAnim() })
        }
    }

    /**
     * Recorder errors use the same cleanup as a stream error in `startRecordingFlow`.
     */
    override fun onRecordFailed(errorCode: Int) {
        val erroView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
        erroView.gone()
        timer.cancel()
        cancelRecording()
    }

    override fun createPresenter(): MedicineISpeakPresenter {
        return MedicineISpeakPresenter(this)
    }

    fun toggleProgressBar(show:Boolean = true) {

        if(show)
        {
            val progressBar = findViewById(R.id.pgbar_speak_progress) as ProgressBar
            progressBar.visible()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_progress) as TextView
            tvSpeakScoreProgress.invisible()
        }else
        {
            val progressBar = findViewById(R.id.pgbar_speak_progress) as ProgressBar
            progressBar.gone()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_progress) as TextView
            tvSpeakScoreProgress.visible()
        }
    }

    /**
     * Shows the score at once, then counts the arc up from 0 to `score` on a background thread.
     * The per-step delay shrinks as the score rises: 80–100 → 12 ms, 60–79 → 15, 30–59 → 20, 0–29
     * → 30, and any score outside 0–100 keeps a delay of 0. For example, a score of 85 sends 86
     * messages 12 ms apart, about 1 s in total.
     */
    fun setScore(score: Int) {
        if (score > 0) {
            toggleLocalProgress()
        }

        val tvSpeakScoreCurrent = this.findViewById(R.id.tv_speak_score_current) as TextView
        tvSpeakScoreCurrent.setText(Integer.valueOf(score).toString())
        currentScore = score

        //分数越高，进度刷新的间隔越短
        var spearSpan = 0L
        if(80<=score && 100>=score)
        {
            spearSpan = 12
        }else if(60<=score && 79>=score)
        {
            spearSpan = 15
        }else if (30<=score && 59>=score)
        {
            spearSpan = 20
        }else if ( 0<=score && 29>=score)
        {
            spearSpan = 30
        }

        // Each step posts the current value to `scoreHandler`, which handles the pass-score logic.
        val scoreThread = Thread(Runnable {
            var i = 0
            while (i <= score)
            {
                SystemClock.sleep(spearSpan)
                val currentMsg = Message()
                currentMsg.obj = i
                scoreHandler.sendMessage(currentMsg)
                // On the last step the UI is re-enabled and the final hint, spinner and history
                // update run on the main thread.
                if (i == score) {
                    uiEnabled = true
                    runOnUiThread(Runnable {
                        val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
                        var msg:String = " "
                        // With `passScore` = 60 and a score of 45, the hint says 15 more points
                        // are needed; a score of 0 and a passing score each have their own string
                        // resource.
                        if (score == 0) {
                            msg = getResString(R.string.speak_score_hint1)
                        } else if (score >= 0 && score < passScore)
                        {
                            msg = ""+(passScore - score)+"分就过关，继续加油！"
                        } else if (passScore <= score && 100 >= score)
                        {
                            msg = getResString(R.string.speak_score_hint5)
                        }
                        tvSpeakStateText.text = msg

                        toggleLocalProgress(false)
                        // A new best raises `highestScore` behind a one-second spinner on the
                        // history field.
                        if (currentScore > highestScore)
                        {
                            toggleHistoryProgress()
                            highestScore = currentScore
                            val tvSpeakScoreHistory = findViewById(R.id.tv_speak_score_history) as TextView
                            tvSpeakScoreHistory.setText(highestScore.toString());

                            Handler().postDelayed({
                                toggleHistoryProgress(false)
                            }, 1000);
                        }
                    });
                }

                // The loop ends on the last step, after its messages have been sent.
                if (i == score) {
                    break
                }
                i++
            }
        });
        scoreThread.start()


    }

    /**
     * Swaps the current-score text for a spinner, or back again when `show` is false; the sibling
     * toggles do the same for the history and progress fields.
     */
    fun toggleLocalProgress(show:Boolean = true) {
        if(show)
        {
            val progressBar = findViewById(R.id.pgbar_speak_local) as ProgressBar
            progressBar.visible()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_current) as TextView
            tvSpeakScoreProgress.invisible()
        }else
        {
            val progressBar = findViewById(R.id.pgbar_speak_local) as ProgressBar
            progressBar.gone()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_current) as TextView
            tvSpeakScoreProgress.visible()
        }
    }

    fun toggleHistoryProgress(show:Boolean = true) {
        if(show)
        {
            val progressBar = findViewById(R.id.pgbar_speak_hirstory) as ProgressBar
            progressBar.visible()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_history) as TextView
            tvSpeakScoreProgress.invisible()
        }else
        {
            val progressBar = findViewById(R.id.pgbar_speak_hirstory) as ProgressBar
            progressBar.gone()
            val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_history) as TextView
            tvSpeakScoreProgress.visible()
        }
    }

    override fun showDetail(speakEntity: MedicineISpeakEntity?) {

        // A null entity shows the empty state and leaves all fields untouched.
        if (speakEntity == null) {
            val screenVisable = findViewById(R.id.msv_speak_state_view) as MultiStateView
            screenVisable.setStateEmpty()
            return
        }else
        {
            val screenVisable = findViewById(R.id.msv_speak_state_view) as MultiStateView
            screenVisable.setStateContent()
            toolbar.setTextBtnText("")
        }

        this.speakEntity = speakEntity
        redPacketSpeak = this.speakEntity.isRedPacketSpeak()
        taskNormal = this.speakEntity.isTaskNormal
        haveRedPacket = this.speakEntity.isHaveRedPacket
        exampleUrl = this.speakEntity.example
        passScore = this.speakEntity.score_pass
        // The example audio download starts here, and `showWarning` or `showInfo` later reports
        // how it went.
        presenter.downloadAudio(exampleUrl)

        val recodingView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
        recodingView.setVoiceValum(0)
        val anaView = findViewById(R.id.iv_speak_state_recoder) as VoiceRecodingView
        anaView.gone()
        // Because `playVoiceFile` toggles, this call stops anything that is playing; otherwise it
        // tries to play the recording path.
        playVoiceFile(localVoicePath)

        bindEntity(this.speakEntity)
        //引导图层
        val isFrist = DataStoreUtil.getInstance(this@MedicineISpeakActivityKt).getKeyBooleanValue("isFirstShowMedicineSpeakTips", true)
        if (isFrist!!) {
            DataStoreUtil.getInstance(this).saveKey("isFirstShowMedicineSpeakTips", false);
            this@MedicineISpeakActivityKt.findViewById<View>(R.id.rlt_speak_tips).visible();
        } else {
            this@MedicineISpeakActivityKt.findViewById<View>(R.id.rlt_speak_tips).gone();
        }
    }

    private fun bindEntity(speakEntity: MedicineISpeakEntity) {
        val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
        // The status line first shows the pass score until a recording replaces it with a hint.
        tvSpeakStateText.text = ""+speakEntity.score_pass+""
        val tvSpeakScoreProgress = findViewById(R.id.tv_speak_score_progress) as TextView
        tvSpeakScoreProgress.text = speakEntity.progress
        toolbar.setTitleText(speakEntity.title)
        val imgUri = speakEntity.image
        if (imgUri.isNotEmpty()) {
            val uri = Uri.parse(imgUri)
            val sdvSpeakPic = findViewById(R.id.sdv_speak_pic) as SimpleDraweeView
            sdvSpeakPic.setImageURI(uri)
        } else {
            val sdvSpeakPic = findViewById(R.id.sdv_speak_pic) as SimpleDraweeView
            sdvSpeakPic.setImageResource(R.mipmap.icon_speak_default)
        }
        val content = speakEntity.content
        contentText = content
        val tvSpeakContent = findViewById(R.id.tv_speak_content) as TextView
        tvSpeakContent.text = contentText

        // Non-positive stored bests are shown as 0.
        highestScore = if(speakEntity.highest_score > 0)
            speakEntity.highest_score
        else
            0

        val tvSpeakScoreHistory = findViewById(R.id.tv_speak_score_history) as TextView
        tvSpeakScoreHistory.text = highestScore.toString()

        // Status 3 shows a one-time alert about progress no longer updating.
        if (speakEntity.status == 3) {
            AlertDisplayUtil.showAlert(this, "如果药我说已过期,学习后不再更新进度", "", "", null)
        }

    }


    override fun showNetworkError(error: String, errorCode: Int) {
        // A submit or load failure re-enables the UI, hides the analysing animation and shows the
        // error icon; the state view then decides how to present the error and its code.
        uiEnabled = true
        val anaView = findViewById(R.id.iv_speak_state_anasyle) as AnalyseAnimationView
        anaView.setViewGone()
        val tvSpeakStateText = findViewById(R.id.tv_speak_state_txt) as TextView
        tvSpeakStateText.text = getResString(R.string.speak_error_hint)
        val erroView = findViewById(R.id.iv_speak_state_error) as ImageView
        erroView.visible()
        val screenVisable = findViewById(R.id.msv_speak_state_view) as MultiStateView
        screenVisable.errorStateCheckToken(error, errorCode, this)
    }

    override fun showError(error:String, errorCode:Int)
    {
        val screenVisable = findViewById(R.id.msv_speak_state_view) as MultiStateView
        screenVisable.setErrorState(errorCode, error)
    }
    //发音的返回结果（分数，发音结果匹配）
    override fun showResult(speakResult: MedicineISpeakResultEntity?) {

        // Results are ignored when null, so the UI stays disabled until another callback
        // re-enables it.
        if(speakResult == null)
            return
        priceInfo = speakResult.price_info
        speakingHistoryId = speakResult.speaking_history_id
        // The red-packet hint state from the result overwrites the entity status.
        if (priceInfo != null) {
            speakEntity.status = priceInfo!!.hintState
        }
        // Colouring uses `contentText`, which is set in `bindEntity`.
        highlightMatches(speakResult.match_index)
        val anaView = findViewById(R.id.iv_speak_state_anasyle) as AnalyseAnimationView
        anaView.setViewGone()

        // `setScore` starts the count-up that later fires the pass broadcasts through
        // `scoreHandler`.
        setScore(speakResult.score)
        // Plays the new recording back, or stops any playback in progress, without starting the
        // local animation or setting its flag.
        playVoiceFile(localVoicePath)

        //第二次未过关时首次显示提示说明
        if (speakResult.score < passScore) {
            // Tips appear only when the count equals 2 and the stored first-time flag is still
            // true; a passing score or showing the tips resets the count.
            failCount++
            if (failCount == 2L) {
                val isFrist = DataStoreUtil.getInstance(this@MedicineISpeakActivityKt).getKeyBooleanValue("isFirstShowMedicineSpeakTipss", true)
                if (isFrist!!) {
                    DataStoreUtil.getInstance(this).saveKey("isFirstShowMedicineSpeakTipss", false)
                    tipsTimer = ViewUtil.countDownHide(findViewById(R.id.rlt_speak_tipss) as RelativeLayout, 5)
                    failCount = 0L
                }
            }
        } else {
            failCount = 0L
        }

        // The study-score dialog reads `score_info` with `!!`, so it must be present whenever
        // `isShowStudyScore` is true.
        if(speakResult.isShowStudyScore())
        {
            DialogDisplayUtils.showStudyScoreDialog(this, speakResult.score_info!!.score, speakResult.score_info!!.app)
        }
    }

    private fun sendStatusBroadcast( status:Int)
    {
        // Status 0 sends nothing; any other value sends the state change together with a pass-task
        // broadcast.
        if (status == 0) {
            return
        }

        val intent = Intent()
        intent.setAction("speakRedpacketStateChange")
        intent.putExtra("status", status)

        sendBroadcast(intent)

        val passIntent = Intent()
        passIntent.setAction("passLessonTask")
        sendBroadcast(passIntent)
    }

    private fun sendCompleteBroadcast()
    {
        val intent = Intent()
        intent.setAction("speakCompleteNumIncrease")
        sendBroadcast(intent)
    }


    private fun showAlert(content:String, moneyTips:String)
    {

        AlertDisplayUtil.showAlert(this, content, "", "", null, moneyTips)

    }

    private fun showPriceDialog(priceInfo:PriceInfoEntity)
    {
        // The red packet either opens its own screen with the company, addition, speaking history
        // id and a from-speak flag of 1, or just broadcasts the hint state and shows the tips
        // text.
        if (!priceInfo.isShowRedpacket) {
            return
        }

        if (priceInfo.isOpenRedpacket) {

            val bundle = Bundle()
            bundle.putString(RedPacketActivity.getCompanyKey(), priceInfo.company_name)
            bundle.putInt(RedPacketActivity.getAdditionKey(), priceInfo.addition)
            bundle.putInt(RedPacketActivity.getSpeakingIdKey(), speakingHistoryId)
            bundle.putInt(RedPacketActivity.getIsFromSpeakKey(), 1)
            this.openActivity(bundle, RedPacketActivity::class.java)

        } else {

            sendStatusBroadcast(priceInfo.hintState)
            showAlert(priceInfo.tips, "")
        }

    }

    /**
     * Used as the example-download success callback: it stores the local path and clears the error
     * flag so that `playExample` can play it.
     */
    override fun showWarning(audioPath: String) {
        exampleVoicePath = audioPath
        hasExampleVoice = true
        exampleError = false
    }

    /**
     * Used as the example-download failure callback: it deletes the partial MP3 and flags an error
     * so that the next `playExample` retries the download.
     */
    override fun showInfo(msg: String) {
        presenter.deleteDownloadedMp3()
        hasExampleVoice = false
        exampleError = true

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_medicinei_speak
    }

    private fun finishPage()
    {
        ActivityUtil.exitToMain(this, isFromNotice)
    }

    /**
     * The filter only admits the money-success action, so any delivery marks the entity as status
     * 5 and rebroadcasts it.
     */
    inner class GetMoneySucessReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                speakEntity.status = 5
                sendStatusBroadcast(5)
            }
        }
    }
    //匹配的字高亮显示
    private fun highlightMatches(matchIndexs:List<Int>)
    {
        // A copy of the indices is kept in `matchIndexes`, replacing any from an earlier result.
        matchIndexes.clear()
        matchIndexes.addAll(matchIndexs)

        if (!ListUtils.isEmpty(matchIndexes))
        {
            // Indices at or past the text length are dropped; for example, with content "ABCDE"
            // and matches [0, 3, 9], only "A" and "D" are coloured.
            val contentTextLength = contentText.length
            val sb = SpannableStringBuilder(contentText)
            var fgSpan: ForegroundColorSpan?
            with(matchIndexes.indices.map {matchIndexes[it]}.filter { it < contentTextLength })
            {
                for (matchIndex in this)
                {
                    fgSpan = ForegroundColorSpan(getResColor(R.color.color_72c878))
                    sb.setSpan(fgSpan, matchIndex, matchIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val tvSpeakContent = findViewById(R.id.tv_speak_content) as TextView
                tvSpeakContent.text = sb
            }
        }else
        {
            // With no matches, the plain content text is restored in the default colour.
            val tvSpeakStateText = findViewById(R.id.tv_speak_content) as TextView
            tvSpeakStateText.setTextColor(getResColor(R.color.color_ffffff))
            val tvSpeakContent = findViewById(R.id.tv_speak_content) as TextView
            tvSpeakContent.text = contentText
        }
    }

    companion object
}
