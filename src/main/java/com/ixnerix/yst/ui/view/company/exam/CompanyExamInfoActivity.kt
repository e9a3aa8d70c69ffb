/*
 * Shows the details of one exam and, once the user starts it, fetches the questions and hands them
 * to the exam screen. readIntentExtras reads the exam id, course id and company-exam flag from the
 * launching bundle and passes the id to the presenter. initView asks the presenter for the exam
 * info, which arrives through showExamInfo. The start button calls presenter.loadSubjects, whose
 * result arrives in showQuestions. The time and repeat limits saved in showExamInfo are forwarded
 * in the bundle that opens the exam screen.
 */
package com.ixnerix.yst.ui.view.company.exam

import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.entity.lesson.exam.QuestionEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.exam.CompanyExamInfoView
import com.ixnerix.yst.ui.presenter.company.CompanyExamInfoPresenter
import com.ixnerix.yst.ui.view.lessons.exam.ExaminationActivity
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_company_exam_info.*
import java.io.Serializable

class CompanyExamInfoActivity : BaseViewStateActivity<CompanyExamInfoView, CompanyExamInfoPresenter>(), CompanyExamInfoView {

    private var examId = 0
    private var limitTime = 0
    private var limitRepeat = 0
    private var companyExam = false
    private var courseId = ""

    override fun getLayoutId() = R.layout.activity_company_exam_info

    companion object {
        /**
         * Bundle keys shared with callers. CompanyExamActivity uses stateKey for the exam id and
         * companyExamKey for the flag.
         */
        var stateKey = "state"
        var Course_ID = "coure_id"
        var companyExamKey = "isCompanyExam"
    }

    override fun showExamInfoWarning(msg: String, errorCode: Int) {
        requestErrorCheckToken(this, errorCode, msg)
        rlt_cexami_wait.gone()
    }

    override fun showExamInfoTip(errorCode: Int, msg: String) {
        msv_cexami_state_view.setErrorState(errorCode, msg)
    }

    override fun initView() {
        btn_cexami_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shows the wait overlay, which showQuestions or showExamInfoWarning hides again.
                rlt_cexami_wait.visible()
                presenter.loadSubjects(courseId)
            }
        })
        msv_cexami_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_cexami_state_view)
                presenter.loadExamInfo()
            }
        })
        presenter.loadExamInfo()
    }

    override fun readIntentExtras() {
        intent.extras?.let {
            // Missing keys give -1, an empty course id and false. With no extras at all, the
            // fields keep their initial values, so examId stays 0.
            examId = it.getInt(stateKey, -1)
            courseId = it.getString(Course_ID, "")
            companyExam = it.getBoolean(companyExamKey, false)
        }
        presenter.setExamId(examId)
    }

    override fun createPresenter() = CompanyExamInfoPresenter()


    override fun showExamInfo(entity: CompanyExamEntity?) {
        if (entity == null) {
            setStateEmpty(msv_cexami_state_view)
        } else {
            setStateContent(msv_cexami_state_view)
            tv_cexami_title.setDescText(entity.name)
            tv_cexami_num.setDescText(entity.getTotalExamNum)
            tv_cexami_time.setDescText(entity.getExamTime)
            tv_cexami_judue.setDescText(entity.getJudgeTxt)
            entity.limit_time.apply {
                limitTime = this
            }
            limitRepeat = entity.limit_repeat
            // The remaining-attempts row appears only when the entity says limits apply, and the
            // judge row's spacing is toggled to match.
            if (entity.isShowLimitTimes) {
                tv_cexami_count.visible()
                tv_cexami_count.setDescText(entity.getLastTimes)
                tv_cexami_judue.setSpaceHidden(false)
            } else {
                tv_cexami_judue.setSpaceHidden(true)
                tv_cexami_count.gone()
            }
            // When the exam cannot be started, the button stops responding to taps and turns grey.
            if (entity.isCanStartExam) {
                btn_cexami_start.isClickable = true
            } else {
                btn_cexami_start.isClickable = false
                btn_cexami_start.setBackgroundColor(getResColor(this, R.color.color_cccccc))
            }
        }
    }

    override fun showQuestions(list: List<QuestionEntity>?) {

        rlt_cexami_wait.gone()
        if (list != null && !list.isEmpty()) {
            val iStart = Bundle()
            iStart.run {
                putInt(ExaminationActivity.courseIdKey, examId)
                putInt(ExaminationActivity.countTimeKey, limitTime)
                // The exam screen receives one fewer than limit_repeat; for example, a limit of 3
                // is passed as 2.
                putInt(ExaminationActivity.lastTimesKey, limitRepeat - 1)
                putBoolean(ExaminationActivity.isCompanyExamKey, companyExam)
                // The list is cast to Serializable so it can be stored in the bundle.
                putSerializable(ExaminationActivity.questionEntityKey, list as Serializable)
            }
            openActivity(iStart, ExaminationActivity::class.java)
            // This screen closes right after the exam screen opens, so it is not left underneath.
            finishActivity(this)
        } else {
            // A null or empty question list only shows a toast, and the user stays on this screen.
            showToast(this, "获取试题出错")
        }
    }
}
