/*
 * Shows one practice set, chosen by the "practice_id" extra, and lets the user start an exam or
 * open its ordered, random or wrong-answer exercises. readIntentExtras reads and stores the id.
 * initView and onRetry pass it to the presenter's loadInfo. The presenter answers through
 * showResult or showError, which switch state_simulateinfo to content or error. showResult keeps
 * the loaded SimulateInfo in info, which onClick checks before opening the wrong-answer list. An
 * EBPracticeRefreshState event reloads the details and then posts EBDetailCalate.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.databinding.SimulateDetail
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity
import com.ixnerix.yst.entity.company.simulate.SimulateInfo
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.eventbus.EBPracticeRefreshState
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateRespondView
import com.ixnerix.yst.ui.presenter.company.simulate.SimulateDetailPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_simulate_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import yst.ixnerix.library.utils.DataStoreUtil
class PracticeDetailActivity : BaseDataBindingActivity<SimulateRespondView<SimulateInfo>, SimulateDetailPresenter, SimulateDetail>(), SimulateRespondView<SimulateInfo>, MultiStateView.OnRetryClick, Clicker {
    /**
     * Stays 0 when the activity has no extras, and getInt also gives 0 when the key is absent;
     * this value then goes to loadInfo and to every screen this one launches.
     */
    private var practiceId = 0
    /**
     * Set only by a non-null showResult; onClick checks isInitialized, so tapping the
     * error-history row before the first successful load does nothing.
     */
    private lateinit var info: SimulateInfo
    override fun getLayoutId(): Int {
        return R.layout.activity_simulate_detail

    }

    override fun readIntentExtras() {
        // Without this registration onEBPracticeRefresh never receives events.
        EventBus.getDefault().register(this)
        intent.extras?.getInt("practice_id",0)?.let {
            practiceId = it
            //保存当前practiceId
            DataStoreUtil.getInstance(this).saveKey("xml_current_practice_id",practiceId)
        }

        // The state view's retry action calls onRetry, which shows loading and requests the same
        // practiceId again.
        state_simulateinfo.setRetryOnClick(this)

    }

    override fun initView() {
        presenter.loadInfo(practiceId)

    }

    /**
     * With a null info the screen still switches to content and sets the clicker, but the binding
     * and info keep whatever the previous load gave them.
     */
    override fun showResult(info: SimulateInfo?) {
        super.showResult(info)
        info?.let {
            //空检查
            this.info = it
            binding.setSimulateInfo(it)
            // The presenter fills simulate_info_title from the loaded info.
            presenter.setTitle(simulate_info_title, it)
        }
        //setClicker
        binding.setClicker(this)
        //UI content
        state_simulateinfo.viewState = MultiStateView.VIEW_STATE_CONTENT
    }

    override fun createPresenter(): SimulateDetailPresenter = SimulateDetailPresenter(this@PracticeDetailActivity)


    override fun showList(t: List<SimulateInfo>, hasMore: Boolean) {
        super.showList(t, hasMore)
    }

    /**
     * Only the state view changes; practiceId and info stay as they were, so a later retry reloads
     * the same practice.
     */
    override fun showError(msg: String, errCode: Int) {
        state_simulateinfo.setErrorState(errCode, msg)
    }

    override fun showEmptyState() {
        super.showEmptyState()
    }

    /**
     * The second ExceriseInfoEntity argument picks the exercise list: 1 for btn_simulate_order, 2
     * for btn_simulate_random, 3 for ll_history_error.
     */
    override fun onClick(v: View?) {
        // The exam screen gets the id as a plain Int under "practice_id", while the exercise
        // screens get a serializable entity under SimulateExercisesActivity.exerciseInfoKey.
        if(v==tv_simulate_exam){
            val bundle=Bundle()
            bundle.putInt("practice_id",practiceId)
            val intent=Intent(this@PracticeDetailActivity,StartExamActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }else if(v==btn_simulate_order){
            val bundle=Bundle()
            bundle.putSerializable(SimulateExercisesActivity.exerciseInfoKey, ExceriseInfoEntity(practiceId,1))
            val intent=Intent(this@PracticeDetailActivity,SimulateExercisesActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }else if(v==btn_simulate_random){
            val bundle=Bundle()
            bundle.putSerializable(SimulateExercisesActivity.exerciseInfoKey, ExceriseInfoEntity(practiceId,2))
            val intent=Intent(this@PracticeDetailActivity,SimulateExercisesActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }else if(v==ll_history_error){
            if(!::info.isInitialized) return
            // With wrong_num of 0 a toast is shown instead, so the wrong-answer list opens only
            // when at least one answer was wrong.
            if(info.wrong_num==0){
                showToastResId(R.string.txt_no_error_exam)
            }else{
                val bundle=Bundle()
                bundle.putSerializable(SimulateExercisesActivity.exerciseInfoKey, ExceriseInfoEntity(practiceId,3))
                val intent=Intent(this@PracticeDetailActivity,SimulateExercisesActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

    }



    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus registration made in readIntentExtras.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Each event starts a reload and then sends exactly one EBDetailCalate, posted right after the
     * reload request.
     */
    @Subscribe
    fun onEBPracticeRefresh(updateInfo: EBPracticeRefreshState){
        onRetry()

        EventBus.getDefault().post(EBDetailCalate())
    }

    /**
     * The loading state is set before the request, so the view shows progress until showResult or
     * showError replaces it.
     */
    override fun onRetry() {
        //loading
        state_simulateinfo.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.loadInfo(practiceId)
    }

    companion object
}
