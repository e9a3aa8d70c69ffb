/*
 * Runs a pull-to-refresh list screen. A RecyclerView with a quick adapter hands item binding and
 * clicks to abstract methods, inside a multi-state view and a refresh layout. A pull-down sets
 * refreshing and asks the presenter to refresh, and a pull-up asks for more only while hasMore
 * holds. Results come back through appendList, which replaces the rows when refreshing, appends
 * them otherwise, and stores hasMore for the next pull-up. The adapter is only created in
 * initView, so nothing may touch it before that.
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
abstract class BaseRefreshActivity<T : Any> : BaseViewStateActivity<ResultFlowsView<T>, RefreshPresenter<T>>(), ResultFlowsView<T>, MultiStateView.OnRetryClick {
    /**
     * Goes to the ResultFlowsView default of showFailure, not to this class's override further
     * down.
     */
    override fun showLoadError(msg: String, code: Int) {
        super<ResultFlowsView>.showFailure(msg, code)
    }

    // 默认背景颜色
    var backgroundColor: Int = 0
    /**
     * Built in initView, so getAdapter or appendList before then throws because the property is
     * not yet initialized.
     */
    private lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var list = mutableListOf<T>()
    /**
     * True makes the next appendList replace the rows, and false makes it append them. The
     * listener sets it just before each presenter call.
     */
    var refreshing = true
    /**
     * Holds the flag from the last appendList and decides whether a pull-up reaches the presenter.
     */
    var hasMore = true
    /**
     * Each of these three looks the view up by id on every access rather than caching it.
     */
    private val mrl_refresh: MaterialRefreshLayout
        get() = findViewById(R.id.mrl_refresh)
    private val msv_refresh: MultiStateView
        get() = findViewById(R.id.msv_refresh)
    private val recycle_refresh: RecyclerView
        get() = findViewById(R.id.recycle_refresh)
    val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Turns pull-up back on, since the no-more branch below switches it off.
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
                // With nothing left, stops the spinner, disables pull-up and tells the user
                // instead of calling the presenter.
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

    abstract fun convert(helper: BaseViewHolder, item: T?)

    abstract fun onItemClick2(position: Int, item: T)

    abstract fun initParams()

    /**
     * 非必须项
     */
    open fun onLoadFinish() {

    }

    /**
     * Only read in initView, so set it before then, for example from initParams.
     */
    fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?) {
        this.itemDecoration = itemDecoration
    }

    override fun showRefreshError(msg: String, code: Int) {
        super<ResultFlowsView>.showRefreshError(msg, code)

    }

    override fun appendList(list: List<T>, hasMore: Boolean) {
        mrl_refresh.isOver()
        msv_refresh.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // An empty page shows the empty state on a refresh or when no rows exist yet. For example,
        // an empty load-more page while 20 rows are shown goes to addData and leaves the 20 rows.
        if (ListUtils.isEmpty(list) && (refreshing || adapter.data.isEmpty())) {
            // 空数据
            showFailure("", 2)
        } else {
            if (refreshing) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list as Collection<T>)
            }
        }
        this.hasMore = hasMore
    }

    fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>{
        return adapter!!
    }

    /**
     * Retry from the error view takes the same path as a pull-down, but shows the loading state
     * first.
     */
    override fun onRetry() = startRefresh()

    fun startRefresh() {
        msv_refresh.setViewState(MultiStateView.VIEW_STATE_LOADING)
        refreshListener.onRefresh(mrl_refresh)
    }

    override fun showFailure(msg: String, status: Int) {
        // Stops the refresh animation and passes status and msg on to the state view.
        mrl_refresh.isOver()
        msv_refresh.setErrorState(status, msg)
    }

    override fun initView() {
        // Runs first so that backgroundColor and the item decoration set by a subclass are in
        // place before they are read below.
        initParams()
        adapter = object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), ArrayList<T>()) {
            override fun convert(helper: BaseViewHolder, item: T?) {
                this@BaseRefreshActivity.convert(helper, item)
            }

        }
        adapter?.bindToRecyclerView(recycle_refresh)
        adapter?.setContext(this)
        if (itemDecoration == null) {
            adapter?.setupLayout(1)
        } else {
            adapter?.setupLayout(1, itemDecoration!!)
        }
        recycle_refresh.adapter = adapter
        if (backgroundColor != 0) {
            // backgroundColor is a color resource id, and 0 leaves the state view's background
            // alone.
            msv_refresh.setBackgroundColor(this.resources.getColor(backgroundColor))
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // T is erased at runtime, so this cast only filters out a null item.
                val item = adapter.getItem(position) as? T
                if (item != null) {
                    onItemClick2(position, item)
                }
            }

        })
        msv_refresh.setRetryOnClick(this)
        mrl_refresh.setMaterialRefreshListener(refreshListener)
        // The first load runs with refreshing still true from its initial value, so its page
        // replaces the empty data.
        presenter.refresh()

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
