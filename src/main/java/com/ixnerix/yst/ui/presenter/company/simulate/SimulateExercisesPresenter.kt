/*
 * Runs an answering session. It loads question ids, locally or, in mode 3, from the server, then
 * saves answers locally, runs a countdown and submits results. setup must run first, because mode,
 * practiceId and remainingSeconds steer every later call. getSubmitList reads back the answers
 * written by saveAnswer; finish clears them, so submitting has to happen before finish. The Timer
 * thread only posts messages, and the handler updates remainingSeconds and the view.
 */
package com.ixnerix.yst.ui.presenter.company.simulate

import android.content.Context
import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.simulate.ExamStateEntity
import com.ixnerix.yst.entity.company.simulate.ExamSubmitResultEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity
import com.ixnerix.yst.entity.company.simulate.ExercisesSubmitEntity
import com.ixnerix.yst.entity.company.simulate.WrongSubjectsEntity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.helper.ISubjectStateInfo
import com.ixnerix.yst.helper.SimulateSQLHelper
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateExercisesView
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.UserMannager
import yst.ixnerix.library.utils.WeakHandler
import java.util.Timer
import java.util.TimerTask

class SimulateExercisesPresenter(private val mContext: Context):MvpBasePresenter<SimulateExercisesView>() {

    private var mode:Int = 1 //模拟答题类型，1：模拟 2：考试 ；3：我的错题
    private var practiceId = 0 //模拟id
    private var remainingSeconds:Int = 0
    // 定时器
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Filled only by the local branch of loadExercises. If it is still empty, submitExercises
     * falls back to every answered exercise.
     */
    private var subjectIds = ArrayList<Int>()
    /**
     * Only appended to in getSubmitList, so each call adds one entry per exam on top of the
     * earlier ones.
     */
    val examStates:ArrayList<ExamStateEntity> = arrayListOf()

    private val handler = WeakHandler(Handler.Callback {
        // The first tick arrives with no delay, so remainingSeconds drops from, say, 1800 to 1799
        // as soon as the timer starts.
        remainingSeconds --    // 减去 1 秒
        if (remainingSeconds < 1) {
            // At zero or below, the view shows 00:00 and the timer stops itself.
            view?.showMessage("00:00")
            view?.hideLoading()
            stopTimer()
        }else{
            val strTime = DataDisplayUtils.formatTime(remainingSeconds)
            view?.showMessage(strTime)
        }
        false
    })

