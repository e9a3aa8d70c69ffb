/*
 * Shows one teaching record: the top section, a pager of phases and the selected phase's tasks.
 * loadTeachingInfo results arrive in showTeaching, which stores the record, picks the current
 * phase and requests that phase's detail, and showDetail then fills the content view. Callbacks
 * from the three child views show alerts, open an exam or template screen, or call the presenter
 * with roleType(). Leaving through the content view sets needRefresh, so onResume reloads the
 * record.
 */
package com.ixnerix.yst.ui.view.company.teaching

import android.os.Bundle
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.teaching.TeachingAcceptStateEntity
import com.ixnerix.yst.entity.company.teaching.TeachingDetailEntity
import com.ixnerix.yst.entity.company.teaching.TeachingEntity
import com.ixnerix.yst.entity.company.teaching.TeachingItemDetailEntity
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.listener.CoachJudeListener
import com.ixnerix.yst.ui.bridge.company.teaching.TeachingDetailView
import com.ixnerix.yst.ui.presenter.company.teaching.TeachingDetailPresenter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.TeachingDetailContentView
import com.ixnerix.yst.weight.TeachingDetailTopView
import com.ixnerix.yst.weight.item.TeachingViewPageView
import kotlinx.android.synthetic.main.activity_teaching_detail.*

/**
 * 言传身教详情：带教信息、阶段选择与阶段任务
 * 角色 roler：0 学员，1 教员，2 管理员
 */
class TeachingDetailActivity : BaseViewStateActivity<TeachingDetailView, TeachingDetailPresenter>(), TeachingDetailView {

    companion object {
        private const val teachingRoleKey = "teachingRole"
        private const val teachingIdKey = "teachingId"
        private const val titleKey = "title"

        @JvmStatic
        fun getTeachingRoleKey(): String = teachingRoleKey

        @JvmStatic
        fun getTeachingIdKey(): String = teachingIdKey

        @JvmStatic
        fun getTitleKey(): String = titleKey
    }

    // Role from the intent, defaulting to 0 when the extra is missing; roleType maps it to a
    // string.
    private var roler = 0
    // Defaults to 0 when the extra is missing.
    private var teachingId = 0
    // Last record shown. It is null until the first non-null showTeaching, and a later null result
    // does not clear it.
    private var teaching: TeachingEntity? = null
    // Id of the phase whose detail is shown; it is used for reloads and for the template screen.
    private var phaseId = 0
    // Set by content-view callbacks that leave the screen, and consumed once in onResume.
    private var needRefresh = false

    override fun createPresenter(): TeachingDetailPresenter {
        return TeachingDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teaching_detail
    }

    // The title extra is read later, in initData.
    override fun readIntentExtras() {
        intent.extras?.let {
            roler = it.getInt(getTeachingRoleKey(), 0)
            teachingId = it.getInt(getTeachingIdKey(), 0)
        }
    }

