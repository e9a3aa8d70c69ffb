/*
 * Runs one question-answering session chosen by the type in the Intent's ExceriseInfoEntity:
 * sequential or random practice, the history of wrong questions, a timed mock exam, or a read-only
 * walk through exam explanations. readIntentExtras sets the mode flags that initView and every
 * later branch read. The presenter supplies the id list through showExercise(entity), and each
 * question body arrives separately through showExerciseExam after showExerciseAt asks for it.
 * Answers flow from the adapter callbacks or the multi-choice confirm button into
 * presenter.saveAnswer, while three index-aligned lists and a list of ids answered in this session
 * track progress. Practice ends through restartExercises and then showLoading; the exam ends
 * through requestSubmit and then showSubmitResult.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.company.simulate.ExamOperateEntity
import com.ixnerix.yst.entity.company.simulate.ExamParseEntity
import com.ixnerix.yst.entity.company.simulate.ExamSubmitResultEntity
import com.ixnerix.yst.entity.company.simulate.ExamTempAnswerEntity
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity
import com.ixnerix.yst.entity.eventbus.EBPracticeRefreshState
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.resetParams
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.company.simulate.SimulateExerciseAdapter
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateExercisesView
import com.ixnerix.yst.ui.presenter.company.simulate.SimulateExercisesPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_simulate_exercises.*
import kotlinx.android.synthetic.main.dialog_quit_exercise.*

import org.greenrobot.eventbus.EventBus

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

/**
 * Acts as its own click listener for the answer controls and the toolbar buttons, and as the
 * SimulateExercisesView that the presenter calls back into.
 */
class SimulateExercisesActivity :BaseViewStateActivity<SimulateExercisesView, SimulateExercisesPresenter>(),SimulateExercisesView,View.OnClickListener{

    override fun createPresenter() = SimulateExercisesPresenter(this)


    /**
     * Set only by the "view wrong questions" button in the quit dialog. Once set, the session
     * reloads with errorIdList, and every item counts as already answered and wrong.
     */
    private var isWrongMode = false //是否是只显示错题
    /**
     * Set when the last remaining history-wrong question is deleted after answers were given.
     * showLoading then deletes it only after the answers have been submitted.
     */
    private var isRestartPending = false //重新开始本章练习
    private var exerciseType = 1 // 1 顺序练习 2 随机练习 3 历史错题 4 模拟考试 5 考题解析
    /**
     * True only for exerciseType 3, the history of wrong questions. That mode gets the retry
     * handler, the delete icon and submitAnswers(1).
     */
    private var isTimerMode = false //是否是历史错题
    private var isExatMode = false //是否是在模拟考试
    private var isParseMode = false //是否是考题解析
    /**
     * Holds the single-choice option picked in exam mode until saveCurrentAnswer stores it. It is
     * reset to an empty answer afterwards so the next question does not inherit it.
     */
    private var tempAnswer: ExamTempAnswerEntity = ExamTempAnswerEntity("", false)

    private var parseEntity: ExamParseEntity? = null //考试信息
    private lateinit var mAdapter: SimulateExerciseAdapter
    /**
     * This is lateinit and assigned only in showExerciseExam. Code that can run before the first
     * question arrives checks ::curExamEntity.isInitialized first.
     */
    private lateinit var curExamEntity: ExerciseExamEntity  //当前题目
    private lateinit var paramsEntity: ExceriseInfoEntity  //用户选择查看的条件
    private var currentIndex: Int = 0 //当前题目下标
    private var rightNum: Int = 0 //答对题目的个数
    private var totalNum: Int = 0 //题目总数
    private var numberChoiceDialog:Dialog?=null  //题目列表
    private var giveUpDialog:Dialog?=null  //放弃答题弹框
    private var endExamDialog:Dialog?=null //交卷弹框
    private var timeOutDialog:Dialog?=null //超时弹框
    private var endPracticeDialog: Dialog?=null //结束本次答题弹框
    /**
     * True while the shown question has no stored answer and none was given in this session. The
     * confirm button submits a multi-choice answer only while this is true, and it is cleared
     * before submitting so repeated taps do nothing.
     */
    private var needToSubmit: Boolean = false  //是否处于待提交状态
    private var exercisesIdList = ArrayList<Int>()  //请求题目id
    private var userSelectOptionList = ArrayList<Int>() //用户多选的时候答案集合
    private var errorIdList = ArrayList<Int>()  //错误id
    /**
     * Index-aligned with exercisesIdList. It is rebuilt in initExerciseList and shortened in
     * onWrongSubjectDeleted, so all three lists must change together.
     */
    private var exerciseStateList = ArrayList<Boolean>()  //记住所有提目的答题状态 true：已答题 false：未答题
    /**
     * Holds question ids, not indexes, so it survives deletions. It decides whether showLoading
     * reports progress and which id counts as the last one answered.
     */
    private var finishIdList = ArrayList<Int>()//完成答题的题目
    /**
     * Per-index state used by the number picker: 0 unanswered, 1 wrong, 2 right.
     */
    private var numberStateList = ArrayList<ExamOperateEntity>()//N题的状态集合

