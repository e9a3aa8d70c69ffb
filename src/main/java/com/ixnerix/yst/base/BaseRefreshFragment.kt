/*
 * Gives fragments the same pull-to-refresh list as the activity version, with pull-down, pull-up
 * gated by hasMore, and appendList replacing or appending rows. The views are found through the
 * fragment's root view, so any access while no view exists fails on view!!. Setup happens in
 * initData, and initView does nothing. appendList differs: an empty page shows the empty state
 * only on a refresh.
 */
package com.ixnerix.yst.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.CheckLiveEntity
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter
import com.ixnerix.yst.weight.MultiStateView
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 带下拉刷新的RecycleView容器
 */
abstract class BaseRefreshFragment<T : Any> : BaseViewStateFragment<ResultFlowsView<T>, RefreshPresenter<T>>(), ResultFlowsView<T>, MultiStateView.OnRetryClick {
    override fun showLoadError(msg: String, code: Int) {
        super<ResultFlowsView>.showFailure(msg, code)
    }

    var backgroundColor: Int = 0
    /**
     * Public and lateinit, and it is set only in initData.
     */
    lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    var hasMore = true//默认有更多
    var refreshing = true//默认初始下拉刷新
    /**
     * view!! throws if no view exists, for example after onDestroyView.
     */
    private val mrl_refresh: MaterialRefreshLayout
        get() = view!!.findViewById(R.id.mrl_refresh)
    private val msv_refresh: MultiStateView
        get() = view!!.findViewById(R.id.msv_refresh)
    private val recycle_refresh: RecyclerView
        get() = view!!.findViewById(R.id.recycle_refresh)
    /**
     * Does the same as the activity's listener, including turning load-more back on and gating
     * pull-up on hasMore.
     */
    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            mrl_refresh.setLoadMore(true)
            refreshing = true
            presenter.refresh()
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            refreshing = false
            if (hasMore) {
                presenter.loadMore()
            } else {
                mrl_refresh.isOver()
                mrl_refresh.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    /**
     * 列表项布局；页面布局由 getLayoutId 给出
     */
    abstract fun getItemLayoutId(): Int

    /**
     * Called by the base in onCreate, before the presenter and the views exist.
     */
    abstract override fun initParams()

    abstract fun convert(helper: BaseViewHolder, item: T?)

    /**
     * Gets only the item, not its position.
     */
    abstract fun onItemClick(item: T)

    /**
     * Only read in initData, so call it before then, for example from initParams.
     */
    fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?) {
        this.itemDecoration = itemDecoration
    }

    override fun initData() {
        // initParams has already run in onCreate, so a subclass has set backgroundColor and the
        // item decoration before they are read below.
        adapter = object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), ArrayList<T>()) {
            override fun convert(helper: BaseViewHolder, item: T?) {
                this@BaseRefreshFragment.convert(helper, item)
            }
        }
        adapter.bindToRecyclerView(recycle_refresh)
        // Passes the fragment's context, which is null while the fragment is not attached.
        adapter.setContext(context)
        if (itemDecoration == null) {
            adapter.setupLayout(1)
        } else {
            adapter.setupLayout(1, itemDecoration!!)
        }
        recycle_refresh.adapter = adapter
        if (backgroundColor != 0) {
            msv_refresh.setBackgroundColor(this.resources.getColor(backgroundColor))
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                (adapter.getItem(position) as T?)?.apply {
                    onItemClick(this)
                }
            }

        })
        msv_refresh.setRetryOnClick(this)
        mrl_refresh.setMaterialRefreshListener(refreshListener)

        // The first load runs with refreshing true, so its page replaces the empty data.
        presenter.refresh()
    }

    /**
     * Retry shows the loading state and then refreshes the same way as a pull-down.
     */
    override fun onRetry() = startRefresh()

    fun startRefresh() {
        msv_refresh.setViewState(MultiStateView.VIEW_STATE_LOADING)
        refreshListener.onRefresh(mrl_refresh)
    }


    override fun showFailure(msg: String, status: Int) {
        // Stops the refresh animation and shows the error state with the given status and message.
        mrl_refresh.isOver()
        msv_refresh.setErrorState(status, msg)
    }

    override fun appendList(list: List<T>, hasMore: Boolean) {
        mrl_refresh.isOver()
        msv_refresh.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // Unlike the activity, an empty load-more page always goes to addData, even when no rows
        // exist. For example, an empty page while 20 rows are shown keeps those 20 rows.
        if (refreshing && ListUtils.isEmpty(list)) {
            // 空数据
            showFailure("", 2)
        } else {
            if (refreshing) adapter.setNewData(list)
            else adapter.addData(list as Collection<T>)
        }
        // Stored for the next pull-up, whichever branch ran.
        this.hasMore = hasMore
    }

    /**
     * Left empty because all view setup happens in initData.
     */
    override fun initView(view: View) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These overrides only forward to the ResultFlowsView defaults.
     */
    override fun showCheckLive(live: CheckLiveEntity?) {
        super<ResultFlowsView>.showCheckLive(live)
    }

    override fun showStatus(hasMore: Boolean, status: Int) {
        super<ResultFlowsView>.showStatus(hasMore, status)
    }

    override fun showList(list: List<T>, hasMore: Boolean) {
        super<ResultFlowsView>.showList(list, hasMore)
    }

}
