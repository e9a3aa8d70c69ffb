/*
 * Shows the results of one exam submission. It lists the submission history for an exam and grade,
 * and shows a grid of numbered answer cells marked right or wrong. initView sets the title and
 * adapters, then asks the presenter for the history, using examId and resultGrade from
 * readIntentExtras. showSubmitHistory selects the first entry and requests its detail, and
 * showExamDetail fills the counts and the grid. Tapping a history row switches the selection,
 * keyed by createTime. Tapping a grid cell opens the question explanation screen only if the
 * loaded detail allows showing answers.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ScrollView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity
import com.ixnerix.yst.entity.lesson.exam.ExamSubmintHistoryEntity
import com.ixnerix.yst.entity.lesson.exam.ParseEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationDetailInfoView
import com.ixnerix.yst.ui.presenter.lessons.exam.ExaminationDetailInfoPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_exam_detail_info.*
import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.ListViewUtil
import yst.vodjk.library.utils.ViewHolder

class ExaminationDetailInfoActivity : BaseViewStateActivity<ExaminationDetailInfoView, ExaminationDetailInfoPresenter>(), ExaminationDetailInfoView, AdapterView.OnItemClickListener, MultiStateView.OnRetryClick {
    /**
     * Chooses the toolbar title and is passed with examId to the history request: 1 gives "满分", 2
     * gives "合格", 3 gives "不合格", and any other value keeps the "满分" default.
     */
    var resultGrade = 1
    var examId: Int = 0
    private var testingId: Int = 0
    private var showAnswer = false
    /**
     * Assigned only in showExamDetail, in the same call that fills the grid, so a grid cell exists
     * to click only after this is set.
     */
    private lateinit var mUserAnswerList: List<ExamDetailEntity.Useranswer>
    private lateinit var mAnswerAdapter: AdapterBase<ExamDetailEntity.Useranswer>
    private lateinit var mTimeAdapter: AdapterBase<ExamSubmintHistoryEntity>
    /**
     * Identifies the selected submission by plain string equality with each history entry's
     * create_time, both for the row highlight and to ignore taps on the selected row.
     */
    private var createTime = "2018"
    override fun initView() {

        msv_detail_info_state.setRetryOnClick(this)
        var resultGradeStr = "满分"
        when (resultGrade) {
            1 -> resultGradeStr = "满分"
            2 -> resultGradeStr = "合格"
            3 -> resultGradeStr = "不合格"
        }
        toolbar.setTitleText(resultGradeStr)
        initAdapters()
        presenter.loadGradeHistory(examId, resultGrade)
    }

    override fun readIntentExtras() {
        // The !! throws if the screen is started without extras; missing keys fall back to -1 for
        // testingId, 0 for examId and 1 for resultGrade.
        val bundle = intent.extras!!
        testingId = bundle.getInt(testingIdKey, -1)
        examId = bundle.getInt(examIdKey)
        resultGrade = bundle.getInt(examResultGradeKey, 1)
    }

    fun initAdapters() {
        val answerList = ArrayList<ExamDetailEntity.Useranswer>()
        mAnswerAdapter = object : AdapterBase<ExamDetailEntity.Useranswer>(this, answerList, R.layout.adapter_select_num) {
            override fun convertView(helper: ViewHolder, useranswer: ExamDetailEntity.Useranswer?) {
                useranswer ?: return
                val position = helper.position
                // Cells are numbered from one, so position 0 shows "1".
                helper.setText(R.id.tv_asn_subject_num, (position.plus(1)).toString())
                helper.setTextColor(R.id.tv_asn_subject_num, Color.WHITE)
                val bgRes = if (useranswer.isCorrect) R.mipmap.bg_subject_state_right else R.mipmap.bg_subject_state_wrong
                helper.setBackgroundRes(R.id.tv_asn_subject_num, bgRes)
            }
        }
        gv_detail_info_num_list.adapter = mAnswerAdapter
        gv_detail_info_num_list.onItemClickListener = this
        val timeList = ArrayList<ExamSubmintHistoryEntity>()
        mTimeAdapter = object : AdapterBase<ExamSubmintHistoryEntity>(this, timeList, R.layout.adapter_submit_exam_time) {
            override fun convertView(helper: ViewHolder, entity: ExamSubmintHistoryEntity?) {
                entity ?: return
                helper.setText(R.id.tv_aset_time, entity.create_time)
                // Only rows whose create_time equals the selected createTime get the grey
                // background, so notifyDataSetChanged moves the highlight.
                val colorId = if (entity.create_time == this@ExaminationDetailInfoActivity.createTime) R.color.color_dedede else R.color.color_ffffff
                helper.setBackgroundColor(R.id.llt_aset_root, getResColor(this@ExaminationDetailInfoActivity, colorId))
            }
        }
        lv_detail_info_time.adapter = mTimeAdapter
        // Runs after layout so the list, nested in the ScrollView, is sized to show all of its
        // rows.
        lv_detail_info_time.post { ListViewUtil.setListViewHeightBasedOnChildren(lv_detail_info_time) }
        sv_detail_info_content.postDelayed({ sv_detail_info_content.fullScroll(ScrollView.FOCUS_UP) }, 100)
        lv_detail_info_time.setOnItemClickListener { parent, itemView, position, id ->
            val item = parent.getItemAtPosition(position) as ExamSubmintHistoryEntity
            // Tapping the selected submission again does not reload it.
            if (item.create_time == createTime) return@setOnItemClickListener
            createTime = item.create_time
            testingId = item.testingid
            // Redraws the rows so the highlight follows the new createTime before the detail
            // loads.
            mTimeAdapter.notifyDataSetChanged()
            msv_detail_info_state.setStateLoading()
            presenter.loadExamDetail(testingId, createTime)
        }
    }


    override fun showDetailError(msg: String, code: Int) {
        msv_detail_info_state.setErrorState(code, msg)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (!showAnswer) {
            val hint = resources.getString(R.string.hint_cannot_show_answer)
            showToast(this, hint)
            return
        }
        val entity = ParseEntity(testingId, position, mUserAnswerList)
        val bundle = Bundle()
        bundle.putSerializable(QuestionsParseActvitityKt.parseEntityKey, entity)
        openActivity(bundle, QuestionsParseActvitityKt::class.java)
    }

    override fun showExamError(msg: String, code: Int) {
        msv_detail_info_state.setErrorState(code, msg)
    }

    override fun onRetry() {
        msv_detail_info_state.setStateLoading()
        // An empty history adapter means the history itself never loaded or was empty, so that
        // request is retried; otherwise only the selected submission's detail is reloaded.
        if (mTimeAdapter.count == 0) {
            presenter.loadGradeHistory(examId, resultGrade)
        } else {
            presenter.loadExamDetail(testingId, createTime)
        }
    }

    override fun createPresenter(): ExaminationDetailInfoPresenter {
        return ExaminationDetailInfoPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_detail_info
    }

    override fun showSubmitHistory(list: ArrayList<ExamSubmintHistoryEntity>) {
        mTimeAdapter.list = list
        lv_detail_info_time.post { ListViewUtil.setListViewHeightBasedOnChildren(lv_detail_info_time) }
        if (list.size == 0) {
            msv_detail_info_state.setStateEmpty()
        } else {
            // The first entry in the presenter's order becomes the default selection and triggers
            // the detail load.
            val entity = list[0]
            this.testingId = entity.testingid
            this.createTime = entity.create_time
            presenter.loadExamDetail(testingId, createTime)
        }
    }

    override fun showExamDetail(entity: ExamDetailEntity?) {
        if (entity == null) {
            msv_detail_info_state.setStateEmpty()
        } else {
            msv_detail_info_state.setStateContent()
            mUserAnswerList = entity.useranswer
            tv_detail_info_ansright.text = entity.correct.toString()
            tv_detail_info_answrong.text = entity.incorrect.toString()
            // Only a value of exactly 1 allows opening explanations from the grid.
            showAnswer = entity.show_answer == 1
            // The old answers are cleared before the new submission's answers are assigned.
            mAnswerAdapter.clear()
            mAnswerAdapter.list = entity.useranswer
            sv_detail_info_content.postDelayed({ sv_detail_info_content.fullScroll(ScrollView.FOCUS_UP) }, 100)
        }
    }

    companion object {
        val examIdKey = "examId"
        val testingIdKey = "testing_id"
        val examResultGradeKey = "examResultGrade"
    }
}
