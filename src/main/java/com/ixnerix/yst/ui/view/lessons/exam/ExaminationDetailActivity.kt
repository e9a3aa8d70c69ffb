/*
 * Shows the result of one exam attempt. It reads the ids and the exam type from the intent extras,
 * asks the presenter to load the detail for testingId, and fills the text views, a colored attempt
 * counter and a grid of numbered answer cells from the returned entity. The state view moves
 * between loading, empty, content and error, and a retry reloads the same testingId. A grid cell
 * opens the answer analysis only when the loaded detail allows it. The three count rows open a
 * list per grade, and the review button reopens the course or the company exam and then closes
 * this screen.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity
import com.ixnerix.yst.entity.lesson.exam.ParseEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationDetailView
import com.ixnerix.yst.ui.presenter.lessons.exam.ExaminationDetailPresenter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_exam_detail.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class ExaminationDetailActivity : BaseViewStateActivity<ExaminationDetailView, ExaminationDetailPresenter>(),
        ExaminationDetailView, AdapterView.OnItemClickListener, MultiStateView.OnRetryClick, View.OnClickListener {


    override fun createPresenter(): ExaminationDetailPresenter {
        return ExaminationDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_detail
    }

    /**
     * Both ids stay 0 until readIntentExtras runs, and they become -1 when the extras lack their
     * key.
     */
    var testingId: Int = 0
    var examId: Int = 0

    var isCourseExam: Boolean = false
    var showAnswer: Boolean = false
    /**
     * Assigned only when a non-null detail arrives. Grid items exist only after that, so a cell
     * click always finds this set.
     */
    lateinit var userAnswerList: List<ExamDetailEntity.Useranswer>//用户作答信息列表
    lateinit var adapter: AdapterBase<ExamDetailEntity.Useranswer>

    var passCount = 0
    var courseId: String = ""
    var examType: String = ""//Exam类型  course_exam:课程考试
    /**
     * These starting values are replaced only when the detail carries a testing block. They decide
     * whether a count row can open anything.
     */
    var fullScoreCount: Int = 2
    var noCount: Int = 1
    var createTime: String = ""

    /**
     * Shows the loading state before reloading, so the error view does not stay visible during the
     * new request.
     */
    override fun onRetry() {
        setStateLoading(msv_detail_state)
        presenter.loadExamDetail(testingId)
    }


    override fun initView() {


        setViewClick(this, this, btn_detail_review, llt_detail_full, llt_detail_pass, llt_detail_fail)
        // The labels depend on isCourseExam, so the intent extras must already have been read when
        // this runs.
        btn_detail_review.text = if (isCourseExam) "重新学习" else "重新考试"
        tv_detail_name.text = if (isCourseExam) "课程名称:" else "试卷名称:"
        msv_detail_state.setRetryOnClick(this)
        initAdapter()
        presenter.loadExamDetail(testingId)

    }

    override fun readIntentExtras() {

        // Throws if the activity was started without any extras.
        val bundle = intent.extras!!
        testingId = bundle.getInt(testingIdKey, -1)
        examId = bundle.getInt(examIdKey, -1)
        courseId = bundle.getString(courseIdKey, "")
        examType = bundle.getString(examTypeKey, "")

        // Only the exact value "course_exam" counts as a course exam. A missing or other type is
        // handled as a company exam.
        isCourseExam = examType == "course_exam"
    }

    /*
    * 设置考试详情信息
    * */
    override fun showExamDetail(detailEntity: ExamDetailEntity?) {

        // A null detail leaves the fields and the grid as they were and only switches to the empty
        // state.
        if (detailEntity == null) {
            setStateEmpty(msv_detail_state)
            return
        }

        setStateContent(msv_detail_state)

        // Kept so a later cell click can pass the whole answer list to the analysis screen.
        userAnswerList = detailEntity.useranswer

        tv_detail_ansright.text = detailEntity.correct.toString()
        tv_detail_answrong.text = detailEntity.incorrect.toString()

        /* 设置试卷内容信息*/
        val testing = detailEntity.testing
        if (testing != null) {
            tv_detail_lesson.text = testing.name
            tv_detail_resource.text = testing.company

            // A score of zero or less is shown as "0分".
            tv_detail_study_score.text = if (testing.study_score > 0) "${testing.study_score}分" else "0分"

            // 处理考试次数
            val times: String
            // For example, user_repeat 2 and limit_repeat 5 give "2/5次". A limit of 0 or less
            // means no limit and gives "无".
            if (testing.limit_repeat > 0) {
                times = "${testing.user_repeat}/${testing.limit_repeat}次"
            } else {
                times = "无"
            }
            var timesText: CharSequence = times
            val timesNums = SpannableStringBuilder(times)
            val indexOf = times.indexOf("/")
            // The color applies only when "/" follows at least one character. For "2/5次" the "2"
            // gets the theme color, while "无" has no slash (index -1) and stays plain.
            if (indexOf in 1..(times.length - 1)) {
                timesNums.setSpan(ForegroundColorSpan(getResColor(this, R.color.theme_color)), 0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                timesText = timesNums
            }
            tv_detail_times.text = timesText

            createTime = testing.create_time
            tv_detail_submit_time.text = testing.create_time

            fullScoreCount = testing.fullscore_count
            passCount = testing.pass_count
            noCount = testing.no_count

            // The header shows the sum of all three counts, for example 1 full, 3 passed and 2
            // failed give 6.
            tv_detail_exam_times.text = "本试卷考试记录（${fullScoreCount + passCount + noCount}）"
            tv_detail_full.text = "$fullScoreCount" + " 次"
            tv_detail_pass.text = "$passCount" + " 次"
            tv_detail_fail.text = "$noCount" + " 次"
        }


        // Clearing first keeps a reload after a retry from adding rows on top of the old ones.
        adapter.clear()
        // Only a value of 1 allows the analysis screen. Any other value makes a cell click show a
        // hint instead.
        showAnswer = detailEntity.show_answer==1
        adapter.setList(detailEntity.useranswer)
    }


    fun startExamInfo(type: Int, count: Int) {
        // Type is 1 for full score, 2 for passed and 3 for failed. A count below 1 does nothing,
        // so rows without records stay inert.
        if (count < 1)
            return
        val bundle = Bundle()
        bundle.putInt(ExaminationDetailInfoActivity.examIdKey, examId)
        bundle.putInt(ExaminationDetailInfoActivity.testingIdKey, testingId)
        bundle.putInt(ExaminationDetailInfoActivity.examResultGradeKey, type)
        openActivity(bundle, ExaminationDetailInfoActivity::class.java)

    }
    /*
    * 设置解析和答题结构列表
    * */

    fun initAdapter() {

        adapter = object : AdapterBase<ExamDetailEntity.Useranswer>(this@ExaminationDetailActivity
                , ArrayList<ExamDetailEntity.Useranswer>(), R.layout.adapter_select_num) {
            override fun convertView(helper: ViewHolder, t: ExamDetailEntity.Useranswer?) {
                if (t == null) return
                // Cells are numbered from 1 by adapter position. The text color -1 is opaque white
                // as an ARGB int.
                helper.setText(R.id.tv_asn_subject_num, (helper.position + 1).toString())
                helper.setTextColor(R.id.tv_asn_subject_num, -1)
                // The background shows whether that question was answered correctly.
                helper.setBackgroundRes(R.id.tv_asn_subject_num, if (t.isCorrect) R.mipmap.bg_subject_state_right else R.mipmap.bg_subject_state_wrong)
            }

        }
        gv_detail_num_list.adapter = adapter
        gv_detail_num_list.onItemClickListener = this
    }


    /*
    * 设置解析界面
    * */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if(!showAnswer){
            val hintMessage = resources.getString(R.string.hint_cannot_show_answer)
            showToast(this, hintMessage)
        }else{
            // Passes the clicked position with the full list, so the analysis can open at that
            // question.
            val data = ParseEntity(testingId, position, userAnswerList)
            val bundle = Bundle()
            bundle.putSerializable(QuestionsParseActvitityKt.parseEntityKey, data)
            openActivity(bundle, QuestionsParseActvitityKt::class.java)

        }

    }

    override fun showDetailError(message: String, position: Int) {
        // The error position and message are forwarded unchanged to the state view.
        msv_detail_state.setErrorState(position, message)
    }

    /*
    * 重新学习已经重新考试
    * */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llt_detail_full -> startExamInfo(1, fullScoreCount)//全对
            R.id.llt_detail_pass -> startExamInfo(2, passCount)//及格
            R.id.llt_detail_fail -> startExamInfo(3, noCount)//不及格
            R.id.btn_detail_review -> { // 重新学习或者重新考试
                if (isCourseExam) {//课程考试
                    val bundle = Bundle()
                    bundle.putString(DetailTwoLessonActivity.getCourseKey(), courseId)
                    openActivity(bundle, DetailTwoLessonActivity::class.java)
                } else {//企业考试
                    // The company branch also sends an "examAgain" broadcast after it opens the
                    // exam info screen.
                    val bundle = Bundle()
                    bundle.putInt(CompanyExamInfoActivity.stateKey, examId)
                    bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
                    openActivity(bundle, CompanyExamInfoActivity::class.java)
                    val intent = Intent()
                    intent.action = "examAgain"
                    sendBroadcast(intent)
                }
                // Runs in both branches, so the user does not come back to this stale result.
                finishActivity(this)
            }
        }


    }

    /**
     * Bundle keys that callers must use when they start this activity.
     */
    companion object {
        var examIdKey = "exam_id";
        var examTypeKey = "examType";
        var courseIdKey = "course_id";
        var testingIdKey = "testing_id";
    }
}
