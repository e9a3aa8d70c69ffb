/*
 * Shows a paged list of BuyDragHistoryInfo rows for one vip id, which it reads from the intent
 * extra stored under VipKey. initView asks the presenter for the first page. Pull-down and retry
 * call presenter.refresh, and pull-up calls presenter.loadMore while hasMore holds. The presenter
 * answers through appendList, showFailure or showLoadError. The refreshing flag, set by the
 * refresh listener, decides whether appendList replaces the adapter data or adds to it, and
 * hasMore from the last page decides whether a later pull-up asks for more.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.company.vip.BuyDraghistoryPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_buy_drug_history.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class BuyDrugHistoryActivity : BaseViewStateActivity<ResultFlowsView<BuyDragHistoryInfo>,BuyDraghistoryPresenter>()
,ResultFlowsView<BuyDragHistoryInfo>,MultiStateView.OnRetryClick{
    companion object {
        val VipKey = "vip"
    }
    /**
     * Empty when the extras lack VipKey, and passed unchanged to every presenter call.
     */
    var vipId = ""
    /**
     * Copied from the last page given to appendList; it starts true so the first pull-up is
     * allowed.
     */
    var hasMore = true
    /**
     * True after a pull-down, false after a pull-up; it is still false for the first page loaded
     * by initView, so that page is added rather than set.
     */
    var refreshing  = false
    override fun readIntentExtras() {
       intent.extras?.let {
           vipId = it.getString(VipKey,"")
       }
    }

    override fun onRetry() {
        msv_buy_drag_history.setViewState(MultiStateView.VIEW_STATE_LOADING)
        // Reuses the pull-down path, so refreshing becomes true and the next page replaces the
        // list.
        refreshListener.onRefresh(refresh_buy_drag_history)
    }

    override fun showFailure(msg: String, type: Int) {
        // Calls isOver on the refresh layout, as appendList also does, before switching the state
        // view to the error given by type and msg.
        refresh_buy_drag_history.isOver()
        msv_buy_drag_history.setErrorState(type,msg)
    }

    override fun showLoadError(message: String, code: Int) {
        showFailure(message, code)
    }

    override fun createPresenter(): BuyDraghistoryPresenter {
        return BuyDraghistoryPresenter()
    }

    override fun initView() {
        msv_buy_drag_history.setRetryOnClick(this)
        refresh_buy_drag_history.setMaterialRefreshListener(refreshListener)
        // First page: refreshing is still false here, so appendList adds this page to the empty
        // adapter.
        presenter.refresh(vipId)

    }
    private   val refreshListener=object :MaterialRefreshListener(){
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Turns load-more back on, since the pull-up branch turns it off once hasMore is
            // false.
            refresh_buy_drag_history.setLoadMore(true)
            refreshing = true
            presenter.refresh(vipId)
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            refreshing = false
            // hasMore reflects the page most recently delivered to appendList.
            if(hasMore){
                presenter.loadMore(vipId)
            }else{
                refresh_buy_drag_history.isOver()
                refresh_buy_drag_history.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    override fun appendList(t: List<BuyDragHistoryInfo>, hasMore: Boolean) {
        refresh_buy_drag_history.isOver()
        msv_buy_drag_history.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // An empty page goes to failure type 2 with an empty message, unless a load-more finds rows
        // already shown.
        if(ListUtils.isEmpty(t) && (refreshing || (rcy_buy_drag_history.adapter?.itemCount ?: 0) == 0)){
            showFailure("",2)
        }else{
            if(refreshing){
                rcy_buy_drag_history.setNewData(t as MutableList<BuyDragHistoryInfo>)
            }else{
                rcy_buy_drag_history.addData(t as MutableList<BuyDragHistoryInfo>)
            }
        }
        // Stored after either branch, including the failure one, so an empty page that reports no
        // more still makes the next pull-up show the no-more toast.
        this.hasMore = hasMore
    }

    override fun getLayoutId(): Int = R.layout.activity_buy_drug_history


}
