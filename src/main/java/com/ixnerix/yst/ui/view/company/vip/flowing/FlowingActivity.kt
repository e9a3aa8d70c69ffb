/*
 * Shows customer analysis for one selectable period: a tab bar built from the presenter's period
 * labels, pie charts for age and sex, a chart of counts and points, and data-bound fields.
 * initView builds the tabs, binds an empty info object and asks the presenter for period 0. The
 * presenter answers through showAnalyze or showError, and both hide the loading indicator.
 * Switching tabs cancels the pending request and selects the new period, and currentTab is the
 * period that retry reloads. While loading is visible, clicks are ignored; otherwise the look-all
 * view opens the detail screen with the presenter's period key.
 */
package com.ixnerix.yst.ui.view.company.vip.flowing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayoutView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.databinding.CustomerAnalyze
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.company.vip.CustomerAnalyzeView
import com.ixnerix.yst.ui.presenter.company.vip.CustomerAnalyzePresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_statistics_flow.*

/**
 *
 * Description : 顾客分析
 */


class FlowingActivity : BaseDataBindingActivity<CustomerAnalyzeView<CustomerAnalyzeInfo>, CustomerAnalyzePresenter, CustomerAnalyze>()
        , Clicker, CustomerAnalyzeView<CustomerAnalyzeInfo>, SmartTabLayoutView.OnTabClickListener, MultiStateView.OnRetryClick {
    // Retry reloads the period of the tab clicked last, which starts as 0.
    override fun onRetry() {
        flowing_loading.visible()
        presenter.selectPeriod(currentTab)
    }

    override fun createPresenter(): CustomerAnalyzePresenter = CustomerAnalyzePresenter()

    fun onLoadFinished() {
    }

    private var currentTab = 0
    // period is passed only to the chart; the bound info and the pies do not use it.
    override fun showAnalyze(data: CustomerAnalyzeInfo, period: Int) {
        binding.setInfo(data)
        showPies(data)
        showChart(data, period)
        flowing_loading.gone()
        msv_flowing.viewState = MultiStateView.VIEW_STATE_CONTENT
    }

    private fun showPies(it: CustomerAnalyzeInfo) {
        age_pie_view.setData(it.ageRatio, getString(R.string.txt_vip_age))
        sex_pie_view.setData(it.sexRatio, getString(R.string.txt_vip_sex))
    }

    private fun showChart(data: CustomerAnalyzeInfo, period: Int) {
        flowing_pie_view.setData(data.inCount, data.icPoints, data.bcPoints, period)
    }

    override fun showError(errorCode: Int, errorMsg: String) {
        msv_flowing.setErrorState(errorCode, errorMsg)
        flowing_loading.gone()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_statistics_flow
    }

    override fun initView() {
        initTabs()
        setTitleBarVisible(false)
        binding.setClicker(this)
        // Binding an empty info object gives the layout values before the first response arrives.
        binding.setInfo(CustomerAnalyzeInfo())
        msv_flowing.setRetryOnClick(this)
        flowing_loading.visible()
        presenter.selectPeriod(0)
    }

    private fun initTabs() {
        smart_tab_flowing.apply {
            // setTitleData receives the character count of each label, not the label text: labels
            // of 2 and 3 characters give [2, 3].
            val charCount = presenter.periodLabels.map { it.length }

            setTitleData(charCount)
            setCustomTabView(object : SmartTabLayoutView.TabProvider {
                override fun createTabView(container: ViewGroup, position: Int, titleData: MutableList<String>?): View {

                    return container.inflate(this@FlowingActivity, R.layout.view_slide_tab_title_color).apply {
                        // Each tab shows the label at its own position, and onTabClicked passes
                        // that same position to selectPeriod.
                        findViewById<TextView>(R.id.slidetab_title)!!.text = presenter.periodLabels[position]
                    }
                }

            })
            setOnTabClickListener(this@FlowingActivity)
            setViewPager(presenter.periodLabels)
        }
    }

    override fun onTabClicked(position: Int) {
        // Clicking the tab that is already selected does nothing, so no duplicate request is
        // started.
        if (currentTab == position) return
        currentTab = position
        // The pending request is cancelled before the new period is requested.
        presenter.cancelRequest()
        flowing_loading.visible()
        presenter.selectPeriod(position)

    }

    override fun onClick(v: View?) {
        // Clicks are dropped while loading is visible, so the period key is read only after
        // showAnalyze or showError has hidden the indicator.
        if (flowing_loading.isVisible()) return
        when (v) {
            tv_look_all_customer -> {
                startActivity(Intent(this@FlowingActivity, FlowingDetailActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putString(FlowingDetailActivity.timeKey, presenter.getPeriodKey())

                    })
                })
            }
        }
    }

}
