/*
 * Shows analysis data for one of several periods chosen by tabs, using a data-bound layout, a pie
 * view and links to detail pages. initView builds the tab strip from presenter.periodLabels, shows
 * the shopper link only for managers, binds an empty CustomerAnalyzeInfo and loads tab 0. Tab
 * clicks and retry show the loading view and call presenter.loadInfo with currentTab. The
 * presenter answers with showAnalyze, which binds the info and feeds the pie view, or with
 * showError. Clicks on the four link views open SellOrderActivity or SellTopActivity, passing a
 * type, a title and an analyze type in the extras.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayoutView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.databinding.AndlyzeInfo
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.company.vip.CustomerAnalyzeView
import com.ixnerix.yst.ui.presenter.company.vip.CustomerAnalyzePresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_sell_analyze.*

class SellAnalyzeActivity : BaseDataBindingActivity<CustomerAnalyzeView<CustomerAnalyzeInfo>,CustomerAnalyzePresenter,AndlyzeInfo>()
        ,Clicker,SmartTabLayoutView.OnTabClickListener, MultiStateView.OnRetryClick,
    CustomerAnalyzeView<CustomerAnalyzeInfo> {

    // Index of the tab whose data was last requested; it starts at 0 to match loadInfo(0) in
    // initView and is the index onRetry reloads.
    var currentTab = 0
    fun onViewReady() {
    }

    override fun showError(type: Int, message: String) {
         msv_sell_analyze.setErrorState(type,message )
        sellanalyze_loading.gone()
    }

    override fun initView() {
    // The shopper link is visible only when companyInfo.isUserManager() returns true.
    if( UserMannager.getInstance().companyInfo.isUserManager()){
        tv_sell_analyzed_shopper.visible()

    } else{
        tv_sell_analyzed_shopper.gone()
    }
        sellanalyze_loading.gone()

        binding.setClicker(this)
        // An empty info object gives the bound layout a value before the first showAnalyze
        // arrives.
        binding.setAnalyzeInfo(CustomerAnalyzeInfo())
        smart_tab_sell_analyze.let{smartTab->
        smartTab.setTitleData(presenter.periodLabels.map { it.length })
        smartTab.setCustomTabView(object:SmartTabLayoutView.TabProvider{
            // Each tab view is inflated from the shared tab title layout and given the label at
            // the same position in presenter.periodLabels.
            override fun createTabView(container: ViewGroup, position: Int, items: MutableList<String>): View {
                val view = container.inflate(this@SellAnalyzeActivity,R.layout.view_slide_tab_title_color)
                val viewTitle = view.findViewById<TextView>(R.id.slidetab_title)!!
                viewTitle.text = presenter.periodLabels[position]
                return view
            }
        })
            smartTab.setOnTabClickListener(this)
            // Receives the label list rather than a pager; tab choices reach this activity through
            // onTabClicked.
            smartTab.setViewPager(presenter.periodLabels)
        }
        msv_sell_analyze.setRetryOnClick(this)
        // Starts in the content state; the loading view was hidden above, so no loading indicator
        // shows during the first loadInfo(0).
        msv_sell_analyze.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        presenter.loadInfo(0)

    }

    override fun onClick(v: View?) {
        // when compares v with each view by equality, so only these four views act and any other
        // click does nothing.
        when(v){
            tv_sell_analyzed_detail->{
                startActivity(Intent(this@SellAnalyzeActivity,SellOrderActivity::class.java))
            }
            tv_sell_analyzed_class->{
                openTopPage(VipConfig.typeCategory,getString(R.string.analy_category))
            }
            tv_sell_analyzed_medic->{
                // Only the medicine page passes analyzeType 1; the other links use the default of
                // 0.
                openTopPage(VipConfig.typeMedicine, getString(R.string.analy_medic),1)
            }
            tv_sell_analyzed_shopper->{
                openTopPage(VipConfig.typeSale, getString(R.string.analy_sale))
            }
        }
    }
    override fun onRetry() {
        // Retries the tab in currentTab, which onTabClicked sets before loading, so a failed tab
        // switch is retried on the new tab.
        sellanalyze_loading.visible()
        presenter.loadInfo(currentTab)
    }
    override fun createPresenter(): CustomerAnalyzePresenter {
        return CustomerAnalyzePresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_sell_analyze

    // The keys come from SellTopActivity's getters, so the extras are stored under the names that
    // activity defines.
    fun openTopPage(type:String,title:String,analyzeType:Int = 0){
        var bundle = Bundle().apply{
            this.putString(SellTopActivity.getTopKey(),type)
            this.putString(SellTopActivity.getTitleKey(),title)
            this.putInt(SellTopActivity.getTypeKey(),analyzeType)
        }
        var intent = Intent(this,SellTopActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    override fun onTabClicked(position: Int){
                // Clicking the tab already shown does nothing, so no duplicate load starts.
                if(currentTab == position){
                    return
                }
                this.currentTab = position
                sellanalyze_loading.visible()
                presenter.loadInfo(currentTab)
    }

    override fun showAnalyze(analyzeInfo: CustomerAnalyzeInfo,selectTab:Int) {
        sellanalyze_loading.gone()
        msv_sell_analyze.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        binding.setAnalyzeInfo(analyzeInfo)
        // selectTab comes from the presenter's callback rather than from currentTab, and is handed
        // to the pie view with the total and points.
        analyze_pie_view.setSaleInfo(analyzeInfo.totalMoney,analyzeInfo.points,selectTab)
    }

}
