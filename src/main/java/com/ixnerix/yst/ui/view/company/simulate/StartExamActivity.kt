/*
 * Loads a simulated exam's info for the practice id from the intent, binds it to the data-binding
 * layout, and asks the presenter to start the exam when the start button is tapped. pageState
 * records which request is in flight, so a load failure shows the multi-state view's error state
 * while a start failure only shows a toast. showEmptyState is the callback that then opens
 * SimulateExercisesActivity with an ExceriseInfoEntity built from the loaded info. The activity is
 * registered on EventBus from readIntentExtras until onDestroy, and an EBPracticeRefreshState
 * event reloads the exam info.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.databinding.SimulateExam
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity
import com.ixnerix.yst.entity.company.simulate.SimulateInfo
import com.ixnerix.yst.entity.eventbus.EBPracticeRefreshState
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateRespondView
import com.ixnerix.yst.ui.presenter.company.simulate.StartExamPresenter
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Describe：开始考试页
 */
class StartExamActivity : BaseDataBindingActivity<SimulateRespondView<in SimulateInfo>, StartExamPresenter, SimulateExam>(), SimulateRespondView<SimulateInfo>, Clicker, MultiStateView.OnRetryClick {

    /**
     * Assigned only in showResult when info is non-null; showEmptyState reads it, so it must not
     * run before a successful load.
     */
    private lateinit var examInfo: SimulateInfo
    /**
     * Stays 0 when the intent lacks "practice_id"; that 0 is still sent to the presenter.
     */
    private var practiceId: Int = 0
    /**
     * 1 means the exam info is loading, 2 means the exam is starting. This value decides how
     * errors are shown and what onRetry repeats.
     */
    private var pageState = 1

    override fun showEmptyState() {
        super<SimulateRespondView>.showEmptyState()
        // Hides the start overlay made visible in onClick or onRetry before moving on to the
        // exercise page.
        findViewById<View>(R.id.start_exam_state)!!.visibility = View.GONE
        val bundle = Bundle().apply {
            // Built from the loaded info: id, the exercise page's practiceType, the name with an
            // empty string for null, and limit_time.
            putSerializable(SimulateExercisesActivity.exerciseInfoKey, ExceriseInfoEntity(
                    examInfo.id,
                    SimulateExercisesActivity.practiceType,
                    examInfo.name ?: "",
                    examInfo.limit_time
            ))
        }
        val exerciseIntent = Intent(this, SimulateExercisesActivity::class.java)
        exerciseIntent.putExtras(bundle)
        startActivity(exerciseIntent)
    }

    override fun initView() {
        findViewById<MultiStateView>(R.id.state_start_exam)!!.setRetryOnClick(this)
        findViewById<MultiStateView>(R.id.state_start_exam)!!.setViewState(MultiStateView.VIEW_STATE_LOADING)
        // The presenter answers through showResult on success or showError on failure.
        presenter.loadExamInfo(practiceId)
    }

    override fun showResult(info: SimulateInfo?) {
        super<SimulateRespondView>.showResult(info)
        findViewById<MultiStateView>(R.id.state_start_exam)!!.viewState = MultiStateView.VIEW_STATE_CONTENT
        // Null info still switches to the content state but leaves the binding and examInfo
        // unchanged.
        if (info != null) {
            examInfo = info
            binding.setSimulateInfo(info)
            binding.setClicker(this)
        }
    }

    override fun readIntentExtras() {
        EventBus.getDefault().register(this)
        intent.extras?.apply {
            // Key written by SimulateExamResultActivity when the user retakes an exam.
            practiceId = getInt("practice_id", 0)
        }
    }

    override fun showList(t: List<SimulateInfo>, isLoadMore: Boolean) {
        super<SimulateRespondView>.showList(t, isLoadMore)
    }

    override fun showError(error: String, type: Int) {
        super<SimulateRespondView>.showError(error, type)
        // Example: a failed start (pageState 2) shows a toast and hides the overlay, leaving the
        // loaded exam info on screen instead of an error page.
        if (pageState == 1)
            findViewById<MultiStateView>(R.id.state_start_exam)!!.setErrorState(type, error)
        else {
            toast(error)
            findViewById<View>(R.id.start_exam_state)!!.visibility = View.GONE
        }
    }

    override fun createPresenter(): StartExamPresenter = StartExamPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_simulate_exam

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_start_exam)!!) {
            // Set before the request so any error it produces is routed as a start failure, and a
            // retry starts the exam again.
            pageState = 2
            findViewById<View>(R.id.start_exam_state)!!.visibility = View.VISIBLE
            presenter.startExam(practiceId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 事件：考试结束，刷新考试状态
     */
    @Subscribe
    fun onEBPracticeRefresh(updateInfo: EBPracticeRefreshState) {
        // Back to loading mode, so onRetry reloads the exam info instead of starting the exam
        // again.
        pageState = 1
        onRetry()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.apply {
            // Treated like a fresh start: the new practice id is loaded with a loading view and
            // errors shown in the multi-state view.
            pageState = 1
            findViewById<MultiStateView>(R.id.state_start_exam)!!.viewState = MultiStateView.VIEW_STATE_LOADING
            practiceId = getInt("practice_id", 0)
            presenter.loadExamInfo(practiceId)
        }
        // Without extras nothing is reloaded, and the current content is shown again.
        if (intent?.extras == null)
            findViewById<MultiStateView>(R.id.state_start_exam)!!.viewState = MultiStateView.VIEW_STATE_CONTENT
    }

    /**
     * Called by the multi-state view's retry button and by the refresh event; any pageState other
     * than 1 or 2 does nothing.
     */
    override fun onRetry() {
        when (pageState) {
            1 -> {
                findViewById<MultiStateView>(R.id.state_start_exam)!!.viewState = MultiStateView.VIEW_STATE_LOADING
                presenter.loadExamInfo(practiceId)
            }
            2 -> {
                findViewById<View>(R.id.start_exam_state)!!.visibility = View.VISIBLE
                presenter.startExam(practiceId)
            }
        }
    }

}