    /**
     * Reads the flags assigned in readIntentExtras. If no extras were passed, every flag stays
     * false and exerciseType stays 1, so the screen behaves as sequential practice.
     */
    override fun initView() {
        if (isExatMode) {
            toolbar.setTextBtnVisible()
            toolbar.setTextBtnText("交卷")
        }else if(isParseMode){
            toolbar.setTextBtnText("下一题")
            llt_sexercises_menu.gone()
        }
        val titleStr = when(exerciseType){
            1 -> "顺序练习"
            2 -> "随机练习"
            3 -> "历史错题"
            5 -> "试题解析"
            else -> ""
        }
        toolbar.setTitleText(titleStr)
        if (!isParseMode){
            presenter.finish(0)
        }
        // A single click handler serves the multi-choice confirm button, the number picker, the
        // next button, the delete icon and the toolbar text button. onClick tells them apart by
        // view id.
        setViewClick(this,tv_sexercises_confirm,rl_sexercises_check,tv_sexercises_next,iv_vtb_imgbtn2,tv_vtb_textbtn)

        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                handleBack()
            }
        })

        // Only the history-wrong mode installs a retry handler. Retry puts the view back into
        // loading and asks for the id list again.
        if (isTimerMode){
            msv_sexercises_state.setRetryOnClick(object : MultiStateView.OnRetryClick{
                override fun onRetry() {
                    msv_sexercises_state.setStateLoading()
                    presenter.loadExercises()
                }

            })

        }else{
            msv_sexercises_state.setStateContent()
        }
        setupAdapter()
        if (isParseMode){//试题解析
            // Explanation mode needs no request for ids: they come from the ExamParseEntity passed
            // in the Intent, starting at its stored index. parseEntity is assigned in
            // readIntentExtras whenever exerciseType is 5.
            val list = parseEntity!!.examIds.mapTo(ArrayList()) { it.id }
            initExerciseList(ExerciseEntity(parseEntity!!.index,list))
        }else{
            presenter.loadExercises()
        }
    }


    override fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null){
            (bundle.getSerializable(exerciseInfoKey) as ExceriseInfoEntity).let {
                paramsEntity = it
                exerciseType = paramsEntity.type
                isTimerMode = exerciseType == 3
                isExatMode = exerciseType == 4
                isParseMode = exerciseType == 5
                if (isParseMode)
                    parseEntity = bundle.getSerializable(parseDataKey) as ExamParseEntity
                presenter.setup(exerciseType,paramsEntity.id,paramsEntity.limitTime)
            }
        }
        setSwipeBackEnable(false)
    }


    /**
     * 返回按钮
     */
    fun handleBack(){
        // An empty id list means nothing was loaded, so the screen closes without any dialog.
        if (exercisesIdList.size == 0){
            finishActivity(this)
        }else{
            if (isExatMode){
                showAbandonDialog()
            }else if(isParseMode){
                finishActivity(this)
            }else if(numberChoiceDialog != null && numberChoiceDialog!!.isShowing){
                numberChoiceDialog?.dismiss()
            }else if(isWrongMode){
                presenter.finish(0)
                finishActivity(this)
            }else{
                showQuitDialog()
            }
        }

    }

    /**
     * 题目选项
     */
    fun setupAdapter() {
        // The adapter receives exerciseType and reports choices through the three callbacks below.
        // onAnswerChanged only records a pending choice, while onOptionAnswered is treated as a
        // final single-choice answer.
        mAdapter = SimulateExerciseAdapter(this, arrayListOf(), R.layout.adapter_answer_options, exerciseType).apply {
            setOptionSelectListener(object :SimulateExerciseAdapter.OnExercisesOptionSelectListener{
                override fun onAnswerChanged(entity: ExamTempAnswerEntity) {
                    tempAnswer = entity
                }

                // A right answer counts and moves on at once, and a wrong one stays and shows the
                // explanation. For example, isRigth 0 at position 2 saves "2" as wrong, marks
                // state 1 and opens the explanation panel.
                override fun onOptionAnswered(isRigth: Int, position: Int) {
                    tempAnswer = ExamTempAnswerEntity(position.toString(), isRigth == 1)
                    finishIdList.add(curExamEntity.id)
                    presenter.saveAnswer(curExamEntity.id, position.toString(), isRigth == 1, exerciseType)
                    exerciseStateList[currentIndex] = true
                    numberStateList[currentIndex].operateState = if(isRigth == 1) 2 else 1
                    if(isRigth == 1) {
                        rightNum++
                        goToNext()
                    } else {
                        needToSubmit = false
                        showParse(true)
                    }
                }

                // Toggles membership, so tapping the same option twice deselects it. The order of
                // taps does not matter because the list is sorted before it is compared.
                override fun onOptionToggled(position: Int) {
                    if(position !in userSelectOptionList) {
                        userSelectOptionList.add(position)
                    } else {
                        userSelectOptionList.remove(position)
                    }
                }
            })
        }
        blv_sexercises_options.adapter = mAdapter
    }


    /**
     * In exam mode an empty selection is saved as an empty, wrong answer and the question is left
     * unanswered. In practice mode it counts as a wrong attempt and the explanation is shown.
     */
    fun submitMultipleAnswer(){
           if (userSelectOptionList.size == 0) {
               if (isExatMode) {
                   exerciseStateList[currentIndex] = false
                   presenter.saveAnswer(curExamEntity.id, "", false, exerciseType)
               } else {
                   numberStateList[currentIndex].operateState = 1
                   exerciseStateList[currentIndex] = true
                   presenter.saveAnswer(curExamEntity.id, "", false, exerciseType)
                   finishIdList.add(curExamEntity.id)
                   showParse(true)
                   mAdapter.updateAnswer("")
               }
           } else {

               exerciseStateList[currentIndex] = true
               // The answer string is the sorted option indexes joined by commas, with the
               // trailing comma removed. For example, taps 2 then 0 give [0,2], then "0,2,", then
               // "0,2", which must equal curExamEntity.correct exactly.
               userSelectOptionList.sort()
               val builder = StringBuilder()
               userSelectOptionList.forEach {
                   builder.append(it.toString()).append(",")
               }
               builder.deleteCharAt(builder.lastIndexOf(","))
               val answerstr = builder.toString()
               val isRigth = answerstr ==(curExamEntity.correct)
               presenter.saveAnswer(curExamEntity.id, answerstr, isRigth, exerciseType)
               // In exam mode the answer is only saved; whether it was right is not shown until
               // the paper is submitted.
               if (!isExatMode) {
                   finishIdList.add(curExamEntity.id)
               }
               if (!isExatMode) {
                   if (isRigth) {
                       rightNum++
                       numberStateList[currentIndex].operateState = 2
                       goToNext()
                   } else {
                       showParse(true)
                       numberStateList[currentIndex].operateState = 1
                       mAdapter.updateAnswer(answerstr)
                   }
               }
           }
    }


    /**
     * 保存当前答案
     */
    fun saveCurrentAnswer(){
        // Does nothing outside exam mode, because practice answers are saved as soon as they are
        // given. Callers run this before leaving the current question so the pending choice is not
        // lost.
        if (isExatMode){
            if (curExamEntity.isMultipleExam){
                submitMultipleAnswer()
            }else{
                // With no pending single choice, the question is marked unanswered in the picker.
                // Its answered flag is left as it was.
                if (tempAnswer.answer.isNullOrEmpty()) {
                    numberStateList[currentIndex].operateState = 0
                } else {
                    //save answer
                    exerciseStateList[currentIndex] = true
                    numberStateList[currentIndex].operateState = if (tempAnswer.isCorrect) 2 else 1
                    presenter.saveAnswer(curExamEntity.id,tempAnswer.answer, tempAnswer.isCorrect, exerciseType)
                    tempAnswer = ExamTempAnswerEntity("", false) //reset
                }
            }
        }
    }


    fun showExercise(){
        userSelectOptionList.clear()
        // Called from showExerciseExam once curExamEntity holds the new question, so all content
        // here comes from that entity.
        iv_sexercises_type.setImageResource(DataDisplayUtils.getQuestionTypeIcon(curExamEntity.type))
        tv_sexercises_topic.text = (curExamEntity.description)
        val illustration: String? = curExamEntity.image
        if (!TextUtils.isEmpty(illustration ?: "")){
            sdv_sexercises_illustration.visible()
            //fresco
            sdv_sexercises_illustration.resetParams(curExamEntity.image_width,curExamEntity.image_height,SwipeActivity.getScreenWidth(this),curExamEntity.image)
            // Posted so the scroll to the top runs after the new image has been laid out, not
            // before the content height changes.
            sv_sexercises_content.post(object :Runnable{
                override fun run() {
                    sv_sexercises_content.fullScroll(ScrollView.FOCUS_UP)
                }
            })
        }else{
            sdv_sexercises_illustration.gone()
        }

        // A question counts as still open only if the server has no stored answer for it and it
        // was not answered in this session.
        needToSubmit = if(!curExamEntity.isHadAnswer) {
            curExamEntity.id !in finishIdList
        }else false


        mAdapter.clear()

        if (isExatMode){ //模拟考试

            if (curExamEntity.isMultipleExam) { //多选题
                if (curExamEntity.isHadAnswer) {
                    // Restores an earlier exam multi-choice selection from the stored comma list.
                    // For example, "1,3" gives [1,3]. The empty-string filter keeps an empty
                    // answer from producing "" and failing toInt().
                    curExamEntity.userAnswer.answer.split(",").filter { it.isNotEmpty() }.forEach {
                        userSelectOptionList.add(it.toInt())
                    }
                }
            }

        }
        // The second argument tells the adapter whether this question was already answered in this
        // session.
        mAdapter.bindExercise(curExamEntity,curExamEntity.id in finishIdList)

        mAdapter.setList(curExamEntity.option)

        mAdapter.notifyDataSetChanged()

        // Exam mode never shows the confirm button or the explanation. Practice shows the confirm
        // button only for multi-choice questions and hides the explanation only while an answer is
        // still expected.
        if (isExatMode){
            rlt_sexercises_confirm.gone()
            showParse(false)
        }else {
            if (curExamEntity.isMultipleExam && !isParseMode) {
                rlt_sexercises_confirm.visible()
            } else {
                rlt_sexercises_confirm.gone()
            }

            if (!isParseMode && needToSubmit) {
                showParse(false)
            } else {
                showParse(true)
            }
        }

    }


    fun updateIndexText(){
        tv_sexercises_num.text = (currentIndex +1).toString()
    }


    /**
     * 放弃考试框
     */
    fun showAbandonDialog(){
        // onConfirm only closes the dialog and keeps the exam running. onNegative closes it, calls
        // presenter.finish(0) and closes the screen.
        giveUpDialog = AlertDisplayUtil.showAlert(
                this,
                "您确定放弃考试吗？",
                "确定",
                "继续答题",
                object : AlertDisplayUtil.OnDialogClickListener{
                    override fun onConfirm() {
                        giveUpDialog!!.dismiss()
                    }

                    override fun onNegative() {
                        giveUpDialog!!.dismiss()
                        presenter.finish(0)
                        finishActivity(this@SimulateExercisesActivity)
                    }
                }
        )

    }

    /**
     * 结束答题弹框
     */
    fun showQuitDialog(){



        // Before the summary appears over the last question, a single-choice answer given there is
        // pushed back into the adapter so it stays marked behind the dialog.
        if(::curExamEntity.isInitialized && curExamEntity.id in finishIdList && currentIndex == totalNum - 1) {
            if(!curExamEntity.isMultipleExam)
                mAdapter.updateAnswer(tempAnswer.answer)
        }

        // Wrong ids come from the presenter, not from local state. The summary counts rightNum
        // plus that list; for example, rightNum 6 and 2 wrong ids read as 8 done, 6 right, 2
        // wrong.
        errorIdList = presenter.getErrorIds()

        val wrongExamCount = errorIdList.size
        endPracticeDialog = Dialog(this,R.style.DialogDoubleBtn).apply {
            setContentView(R.layout.dialog_quit_exercise)
            this.tv_exercise_title.text = "您本次做了${rightNum+wrongExamCount}道题，做对${rightNum}道，做错${wrongExamCount}道题"

            if (wrongExamCount == 0){
                this.tv_exercise_error.gone()
            }else{
                this.tv_exercise_error.visible()
                this.tv_exercise_error.text = "查看错题（${wrongExamCount}）"
            }
        }
        endPracticeDialog!!.show()


        // "View wrong" switches to wrong mode before the answers are submitted. showLoading then
        // reloads the session with errorIdList instead of closing.
        if (wrongExamCount > 0) {
            endPracticeDialog!!.tv_exercise_error.setOnClickListener {
                isWrongMode = true
                restartExercises()
            }
        }


        endPracticeDialog!!.tv_exercise_continue.setOnClickListener {
            endPracticeDialog?.dismiss()
        }
        // Quitting submits the answers through restartExercises. With isWrongMode false,
        // showLoading then records the last answered id and closes the screen.
        endPracticeDialog!!.tv_exercise_quit.setOnClickListener {
            restartExercises()
        }
    }

    /**
     * 交卷
     */
    fun showSubmitDialog(){
        // Counts answered flags. For example, totalNum 10 with 7 flags set shows 7 answered and 3
        // remaining, and choosing to keep answering opens the number picker.
        val cnt = exerciseStateList.count { it }
        val submitAll = cnt == totalNum
        val confirmText = if(submitAll) "再想想" else "继续答题"
        val msgText = if(submitAll) "您已经答完所有的题目，是否交卷？" else "您已经回答" + cnt + "道题，剩余" + (totalNum - cnt) + "题未回答，是否继续答题？"
        endExamDialog = AlertDisplayUtil.showAlert(this,msgText,confirmText,"交卷",object :AlertDisplayUtil.OnDialogClickListener{
            // Saves the pending answer on the current question before submitting, so the last
            // choice is included.
            override fun onConfirm() {
                endExamDialog!!.dismiss()
                saveCurrentAnswer()
                requestSubmit()
            }

            override fun onNegative() {
                endExamDialog!!.dismiss()
                if (!submitAll){
                    showSelectNumDialog()
                }
            }

        })
        if(submitAll)
            AlertDisplayUtil.tintNegativeButtonGray(this, endExamDialog!! as AlertDialog)
        else
            AlertDisplayUtil.tintNegativeButtonTheme(this, endExamDialog!! as AlertDialog)
    }

    /**
     * 显示超时提示框
     */
    fun showTimeOutDialog(){
        // Closes every other dialog so that only the time-out dialog remains. It cannot be
        // cancelled, which means the user must either submit or give up.
        numberChoiceDialog?.dismiss()
        endExamDialog?.dismiss()
        giveUpDialog?.dismiss()
         timeOutDialog = AlertDisplayUtil.showAlert(this,"您答题的时间到了","放弃答题","交卷",object :AlertDisplayUtil.OnDialogClickListener{
             // Submits without dismissing this dialog; showSubmitResult dismisses it when the
             // result arrives.
             override fun onConfirm() {
                 saveCurrentAnswer()
                 requestSubmit()
             }

             override fun onNegative() {
                 timeOutDialog!!.dismiss()
                 presenter.finish(0)
                 finishActivity(this@SimulateExercisesActivity)
             }
         })
        // The key listener returns false, so key events are not consumed here;
        // setCancelable(false) is what keeps Back from closing the dialog.
        timeOutDialog?.let {
            it.setCancelable(false)
            it.setOnKeyListener{ _, _, _ ->
                false
            }
        }

    }


    /**
     * 请求提交考试记录
     */
    fun  requestSubmit(){
        // The visible wait overlay doubles as an in-flight flag, so a second tap or the time-out
        // dialog cannot submit twice.
        if (v_sexercises_wait.isVisible()) return
        v_sexercises_wait.visible()
        presenter.submitExercises()
    }

    /**
     * 下一题
     */
    fun goToNext(){
        // On the last question the outcome depends on the mode: exam opens the submit dialog,
        // explanation mode shows a toast, wrong mode closes the screen and practice opens the quit
        // summary.
        if (currentIndex == totalNum -1){
            if (isExatMode){
                showSubmitDialog()
            }else if(isParseMode){
                showToastResId(R.string.last_topic)
            }else if (isWrongMode){
                finishActivity(this)
            }else{
                showQuitDialog()
            }
        }else{
            currentIndex ++
            showExerciseAt(currentIndex)
        }
    }

    override fun showLoadError(msg: String, code: Int) {
        // Clears every pending flag and wait view so that the screen does not stay blocked after a
        // failed request. If no ids were ever loaded, the screen closes.
        isRestartPending = false
        endPracticeDialog?.let { it.view_exercise_wait.gone() }
        v_sexercises_wait.gone()
        isWrongMode = false
        msv_sexercises_state.errorStateCheckToken(msg,code,this)
        if (exercisesIdList.size == 0) finishActivity(this)
    }

    /**
     * The presenter's timer text is shown in the title.
     */
    override fun showMessage(timeTxt: String) {
        //显示练习时间
        toolbar.setTitleText(timeTxt,true)
    }

    /**
     * Uses the entity's id list directly rather than a copy, and rebuilds both state lists to
     * match its size. In wrong mode every item starts answered with state 1; for example, three
     * error ids give [true,true,true] and three states of 1.
     */
    fun initExerciseList(entity: ExerciseEntity) {
        currentIndex = entity.currentIndex
        exercisesIdList = entity.info
        totalNum = exercisesIdList.size
        exerciseStateList.clear()
        numberStateList.clear()
        if (isWrongMode){
            toolbar.setTextBtnGone()
            toolbar.setTitleText("查看错题")
        }
        val state: Int = if (isWrongMode) 1 else 0
        (0 until exercisesIdList.size).forEach {
            exerciseStateList.add(isWrongMode)
            numberStateList.add(ExamOperateEntity(state))
        }

        updateIndexText()
        updateNextButton(currentIndex == totalNum - 1) //是否是最后一题
        tv_sexercises_total.text = totalNum.toString()
        showExerciseAt(currentIndex)
    }

    override fun showExercise(entity: ExerciseEntity) {
        // An empty or missing id list shows the empty state, and the timer is not started.
        if (entity.info == null || entity.info.size == 0){//没有试题
            msv_sexercises_state.setStateEmpty()
        }else{
            msv_sexercises_state.setStateContent()
            if (isTimerMode){//历史错题显示删除按钮
                toolbar.setSecImgBtnIcon(ContextCompat.getDrawable(this,R.mipmap.icon_deleter)!!)
            }
            if (isExatMode) presenter.startTimer()
            initExerciseList(entity)
        }
    }


    /*
    * 展示答案解析
    * */
    fun showParse(isShow:Boolean){
        // The explanation panel never appears in exam mode, whatever the caller passes.
        if (isShow && !isExatMode){
            llt_sexercises_parse.visible()
            tv_sexercises_right.text = curExamEntity.rightOptionsNum
            tv_sexercises_explain.text = curExamEntity.explain
        }else{
            llt_sexercises_parse.gone()
        }
    }

    /**
     * 显示题目
     */
    override fun showExerciseExam(entity: ExerciseExamEntity) {
        // The asynchronous question body arrives here; it must be stored before showExercise reads
        // it.
        curExamEntity = entity
        showExercise()
    }


    fun showExerciseAt(index: Int){
        userSelectOptionList.clear()
        currentIndex = index
        updateNextButton(currentIndex == totalNum - 1)
        updateIndexText() // 题标
        // The question body arrives asynchronously through showExerciseExam(entity).
        presenter.loadExerciseExam(exercisesIdList[currentIndex])
    }

    /**
     * n is true when the current question is the last one. Explanation mode returns early and
     * leaves the label alone, because it advances with the toolbar text button instead.
     */
    fun updateNextButton(n:Boolean){
        if (isParseMode) return
        tv_sexercises_next.text = if(n){ //是否是最后一题
            when {
                isExatMode -> "交卷"
                isWrongMode -> "退出"
                else -> "完成练习"
            }
        } else "下一题"
    }

    override fun showFailure(msg: String, code: Int) {
        msv_sexercises_state.setErrorState(code,msg)
        toolbar.setTextBtnGone()
    }

    /**
     * Hides the wait views that restartExercises shows and closes the quit dialog. If any question
     * was answered, it posts EBPracticeRefreshState.
     */
    override fun showLoading() {
        endPracticeDialog?.let { it.view_exercise_wait.gone() }
        if (finishIdList.size > 0){
            EventBus.getDefault().post(EBPracticeRefreshState())
        }
        endPracticeDialog?.dismiss()
        // This continues the delete started from the toolbar icon. The finished ids are cleared
        // first, then the current question is deleted, and the outcome arrives in
        // onWrongSubjectDeleted.
        if (isRestartPending){
            finishIdList.clear() //重置状态
            presenter.finish(0)
            presenter.deleteWrongSubject(exercisesIdList[currentIndex],currentIndex)
        }else{
            v_sexercises_wait.gone()
            if (isWrongMode){
                initExerciseList(ExerciseEntity(0,errorIdList))
            }else{
                //记录最后作答的题目id
                val lastId: Int = if (::curExamEntity.isInitialized && finishIdList.contains(curExamEntity.id)){
                    curExamEntity.id
                }else{
                    // If the current question was not answered, the previous id is reported
                    // instead, or -1 on the first question. For example, with currentIndex 3
                    // unanswered, exercisesIdList[2] is reported.
                    if (currentIndex == 0) -1 else exercisesIdList[currentIndex - 1]
                }
                presenter.finish(lastId,finishIdList.size > 0)

                finishActivity(this)
            }
        }
    }

    /**
     * Here this callback opens the time-out dialog; it does no loading-state work.
     */
    override fun hideLoading() {
        showTimeOutDialog()
    }

    /**
     * Removes the same index from all three aligned lists and then chooses which question to show
     * next.
     */
    override fun onWrongSubjectDeleted(curIndex: Int) {// 提交完成后
        v_sexercises_wait.gone()
        EventBus.getDefault().post(EBPracticeRefreshState())
        if (exercisesIdList.size > 0){
            exercisesIdList.removeAt(curIndex)
        }
        exerciseStateList.removeAt(curIndex)
        numberStateList.removeAt(curIndex)
        totalNum = exercisesIdList.size
        tv_sexercises_total.text  = totalNum.toString()
        when {
            // With no questions left, the screen closes if nothing was answered; otherwise the
            // answers are submitted first through restartExercises.
            totalNum == 0 -> if (finishIdList.size == 0) finishActivity(this) else restartExercises()// 此章节答题结束
            totalNum == 1 -> {
                currentIndex = 0
                showExerciseAt(0)
            }
            else -> {
                // If the deleted question was the last one, the index steps back. For example,
                // with 5 questions at index 4, deleting leaves 4 questions, and the index becomes
                // 3.
                if (currentIndex == totalNum) currentIndex -- //回答最后一题
                showExerciseAt(currentIndex)
            }
        }
    }

    override fun showSubmitResult(entity: ExamSubmitResultEntity) {
        v_sexercises_wait.gone()
        // The per-question states from the presenter go to the score screen together with the
        // result and the original query, wrapped in an ExamParseEntity.
        val list = presenter.examStates
        timeOutDialog?.dismiss()
        val bundle = Bundle().apply {
            putSerializable(SimulateExamScoreActivity.resultKey, ExamParseEntity(entity,paramsEntity,list))
        }
        openActivity(bundle,SimulateExamScoreActivity::class.java)
        finishActivity(this)
    }
    override fun showServerError(msg: String, code: Int) {
        v_sexercises_wait.gone()
        msv_sexercises_state.errorStateCheckToken(msg,code,this)
    }


    /**
     * Builds a new bottom dialog on each call. The grid adapters wrap the activity's lists
     * directly, so they show the states as they are at that moment.
     */
    fun showSelectNumDialog(){
        numberChoiceDialog = BottomDialogUtil.createBottomDialog(this, R.layout.view_select_subject)

         numberChoiceDialog?.let {
             if(isExatMode) {   //模拟考试
                 val answerSuccessTag = "已答"
                 val finishCnt = exerciseStateList.count { it }
                 // Exam mode shows only answered or unanswered, so that right and wrong are not
                 // revealed before submission.
                 it.findViewById<GridView>(R.id.gv_ss_num_list)!!.adapter = object : AdapterBase<Boolean>(this, exerciseStateList, R.layout.adapter_select_num) {
                     override fun convertView(helper: ViewHolder, item: Boolean?) {
                         if (item == null) return
                         helper.setText(R.id.tv_asn_subject_num, (helper.position + 1).toString())
                         helper.setTextColor(R.id.tv_asn_subject_num, mContext.resources.getColor(if (item) R.color.theme_color else R.color.color_ffffff))
                         helper.setBackgroundRes(R.id.tv_asn_subject_num, if (item) R.mipmap.bg_subject_state_hasdone else R.mipmap.bg_subject_state_normal)
                     }
                 }

                 it.findViewById<TextView>(R.id.tv_ss_done_num)!!.let {
                     ViewUtil.setText(it, answerSuccessTag + finishCnt + "题", arrayOf(answerSuccessTag, "题"), Color.rgb(102, 102, 102))
                 }
             } else { //顺序+随机
                 val answerSuccessTag = if(isWrongMode) "已错" else "已答"
                 // In wrong mode every listed item is a wrong answer, so the count is the list
                 // size rather than the non-zero states.
                 val finishCnt = if(isWrongMode) numberStateList.size else numberStateList.count { it.operateState != 0 }
                 it.findViewById<GridView>(R.id.gv_ss_num_list)!!.adapter = object : AdapterBase<ExamOperateEntity>(this, numberStateList, R.layout.adapter_select_num) {
                     override fun convertView(helper: ViewHolder, item: ExamOperateEntity?) {
                         if (item == null) return
                         helper.setText(R.id.tv_asn_subject_num, (helper.position + 1).toString())
                         helper.setTextColor(R.id.tv_asn_subject_num, mContext.resources.getColor(
                                 when(item.operateState) {
                                     1 -> R.color.color_ee4e4e
                                     2 -> R.color.theme_color
                                     else -> R.color.color_ffffff
                                 }))
                         helper.setBackgroundRes(R.id.tv_asn_subject_num,
                                 when(item.operateState) {
                                     1 -> R.mipmap.bg_subject_answer_wrong
                                     2 -> R.mipmap.bg_subject_state_hasdone
                                     else -> R.mipmap.bg_subject_state_normal
                                 })
                     }
                 }

                 it.findViewById<TextView>(R.id.tv_ss_done_num)!!.let {
                     ViewUtil.setText(it, answerSuccessTag + finishCnt + "题", arrayOf(answerSuccessTag, "题"), Color.rgb(102, 102, 102))
                 }
             }

             // In exam mode the pending answer is saved before jumping, so choosing another number
             // does not drop the current choice.
             it.findViewById<GridView>(R.id.gv_ss_num_list)!!.setOnItemClickListener { _, _, position, _ ->
                 it.dismiss()
                 if(isExatMode) //模拟考试
                     saveCurrentAnswer()
                 showExerciseAt(position)
             }
         }

        numberChoiceDialog?.show()
    }



    companion object {
        /**
         * Intent extra keys. exerciseInfoKey must hold an ExceriseInfoEntity, and parseDataKey is
         * read only when the type is 5.
         */
        var exerciseInfoKey = "exerciseInfo"
        var parseDataKey = "parseData"
        var practiceType = 4 // 模拟考试
        var pageSize  = 4
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_simulate_exercises
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_sexercises_confirm ->{ //多选题时候确定按钮
                // needToSubmit is false once the question has been answered, so only the first tap
                // submits.
                if (needToSubmit) {
                    needToSubmit = false
                    submitMultipleAnswer()
                }
            }
            R.id.rl_sexercises_check ->{ //题目选择
                saveCurrentAnswer()
                showSelectNumDialog()
            }
            R.id.tv_sexercises_next ->{//下一题
                saveCurrentAnswer()
                goToNext()
            }
            R.id.iv_vtb_imgbtn2 ->{//删除当前错题
                if (v_sexercises_wait.isVisible()) return
                // Deleting the only remaining question after some answers defers the delete. The
                // answers are submitted first, and showLoading performs the delete when
                // isRestartPending is set.
                if (exercisesIdList.size == 1 && finishIdList.size > 0){
                    isRestartPending = true
                    v_sexercises_wait.visible()
                    restartExercises()
                }else{
                    v_sexercises_wait.visible()
                    if (exercisesIdList.size > 0)
                        presenter.deleteWrongSubject(exercisesIdList[currentIndex],currentIndex)
                }
            }
            R.id.tv_vtb_textbtn ->{
                if (isExatMode){ //模拟考试时交卷
                    saveCurrentAnswer()
                    showSubmitDialog()
                }else if (isParseMode){
                    goToNext()
                }
            }
        }

    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        // The exam timer is stopped only in the mode that started it in showExercise(entity).
        if (isExatMode) {
            presenter.stopTimer()
        }
        super.onDestroy()
    }
    /**
     * 重新作答
     */
    fun restartExercises(){
        // Uses the quit dialog's wait view as a guard against repeated taps while there are
        // questions left, and the screen's own wait overlay once the list is empty.
        if (exercisesIdList.size > 0){
            endPracticeDialog?.let{
                if (it.view_exercise_wait?.isVisible() == true){
                    return
                }
            }
            endPracticeDialog?.let { it.view_exercise_wait.visible() }

        }else{
            if (v_sexercises_wait.isVisible()) return
            v_sexercises_wait?.visible()
        }
        // The history-wrong mode submits with 1 and every other mode with 0.
        if (isTimerMode){
            presenter.submitAnswers(1)
        }else{
            presenter.submitAnswers(0)
        }


    }

        /**
         * Hides the wait overlay that restartExercises or the delete icon showed, and then shows
         * the error state.
         */
        override fun showSubmitError(msg: String, code: Int) {
            v_sexercises_wait.gone()
            msv_sexercises_state.errorStateCheckToken(msg,code,this)
        }


}