    /**
     * Clearing timer and timerTask lets startTimer build fresh ones. Removing queued messages
     * keeps an already posted tick from changing the time after the stop.
     */
    fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        timerTask = null
        handler.removeCallbacksAndMessages(null)
    }

    fun loadExercises(){
        // Mode 3 always starts at index 0 and leaves subjectIds untouched. Other modes get both
        // the ids and a start index from the local helper.
        if(mode==3){
            val params= hashMapOf("practice_id" to practiceId,"modules" to "wrongcol:1")
            val call=Lemon.newPost()
            call.url(ApiConfig.api_Practice)
            call.params(params)
            call.build().execute(object:OnRequestObjectListener<WrongSubjectsEntity>{
                override fun onSuccess(entity: WrongSubjectsEntity) {
                    view?.showExercise(ExerciseEntity(0,entity.items))
                }

                override fun onFailure(errorCode: Int, msg: String) {
                    view?.showFailure(msg,errorCode)
                }

            })
        }else
            SimulateSQLHelper.getInstance().loadSubjectState(mContext,mode,object : ISubjectStateInfo {
                override fun setSubjectState(subjectIds: ArrayList<Int>, index: Int) {
                    this@SimulateExercisesPresenter.subjectIds = subjectIds
                    view?.showExercise(ExerciseEntity(index,subjectIds))
                }
            })
    }

    /**
     * Schedules the tick with no initial delay and a 1000 ms period. Call stopTimer before
     * starting again, because a TimerTask can be scheduled only once.
     */
    fun startTimer() {
        if (timer == null) {
            timer = Timer()
        }
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    val message = Message()
                    message.what = 0
                    handler.sendMessage(message)
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    fun submitExercises(){
        // If subjectIds is empty, as after a mode 3 load, this submits every answered exercise.
        val exercises=getSubmitList(subjectIds)
        val answers= Gson().toJson(exercises)
        val params= hashMapOf("practice_id" to practiceId,"answer" to answers,"modules" to "examsubmit:1")
        val call=Lemon.newPost()
        call.url(ApiConfig.api_Practice)
        call.params(params)
        call.build().execute(object:OnRequestObjectListener<ExamSubmitResultEntity>{
            override fun onSuccess(t: ExamSubmitResultEntity) {
                if(view==null) return
                view?.showSubmitResult(t)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                view?.showSubmitError(msg,errorCode)
            }

        })
    }

    fun submitAnswers(isWrong:Int){
        // The no-argument form sends only exercises that have already been answered locally.
        val list=getSubmitList()
        // With nothing to send, no request is made, and the view gets the same showLoading call as
        // after a successful submit.
        if(list.size==0) {
            view?.showLoading()
            return
        }
        val params= hashMapOf("practice_id" to practiceId,"answer" to Gson().toJson(list),"is_wrong" to isWrong ,"modules" to "submit:1")
        val call=Lemon.newPost()
        call.url(ApiConfig.api_Practice)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showLoading()
            }

            override fun onFailure(errorCode: Int, msg: String) {
                view?.showLoadError(msg,errorCode)
            }

        })
    }

    fun getErrorIds():ArrayList<Int>{
        return SimulateSQLHelper.getInstance().getWrongAnswerIds()
    }

    /**
     * Each entry holds the exam id, 1 or 0 for correctness, the user's answer and the whole exam
     * as JSON. For example, three answered exams with two correct give three entries whose flags
     * sum to 2.
     */
    fun getSubmitList(list:ArrayList<Int> = arrayListOf()):ArrayList<ExercisesSubmitEntity>{
        var exams:List<ExerciseExamEntity>
        if(list.size>0)
            exams=SimulateSQLHelper.getInstance().copyExercises(list)
        else
            exams=SimulateSQLHelper.getInstance().getAnsweredExercises()

        var result=ArrayList<ExercisesSubmitEntity>()

        if(exams.size>0){
            val gson= Gson()
            exams.forEach {
                val correct=if(it.isUserAnswerCorrect) 1 else 0
                result.add(ExercisesSubmitEntity(it.id,correct,it.getUserAnswer(),gson.toJson(it)))
            }
            exams.forEach {
                examStates.add(ExamStateEntity(it.id,it.isUserAnswerCorrect))
            }
        }
        return result
    }



    fun setup(mode: Int, id:Int,  limit: Int) {
        this.mode = mode
        practiceId = id
        val user:MemberEntity=UserMannager.getInstance().loadMember()
        user.id
        // Converts the limit from minutes to seconds, so a limit of 30 gives 1800.
        remainingSeconds = 60 * limit  // 当前遍剩余多少时间
    }

    /**
     * Reads the exam from local storage and shows it. Nothing happens when no view is attached.
     */
    fun loadExerciseExam(examId: Int) {
        if(view==null) return
        val exam=SimulateSQLHelper.getInstance().getExerciseById(examId)
        view?.showExerciseExam(exam)
    }

    fun saveAnswer(examId: Int,answer: String, isCorrect: Boolean,position:Int) {
        // Stores the answer and its correctness locally, where getSubmitList later finds it among
        // the answered exercises.
        SimulateSQLHelper.getInstance().saveAnswer(examId,answer,isCorrect)
        // In random mode (2), every saved answer is also recorded as done, whatever isCorrect is.
        if(mode==2){
            SimulateSQLHelper.getInstance().saveSubjectedId(examId,mContext)
        }
    }

    /**
     * Removes the question from the server's wrong list. position is passed back only so the view
     * can drop that row.
     */
    fun  deleteWrongSubject(subjectId: Int,position: Int){
        val params= hashMapOf("practice_id" to practiceId,"subject_id" to subjectId,"modules" to "delwrongcol:1")
        val call=Lemon.newPost()
        call.url(ApiConfig.api_Practice)
        call.params(params)
        call.build().execute(object:OnRequestNullListener{

            override fun onSuccess() {
                view?.onWrongSubjectDeleted(position)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                view?.showServerError(msg,errorCode)
            }

        })
    }

    /**
     * Only mode 1 with save set records examId as the order position. Every call then clears all
     * stored user answers.
     */
    fun finish(examId: Int,save:Boolean = false) {
        if(save&&mode==1)
            SimulateSQLHelper.getInstance().saveOrderIndex(examId,mContext)
        SimulateSQLHelper.getInstance().clearUserAnswers()
    }
}
