/*
 * Loads the judging-rule description and shows its HTML in a web view. initData puts the state
 * view into loading and requests the text. showJudgeDesc switches to content and renders the HTML,
 * and showJudgeDescError shows the error page with a token check. The error page's retry repeats
 * the same load.
 */
package com.ixnerix.yst.ui.view.company.medicine

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.MedicineJudgeDescEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineJudgeDescView
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineJudgeDescPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_medicine_judge_desc.*

/**
 * 标记说明（教练评分规则）
 */
class MedicineJudgeDescActivity : BaseViewStateActivity<MedicineJudgeDescView, MedicineJudgeDescPresenter>(),
    MedicineJudgeDescView {

    override fun createPresenter(): MedicineJudgeDescPresenter {
        return MedicineJudgeDescPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_judge_desc
    }

    // Retry sets the state back to loading before it asks again, so the error page does not stay
    // up while the request runs.
    override fun initView() {
        msv_judge_desc_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_judge_desc_state_view.setStateLoading()
                presenter.loadJudgeDesc()
            }
        })
    }

    override fun initData() {
        toolbar?.setTitleText(getString(R.string.medicine_judge_desc_title))
        msv_judge_desc_state_view.setStateLoading()
        presenter.loadJudgeDesc()
    }

    override fun showJudgeDesc(desc: MedicineJudgeDescEntity) {
        msv_judge_desc_state_view.setStateContent()
        // The HTML string is rendered directly as utf-8 with a null base URL.
        wv_judge_desc_content.loadDataWithBaseURL(null, desc.content, "text/html", "utf-8", null)
    }

    override fun showJudgeDescError(message: String, code: Int) {
        msv_judge_desc_state_view.errorStateCheckToken(message, code, this)
    }
}
