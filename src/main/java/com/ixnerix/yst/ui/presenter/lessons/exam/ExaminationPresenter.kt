/*
 * Runs an exam session. It has a countdown that reports the time left to the ExaminationView once
 * a second, an in-memory record of which options were ticked for each question, and the requests
 * that submit the answers. Timer ticks only post a message, and the handler callback decrements
 * remainingSeconds, updates the view and stops the countdown at zero. Answers are kept per
 * question id in selectedAnswers, and the caller sets currentQuestionId and options before reading
 * or writing them. collectAnswerStates, countAnswered and buildAnswersJson all read that map to
 * mark the answer card and build the submit payload.
 */
package com.ixnerix.yst.ui.presenter.lessons.exam

import android.content.Context
import android.os.Handler
import android.os.Message
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.ExamResultEntity
import com.ixnerix.yst.entity.lesson.exam.QuestionEntity
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationView
import com.ixnerix.yst.utils.DataDisplayUtils
import org.json.JSONException
import org.json.JSONObject
import yst.ixnerix.library.utils.DataStoreUtil
import yst.ixnerix.library.utils.WeakHandler
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

class ExaminationPresenter constructor(private val context: Context) : MvpBasePresenter<ExaminationView>() {

    /**
     * Holds seconds; startCountdown converts its minutes argument.
     */
    private var remainingSeconds: Int = 0     //考试时长
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    fun startCountdown(duration: Int) {
        // duration is in minutes, e.g. 30 gives 1800 seconds.
        remainingSeconds = duration * 60
        if (timer == null) {
            timer = Timer()
        }
        // A TimerTask can be scheduled only once. stopCountdown clears both timer and task so a
        // later start builds new ones, and a second start without a stop in between reuses a task
        // that is already scheduled.
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    val timerMessage = Message()
                    timerMessage.what = 0
                    // The tick does no work itself; the counting and view updates run in the
                    // handler callback, not on the timer thread.
                    timerHandler.sendMessage(timerMessage)
                }
            }
        }
        // The first tick fires at once, so 1800 seconds becomes 1799 on the first handled message.
        timer?.schedule(timerTask, 0, 1000)
    }

    fun stopCountdown() {
        timer?.run {
            cancel()
            timer = null
        }
        timerTask?.run {
            timerTask = null
        }
        // Drops ticks that were posted but not yet handled, so remainingSeconds stops changing
        // after a stop.
        timerHandler.removeCallbacksAndMessages(null) //清除Handler
    }

    //计时器的logic
    private val timerHandler = WeakHandler(Handler.Callback {
        remainingSeconds--
        if (remainingSeconds < 1) {   //考试时间结束的handler
            view?.run { showCountdownTime("00:00") }
            view?.run {
                hideProgress()
            }
            //这里需要关闭计时器
            stopCountdown()
        } else {
            val time = DataDisplayUtils.formatTime(remainingSeconds)
            view?.run {
                showCountdownTime(time)
            }
        }
        false
    })

    /**
     * The outer key is the question id and the inner map goes from option id to selected. TreeMap
     * keeps the ids in ascending order, so the submitted item ids come out sorted.
     */
    private val selectedAnswers = TreeMap<Int, TreeMap<Int, Boolean>>()//存储存储各题(key)答案（item）
    var currentQuestionId: Int = 0
    var options: MutableList<QuestionEntity.Options> = mutableListOf()

    fun getCurrentAnswers(): TreeMap<Int, Boolean> {
        // Returns the stored map itself, so a caller who edits it edits the saved answers
        // directly.
        selectedAnswers[currentQuestionId]?.run {
            return this
        }
        //Initial load current question options answers
        return TreeMap<Int, Boolean>().apply {
            val size = options.size
            for (j in 0..size - 1) {
                put(options[j].id, false)
            }
        }
    }

    fun setCurrentAnswers(list: TreeMap<Int, Boolean>) {
        selectedAnswers[currentQuestionId] = list
    }

    /**
     * 计算答题卡中已做的题目数
     */
    fun countAnswered(questionEntityList: MutableList<QuestionEntity>): Int {
        val answerMarks = collectAnswerStates(questionEntityList)
        // Counts the true marks, one per answered question.
        return answerMarks.count { it }
    }

    /**
     * 收集答案信息，并返回对应状态(用于答题卡上的标记)
     */
    fun collectAnswerStates(questionEntityList: MutableList<QuestionEntity>): ArrayList<Boolean> {
        val answerMarks = ArrayList<Boolean>()
        for (questionEntity in questionEntityList) {
            val optionsData = questionEntity.getOptionsData()
            val selectedStatus = selectedAnswers[questionEntity.id]
            // A question with no saved map counts as unanswered.
            if (selectedStatus == null) {
                answerMarks.add(false)
                continue
            }
            // Adds one mark per question: true at the first selected option, or false once the
            // last option is reached without one. A question with no options adds no mark, which
            // makes the list shorter than the question list.
            for (i in 0..optionsData.size - 1) {
                val j = optionsData[i].id
                // An option id missing from the saved map gives null, which counts as not
                // selected.
                if (selectedStatus[j] == true) {
                    answerMarks.add(true)
                    break
                }
                if (i == optionsData.size - 1) {
                    answerMarks.add(false)
                }
            }
        }
        return answerMarks
    }

    /**
     * 提交一张空白的零卷
     */
    fun submitBlank(examId: Int) {
        // Sends an empty answer string for the whole exam.
        val params = hashMapOf("exam_id" to examId, "answer" to "", "modules" to "submit:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.run {
                    showProgress()
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    showSubmitError(message, errorCode)
                }
            }
        })
    }

    /**
     * 构建提交答案列表json
     * pic example :
     * {"64":"1","65":"6","66":"11","67":"16","68":"23"}
     */
    fun buildAnswersJson(questionEntityList: MutableList<QuestionEntity>): String {
        val answersList = JSONObject()
        for (questionEntity in questionEntityList) {
            // The first component of QuestionEntity is used as the question id.
            val (questionId) = questionEntity
            val selectedStatus = selectedAnswers[questionId]
            val itemIds = StringBuilder()
            // A question with no saved answers still gets an entry in the JSON, with an empty
            // string as its value.
            selectedStatus?.run {
                for ((itemId, status) in entries) {
                    if (status) {
                        itemIds.append(itemId.toString()).append(",")
                    }
                }
                // {11=true, 12=false, 13=true} builds "11,13," and trimming gives "11,13".
                if (itemIds.length > 0) { // 去掉最后的逗号
                    itemIds.deleteCharAt(itemIds.length - 1)
                }
            }
            try {
                answersList.put(questionId.toString(), itemIds.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // 答案格式是：{"_question_id_":"_item_id1_,_item_id2_,..."}
        return answersList.toString()
    }

    /**
     * 提交考试
     */
    fun submitExam(testId: Int, answers: String) {
        // -1 means no from_task_id is stored. Any other value adds source_id and source_type to
        // the submission.
        val from_task_id = DataStoreUtil.getInstance(context).getKeyIntValue("from_task_id", -1)
        val params = hashMapOf<String, Any>()
        params["modules"] = "submit:1"
        params["exam_id"] = testId
        params["answer"] = answers
        if (from_task_id != -1) {
            params["source_id"] = from_task_id
            params["source_type"] = "course_task"
        }

        val call = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<ExamResultEntity> {
            override fun onSuccess(obj: ExamResultEntity) {
                view?.run {
                    showExamResult(obj)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    showSubmitFailure(message, errorCode)
                }
            }
        })
    }
}
