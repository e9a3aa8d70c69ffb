/*
 * Runs a timed exam over a question list passed in through intent extras, showing one question at
 * a time and leaving answer bookkeeping, the countdown and submission to the presenter.
 * readIntentExtras fills the list and exam settings, then initView loads the first question and
 * starts the countdown with countTime. Before each move to another question or dialog, the current
 * adapter's selections are pushed to the presenter through saveCurrentAnswers, so the presenter's
 * answers match what the user ticked. Submitting shows v_exam_wait, whose visibility also blocks a
 * second submit, and showExamResult, showSubmitError and showSubmitFailure each hide it again.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.eventbus.EBCompanyExamState
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.lesson.exam.ExamResultEntity
import com.ixnerix.yst.entity.lesson.exam.QuestionEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.resetParams
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.exam.ExamOptionsAdapter
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationView
import com.ixnerix.yst.ui.presenter.lessons.exam.ExaminationPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.NetWorkUtil
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_examination.*

import org.greenrobot.eventbus.EventBus

import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.ListViewUtil
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.utils.ViewHolder

class ExaminationActivity : BaseViewStateActivity<ExaminationView, ExaminationPresenter>(), ExaminationView, View.OnClickListener {

    /**
     * 1-based number of the question on screen, which also equals the 0-based index of the next
     * question; on question 3 (index 2) it is 3, so Next loads index 3.
     */
    private var currentIndex = 0
    private var totalCount = 0

    /**
     * Rebuilt by every loadQuestion call; saveCurrentAnswers reads it, so it is only usable after
     * initView has loaded the first question.
     */
    private lateinit var examAnswerAdapter: ExamOptionsAdapter
    private lateinit var mQuestionEntityList: MutableList<QuestionEntity>
    private var selectNumDialog: Dialog? = null
    /**
     * Stays -1 when the extra is missing and is passed as-is to both submit calls.
     */
    private var courseId = -1
    private var countTime = 0
    /**
     * -1 when the extra is absent; 0 or more means attempts are counted, which changes the abandon
     * text and makes abandoning submit a blank paper.
     */
    private var lastTimes = 0
    private var isCompanyExam = false
    private var hasLastTimes = false
    private var abandonDialog: Dialog? = null
    private var submitDialog: Dialog? = null

    /**
     * Hides the waiting overlay and closes the screen.
     */
    override fun showProgress() {
        v_exam_wait.gone()
        finishActivity(this)
    }

    /**
     * Closes whichever number, submit or abandon dialog is open, so only this alert stays up, then
     * offers abandon or submit.
     */
    override fun hideProgress() {
        selectNumDialog?.dismiss()
        submitDialog?.dismiss()
        abandonDialog?.dismiss()
        AlertDisplayUtil.showAlert(
            this,
            "您答题的时间到了",
            "放弃答题",
            "交卷",
            object : AlertDisplayUtil.OnDialogClickListener {
                override fun onNegative() {
                    if (hasLastTimes) {
                        v_exam_wait.visible()
                        // Abandoning under counted attempts submits a blank paper; the reply comes
                        // back through the same result and error callbacks as a normal submit.
                        presenter.submitBlank(courseId)
                    } else {
                        finishActivity(this@ExaminationActivity)
                    }
                }

                override fun onConfirm() {
                    submitExam()
                }
            }
        ).run {
            // With cancelable off, Back or an outside touch cannot dismiss the alert, so the user
            // must pick one of its two buttons.
            setCancelable(false)
            setOnKeyListener { _, _, _ -> false }
        }
    }

    override fun initView() {
        setViewClick(
            this,
            rl_exam_check,
            tv_exam_next,
            tv_vtb_textbtn
        )
        // The toolbar's navigation button opens the same abandon dialog as the hardware Back key
        // in onKeyDown.
        toolbar.setNavigationOnClickListener {
            showAbandonDialog()
        }
        toolbar.setTextBtnText(getString(R.string.submit_paper))
        // The list must be non-empty, since loadQuestion(0) indexes it directly.
        totalCount = mQuestionEntityList.size
        tv_exam_total.text = totalCount.toString()
        loadQuestion(0)
        // Set after loading index 0, so the invariant on currentIndex holds from the start.
        currentIndex = 1
        presenter.startCountdown(countTime)
    }

    override fun readIntentExtras() {
        // With swipe-back disabled, the only ways out are the Back key, the toolbar button and the
        // dialogs.
        setSwipeBackEnable(false)
        // Throws if the activity was started without extras.
        intent.extras!!.apply {
            mQuestionEntityList = getSerializable(questionEntityKey) as MutableList<QuestionEntity>
            courseId = getInt(courseIdKey, -1)
            countTime = getInt(countTimeKey, 0)
            lastTimes = getInt(lastTimesKey, -1)
            isCompanyExam = getBoolean(isCompanyExamKey, false)
            // Example: lastTimes 2 or 0 gives true; a missing extra (-1) gives false.
            hasLastTimes = if (lastTimes >= 0) true else false
        }
    }

    /**
     * With lastTimes above 0 the text names the attempts left, with 0 it says no retry is
     * possible, and with -1 it is a plain confirmation; the continue button has no action.
     */
    private fun showAbandonDialog() {
        var content = "您确定放弃考试吗？"
        var txtBtnTheme = "确定"
        if (lastTimes >= 0) {
            if (lastTimes > 0) {
                content =
                    "放弃答题后，您的本张试卷作废，成绩为0，您还有${lastTimes} 次答题机会，确认退出吗？"
            } else {
                content = "放弃答题后，您的本张试卷作废，成绩为0，不可再次答题，确认退出吗？"
            }
            txtBtnTheme = "确认退出"
        }

        // Kept so hideProgress can dismiss it when the time-up alert appears.
        abandonDialog = AlertDisplayUtil.showAlert(
            this,
            content,
            txtBtnTheme,
            "继续答题",
            object : AlertDisplayUtil.OnDialogClickListener {
                override fun onNegative() {
                    if (hasLastTimes) {
                        v_exam_wait.visible()
                        presenter.submitBlank(courseId)
                    } else {
                        finishActivity(this@ExaminationActivity)
                    }
                }

                override fun onConfirm() {
                    //继续答题
                }
            }
        )
    }

    private fun showSelectNumDialog() {
        // Saved first so the answered flags include the question currently on screen.
        saveCurrentAnswers()

        // One flag per question in list order, so grid position p is question index p.
        val hasDoneArray = presenter.collectAnswerStates(mQuestionEntityList)
        val hasDoneCount = hasDoneArray.count { it }

        val dialog = BottomDialogUtil.createBottomDialog(this, R.layout.view_select_subject)
        selectNumDialog = dialog

        // If the dialog cannot be created, nothing is bound and the show call below is skipped on
        // null.
        dialog?.let { numDialog ->
            numDialog.findViewById<TextView>(R.id.tv_ss_done_num)!!.run {
                ViewUtil.setText(
                    this, "已答${hasDoneCount}题", arrayOf("已答", "题"),
                    Color.rgb(102, 102, 102)
                )
            }
            numDialog.findViewById<GridView>(R.id.gv_ss_num_list)!!.run {
                adapter =
                    object : AdapterBase<Boolean>(this@ExaminationActivity, hasDoneArray, R.layout.adapter_select_num) {
                        override fun convertView(helper: ViewHolder, item: Boolean?) {
                            // A null flag leaves the cell unbound.
                            item ?: return
                            helper.run {
                                // Labels are 1-based; cell 0 shows "1".
                                setText(R.id.tv_asn_subject_num, (position + 1).toString())
                                setTextColor(
                                    R.id.tv_asn_subject_num,
                                    mContext.resources.getColor(if (item) R.color.theme_color else R.color.color_ffffff)
                                )
                                setBackgroundRes(
                                    R.id.tv_asn_subject_num,
                                    if (item) R.mipmap.bg_subject_state_hasdone else R.mipmap.bg_subject_state_normal
                                )
                            }
                        }
                    }
            }
            // Tapping cell p loads index p and sets currentIndex to p + 1; tapping "5" loads index
            // 4 and sets 5.
            numDialog.findViewById<GridView>(R.id.gv_ss_num_list)!!.run {
                onItemClickListener =
                    object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            loadQuestion(position)
                            currentIndex = position + 1
                            numDialog.dismiss()
                        }
                    }
            }
        }
        selectNumDialog?.show()
    }

    /**
     * Example: 10 questions with 7 answered gives 3 unanswered, and the negative button reopens
     * the number grid; with all 10 answered it does nothing. The confirm button submits in both
     * cases.
     */
    private fun showSubmitDialog() {
        saveCurrentAnswers()

        val hasDonCount = presenter.countAnswered(mQuestionEntityList)
        val notDoneCount = totalCount - hasDonCount
        val hasDoneAll = hasDonCount == totalCount
        val showMsg: String
        val txtBtnTheme: String
        if (hasDoneAll) {
            showMsg = "您已答完所有的题目，是否交卷？"
            txtBtnTheme = "再想想"
        } else {
            showMsg = "您已回答${hasDonCount} 道题，剩余${notDoneCount} 题未回答，是否继续答题？"
            txtBtnTheme = "继续答题"
        }
        submitDialog = AlertDisplayUtil.showAlert(
            this,
            showMsg,
            txtBtnTheme,
            "交卷",
            object : AlertDisplayUtil.OnDialogClickListener {
                override fun onNegative() {
                    if (!hasDoneAll) {
                        //继续答题
                        showSelectNumDialog()
                    }
                }

                override fun onConfirm() {
                    submitExam()
                }
            }
        )
        // The cast assumes AlertDisplayUtil returned an AlertDialog; the negative button is gray
        // when everything is answered and theme-colored otherwise.
        if (hasDoneAll)
            AlertDisplayUtil.tintNegativeButtonGray(this, submitDialog!! as AlertDialog)
        else
            AlertDisplayUtil.tintNegativeButtonTheme(this, submitDialog!! as AlertDialog)
    }

    private fun saveCurrentAnswers() {
        presenter.setCurrentAnswers(examAnswerAdapter.getSelectionMap())
    }

    /**
     * A visible overlay means a submit or blank submit is already running, so a repeat tap returns
     * here.
     */
    private fun submitExam() {
        if (v_exam_wait.isVisible()) return

        // Offline, the countdown keeps running and only a toast is shown; online, the timer stops
        // before the answers are serialized and sent.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            presenter.stopCountdown()
            val answersJson = presenter.buildAnswersJson(mQuestionEntityList)
            v_exam_wait.visible()
            presenter.submitExam(courseId, answersJson)
        } else {
            ToastUtils.show(this, "网络连接失败，请检查您的网络！")
        }
    }

    private fun setExamNum(position: Int) {
        tv_exam_num.text = position.toString()
    }

    /**
     * Sets the presenter's current question id and options before building the adapter, so the
     * presenter's state refers to this question when getCurrentAnswers seeds the new adapter.
     */
    private fun loadQuestion(questionPosition: Int) {
        val questionEntity = mQuestionEntityList[questionPosition]
        val categoryId = questionEntity.category

        // 更新presenter中当前题目ID
        presenter.currentQuestionId = questionEntity.id
        presenter.options = questionEntity.getOptionsData().toMutableList()
        iv_exam_type.setImageResource(DataDisplayUtils.getQuestionTypeIcon(categoryId))
        tv_exam_topic.text = questionEntity.desc
        // The illustration shows only for a non-null, non-empty image, sized from its own width
        // and height against the screen width.
        if (questionEntity.image != null && questionEntity.image.isNotEmpty()) {
            sdv_exam_illustration.visible()
            sdv_exam_illustration.run {
                resetParams(
                    questionEntity.image_width,
                    questionEntity.image_height,
                    SwipeActivity.getScreenWidth(this@ExaminationActivity),
                    questionEntity.image
                )
            }
            sv_exam_content.post {
                sv_exam_content.fullScroll(ScrollView.FOCUS_UP)
            }
        } else {
            sdv_exam_illustration.gone()
        }

        examAnswerAdapter = ExamOptionsAdapter(
            questionEntity,
            presenter.getCurrentAnswers()
        )
        blv_exam_options.run {
            adapter = examAnswerAdapter
        }
        // The list is inside a ScrollView, so its height is recomputed from its children after
        // layout so that every option shows.
        blv_exam_options.post {
            ListViewUtil.setListViewHeightBasedOnChildren(blv_exam_options)
        }
        // A second scroll to the top runs 100 ms later, after the list height has changed.
        sv_exam_content.postDelayed({
            sv_exam_content.fullScroll(ScrollView.FOCUS_UP)
        }, 100)
        setExamNum(questionPosition + 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_examination
    }

    override fun createPresenter(): ExaminationPresenter {
        return ExaminationPresenter(this)
    }

    /**
     * Back opens the abandon dialog and returns false; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val onkeyDown: Boolean
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbandonDialog()
            onkeyDown = false
        } else {
            onkeyDown = super.onKeyDown(keyCode, event)
        }
        return onkeyDown
    }

    override fun showCountdownTime(time: String) {
        toolbar.setTitleText(time, true)
    }

    /**
     * A null result only hides the overlay and leaves the exam open.
     */
    override fun showExamResult(result: ExamResultEntity?) {
        v_exam_wait.gone()
        result?.run {
            //显示答题结果页面
            openActivity(Bundle().apply {
                putSerializable(ScoreActivity.resultExtraKey, this@run)
            }, ScoreActivity::class.java)
            // A passed result also sends the "passLessonTask" broadcast; a company exam also posts
            // state 1 on EventBus before the screen closes.
            if (result.isPass()) {
                sendBroadcast(Intent().apply { action = "passLessonTask" })
            }
            if (isCompanyExam) {
                EventBus.getDefault().post(EBCompanyExamState(1))
            }
            EventBus.getDefault().post(EBDetailCalate())
            finishActivity(this@ExaminationActivity)
        }
    }

    override fun showSubmitError(text: String, code: Int) {
        v_exam_wait.gone()
        requestErrorCheckToken(code, text)
    }

    /**
     * An invalid token opens the user-info dialog and keeps the screen; any other code shows a
     * toast, and codes 1024 and 1025 also close the screen.
     */
    override fun showSubmitFailure(text: String, code: Int) {
        v_exam_wait.gone()
        if (code == MultiStateView.CODE_TOKEN_INVALID)
            AlertDisplayUtil.showUserInfoFailureDialog(this, text)
        else {
            showToast(text)
            if (code == 1024 || code == 1025)
                finishActivity(this)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            //下一题按钮
            R.id.tv_exam_next -> if (currentIndex < totalCount) {
                //如果答完所有的题目、点击这个按钮可以交卷
                val nextIndex = currentIndex + 1
                saveCurrentAnswers()
                loadQuestion(currentIndex)
                setExamNum(nextIndex)
                currentIndex = nextIndex
            } else {
                showSubmitDialog()
            }

            //已答题数点击
            R.id.rl_exam_check -> showSelectNumDialog()

            //交卷
            R.id.tv_vtb_textbtn -> showSubmitDialog()
        }
    }

    /**
     * Stops the presenter's countdown whenever the screen is destroyed, whichever path closed it.
     */
    override fun onDestroy() {
        presenter.stopCountdown()
        super.onDestroy()
    }

    /**
     * Extra keys read by readIntentExtras; callers starting this screen must use these names.
     */
    companion object {
        val lastTimesKey = "lastTimes"
        val courseIdKey = "courseId"
        val countTimeKey = "countTime"
        val questionEntityKey = "question_entity"
        val isCompanyExamKey = "isCompanyExam"
    }
}
