/*
 * Shows a paged list of orders for one type, with pull-to-refresh and load-more. initData reads
 * the type from the arguments, and initAdapter builds the list, wires the listeners and asks
 * OrderPresenter for the first page. The presenter answers through appendList, showFailure and the
 * other view callbacks. The refreshing flag decides whether a page replaces the rows or is
 * appended. hasMore from the last page decides whether a load-more asks for another page or stops.
 * Tapping a row opens SellOrderDetailActivity with that order's id.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.company.CheckLiveEntity
import com.ixnerix.yst.entity.company.vip.OrderInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.company.vip.OrderPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_customer_analy_detail.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class SellOrderFragement : BaseViewStateFragment<ResultFlowsView<in OrderInfo>, OrderPresenter>(), ResultFlowsView<OrderInfo>, MultiStateView.OnRetryClick {

    companion object {
        private var typeKey = "typekey"
        fun getTypeKey() = typeKey
    }

    var vipType = ""
    fun onClick(v: View?) {
    }

    override fun createPresenter() = OrderPresenter()

    //下拉刷新时为true
    var refreshing = false

    override fun showLoadError(msg: String, code: Int) {
        showFailure(msg, code)
    }

    override fun showRefreshError(msg: String, code: Int) {
        // The qualified super calls the default body from the ResultFlowsView interface rather
        // than any body in the base fragment. The three overrides below do the same.
        super<ResultFlowsView>.showRefreshError(msg, code)
    }

    override fun showList(t : List<OrderInfo>, hasMore: Boolean) {
        super<ResultFlowsView>.showList(t, hasMore)
    }

    override fun showCheckLive(entity: CheckLiveEntity?) {
        super<ResultFlowsView>.showCheckLive(entity)
    }

    override fun showStatus(loadMoreState: Boolean, which: Int) {
        super<ResultFlowsView>.showStatus(loadMoreState, which)
    }

    /**
     * Assigned only in initAdapter. appendList reads its data, so a page arriving before
     * initAdapter would throw.
     */
    lateinit var sellDetailAdapter: BaseQuickAdapter<OrderInfo, BaseViewHolder>

    override fun getLayoutId()= R.layout.fragment_customer_analy_detail

    fun initAdapter() {
        sellDetailAdapter = object : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.adapter_analayze_order, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: OrderInfo?) {
                // A null item leaves the row's views as they were. Each text is a string resource
                // prefix followed by the raw field.
                item?.run {
                    helper.setText(R.id.tv_order_num,getString(R.string.order_num) + this.no)
                    helper.setText(R.id.tv_order_amount, getString(R.string.txt_money_tag) + this.money)
                    helper.setText(R.id.tv_order_origin, getString(R.string.order_time) + this.time)
                }
            }
        }.apply {
            bindToRecyclerView(rcy_analyze_detail)
            setContext(context)
            setupLayout(LinearLayoutManager.VERTICAL)
        }
        rcy_analyze_detail.adapter = sellDetailAdapter

        sellDetailAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // A null adapter or item ends the click without navigation.
                val item = adapter?.getItem(position) ?: return
                item as OrderInfo
                val bundle = Bundle().apply {
                    // The id goes in as a string because the detail activity reads a string under
                    // this same key.
                    putString(SellOrderDetailActivity.getOrderKey(), item.id.toString())
                }
                activity?.let {
                    val intent = Intent(it, SellOrderDetailActivity::class.java)
                    intent.putExtras(bundle)
                    it.startActivity(intent)
                }
            }
        })

        refresh_analyze_detail.setMaterialRefreshListener(refreshListener)
        msv_customer_analyze_detail.setRetryOnClick(this)
        // The first request leaves refreshing false, so its page goes through the append branch of
        // appendList.
        presenter.refresh(vipType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Load-more is switched back on here because reaching the end turns it off.
            refresh_analyze_detail.setLoadMore(true)
            refreshing = true
            presenter.refresh(vipType)
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            refreshing = false
            // hasMore starts true and afterwards holds the flag from the last page given to
            // appendList.
            if (hasMore) {
                presenter.loadMore(vipType)
            } else {
                refresh_analyze_detail.isOver()
                refresh_analyze_detail.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    //是否有更多的数据
    var hasMore = true
    override fun appendList(t: List<OrderInfo>, hasMore: Boolean) {
        msv_customer_analyze_detail.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        refresh_analyze_detail.isOver()
        // An empty page from a refresh, or from a load-more while no rows are shown, goes to
        // showFailure with code 2. hasMore is still updated below.
        if (ListUtils.isEmpty(t) && (refreshing || sellDetailAdapter.data.isEmpty())) {
            showFailure("", 2)
        } else {
            // For example, a pull-down that returns 3 rows replaces all rows with those 3, while a
            // load-more returning 3 rows adds them after the 10 already shown.
            if (refreshing) {
                sellDetailAdapter.setNewData(t)
            } else {
                sellDetailAdapter.addData(t as Collection<OrderInfo>)
            }
        }
        this.hasMore = hasMore
    }

    override fun initData() {
        arguments?.let {
            // The type falls back to VipConfig.typeAll when the key is absent. With no
            // arguments at all, vipType stays an empty string.
            vipType = it.getString(getTypeKey(), VipConfig.typeAll)
        }
        // initAdapter runs after vipType is set because it sends the first refresh with that type.
        initAdapter()
    }

    override fun onRetry() {
        msv_customer_analyze_detail.setViewState(MultiStateView.VIEW_STATE_LOADING)
        // Retrying takes the same path as a pull-down, so refreshing becomes true and a successful
        // page replaces the rows.
        refreshListener.onRefresh(refresh_analyze_detail)
    }

    override fun showFailure(error: String, which: Int) {
        // The refresh animation is stopped before the error view shows. which is passed as the
        // error code, so an empty page shows code 2.
        refresh_analyze_detail.isOver()
        msv_customer_analyze_detail.setErrorState(which,error)
    }

}