    override fun initView() {
        msv_teaching_detail_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_teaching_detail_state_view.setStateLoading()
                presenter.loadTeachingInfo(teachingId)
            }
        })
        tdt_teaching_detail_top.setTopListener(object : TeachingDetailTopView.TeachingTopListener {
            override fun onCommentClick(title: String, content: String) {
                AlertDisplayUtil.showAlert(this@TeachingDetailActivity, content, null, getString(R.string.confirm), null, title)
            }

            override fun onExamDetailClick() {
                // Does nothing until a record has loaded.
                teaching?.let { openExam(it.finish_exam_id) }
            }

            override fun onClaimClick() {
                presenter.confirmTeaching(teachingId, roleType())
            }
        })
        tvp_teaching_detail_phases.setCheckPhaseListener(object : TeachingViewPageView.CheckPhaseListener {
            override fun onPhaseChecked(phase: Int, vpIndex: Int) {
                // getOrNull ignores a phase index outside the loaded list, and nothing happens
                // before a record has loaded.
                teaching?.phases?.getOrNull(phase)?.let {
                    phaseId = it.id
                    presenter.loadPhaseDetail(phaseId)
                }
            }
        })
        tdc_teaching_detail_content.setContentListener(object : TeachingDetailContentView.TeachingContentListener {
            override fun onBackRequest() {
                needRefresh = true
            }

            override fun onPeriodSelected(object_id: Int) {
                needRefresh = true
                openExam(object_id)
            }

            override fun onItemDetail(entity: TeachingItemDetailEntity) {
                AlertDisplayUtil.showAlert(this@TeachingDetailActivity, entity.getTeacherJudgeResult, null,
                        getString(R.string.confirm), null, entity.name)
            }

            override fun onAppraisalKeyRequest(key: String, period: Int, from: Int) {
                needRefresh = true
                val bundle = Bundle()
                bundle.putSerializable(TemplateActivity.getTemplateKey(),
                        TemplateParamEntity(if (roler == 1) 1 else 2, phaseId, key, "teaching"))
                openActivity(bundle, TemplateActivity::class.java)
            }

            override fun onAppraisalShow(title: String, content: String) {
                AlertDisplayUtil.showAlert(this@TeachingDetailActivity, content, null, getString(R.string.confirm), null, title)
            }

            override fun onItemAction(entity: TeachingItemDetailEntity) {
                DialogDisplayUtils.showCoachJudgeDialog(this@TeachingDetailActivity, entity.name,
                        getString(R.string.teaching_judge_tip), object : CoachJudeListener {
                    override fun onJudge(judge: Int) {
                        // Marking needs the student's user_id from the loaded record, so it is
                        // skipped while none is loaded.
                        teaching?.let {
                            presenter.markStudent(entity.id, roleType(), judge, it.user_id)
                        }
                    }
                })
            }
        })
    }

    override fun initData() {
        toolbar?.setTitleText(intent.extras?.getString(getTitleKey()) ?: "")
        msv_teaching_detail_state_view.setStateLoading()
        presenter.loadTeachingInfo(teachingId)
    }

    // On first start needRefresh is false, so the load from initData is not repeated. The flag is
    // cleared before reloading so that a later resume does not reload again.
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            presenter.loadTeachingInfo(teachingId)
        }
    }

    // Any value other than 0 and 1 maps to admin.
    private fun roleType(): String {
        return when (roler) {
            0 -> "user"
            1 -> "coacher"
            else -> "admin"
        }
    }

    // Opens the exam info screen in company mode, with the id stored under stateKey; it serves
    // both the finish exam and a selected period.
    private fun openExam(examId: Int) {
        val bundle = Bundle()
        bundle.putInt(CompanyExamInfoActivity.stateKey, examId)
        bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
        openActivity(bundle, CompanyExamInfoActivity::class.java)
    }

    // A null result shows the empty page and keeps the earlier record in teaching. current_phase
    // is clamped into the phase list: with 3 phases, 5 becomes 2 and -1 becomes 0, so
    // phases[index] stays in range. With no phases, the pager and the detail keep what they showed
    // before.
    override fun showTeaching(teaching: TeachingEntity?) {
        if (teaching == null) {
            msv_teaching_detail_state_view.setViewState(MultiStateView.VIEW_STATE_EMPTY)
            return
        }
        this.teaching = teaching
        msv_teaching_detail_state_view.setStateContent()
        tdt_teaching_detail_top.setData(teaching, roler)
        if (teaching.phases.isNotEmpty()) {
            val index = Math.min(Math.max(teaching.current_phase, 0), teaching.phases.size - 1)
            tvp_teaching_detail_phases.setData(teaching.phases, index / 10)
            phaseId = teaching.phases[index].id
            presenter.loadPhaseDetail(phaseId)
        }
    }

    override fun showDetail(detail: TeachingDetailEntity?) {
        detail?.let {
            // Without a loaded record, the all-phases-accepted flag is passed as false.
            tdc_teaching_detail_content.setContentData(it, roler, teaching?.isAllAcceptPhase() ?: false)
        }
    }

    // The state content is not used here; the record is reloaded so the view shows the new state.
    override fun showAcceptState(state: TeachingAcceptStateEntity) {
        presenter.loadTeachingInfo(teachingId)
    }

    // Reloads the detail of the stored phaseId.
    override fun hideLoading() {
        presenter.loadPhaseDetail(phaseId)
    }

    // Load, delete and save errors only run the activity's token check, while request errors
    // replace the screen with the error page.
    override fun showLoadError(message: String, code: Int) {
        requestErrorCheckToken(code, message)
    }

    override fun showRequestError(message: String, code: Int) {
        msv_teaching_detail_state_view.errorStateCheckToken(message, code, this)
    }

    override fun showDeleteError(message: String, code: Int) {
        requestErrorCheckToken(code, message)
    }

    override fun showSaveError(message: String, code: Int) {
        requestErrorCheckToken(code, message)
    }
}
