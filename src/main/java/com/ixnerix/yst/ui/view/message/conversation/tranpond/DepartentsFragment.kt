/*
 * Shows a paged list of shops inside TranpondToFriendActivity. Tapping a shop stores its id in the
 * activity and pushes an EmployeeFragment. initView wires the list, the retry button and
 * pull-to-refresh, then starts CheckShopPresenter with resetAndLoad. The presenter answers through
 * showShopList, which replaces the rows, or showShopPage, which appends them, or through the tip
 * and warning callbacks on failure. Each of these callbacks ends the refresh animation with
 * isOver. hasMore, taken from the latest page, decides whether pulling up asks for another page.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond

import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.ui.adapter.company.ShopsListAdapter
import com.ixnerix.yst.ui.bridge.company.contacts.CheckShopView
import com.ixnerix.yst.ui.presenter.company.contacts.CheckShopPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_deparment.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class DepartentsFragment : BaseViewStateFragment<CheckShopView,CheckShopPresenter>(), CheckShopView  {

    /**
     * Stays false until a page arrives, so pulling up before that shows the no-more toast and
     * turns load-more off.
     */
    var hasMore = false
    /**
     * The host must be a TranpondToFriendActivity; any other host throws ClassCastException on
     * first access.
     */
    val mActivity: TranpondToFriendActivity by lazy { activity as TranpondToFriendActivity }
    var adapter: ShopsListAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_deparment
    }

    override fun initView(view: View) {
        // Starts empty; showShopList fills it.
        adapter = ShopsListAdapter(mActivity, mutableListOf(), R.layout.adapter_company_item)
        lv_fshop_shops.adapter = adapter
        lv_fshop_shops.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (parent.adapter.getItem(position) == null) {
                    return@OnItemClickListener
                }
                val applyEntity =
                    parent.adapter.getItem(position) as ShopEntity
                // The id must be stored before EmployeeFragment starts, because its initView reads
                // mActivity.selectedIndex as the department id for its presenter.
                mActivity.setSelectedIndex(applyEntity.id)
                mActivity.addFragment(EmployeeFragment())
            }
        msv_fshop_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_fshop_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.resetAndLoad()
            }
        })
        mrl_fshop_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on, because reaching the last page turns it off in
                // onRefreshLoadMore.
                mrl_fshop_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_fshop_refresh.isOver()
                    mrl_fshop_refresh.setLoadMore(false)
                }
            }
        })
        presenter.resetAndLoad()
    }

    override fun initData() {
    }

    override fun showShopTip(msg: String, code: Int) {
        msv_fshop_state_view.setErrorState(code, msg)
        mrl_fshop_refresh.isOver()
    }

    override fun showShopWarning(msg: String, code: Int) {
        mrl_fshop_refresh.isOver()
        errorStateCheckToken(msv_fshop_state_view,msg,code,mActivity)
    }

    override fun showShopList(flowData: FlowDataEntity<ShopEntity>) {
        // An empty result shows the empty state but leaves hasMore and any existing adapter rows
        // as they were.
        if (ListUtils.isEmpty(flowData.items)) {
            msv_fshop_state_view.setStateEmpty()
        } else {
            msv_fshop_state_view.setStateContent()
            hasMore = flowData.hasMore()
            // Elvis binds tighter than the comparison, so a null adapter counts as 0. Clearing
            // first makes a refresh replace the rows instead of duplicating them.
            if (adapter?.count ?: 0 > 0) {
                adapter?.clear()
            }
            adapter?.setList(flowData.items)
        }
        mrl_fshop_refresh.isOver()
    }

    override fun showShopPage(flowData: FlowDataEntity<ShopEntity>) {
        // Unlike showShopList, this does not change the view state and does not check for an empty
        // page; empty items are simply appended.
        hasMore = flowData.hasMore()
        adapter?.appendToList(flowData.items)
        mrl_fshop_refresh.isOver()
    }

    override fun createPresenter(): CheckShopPresenter {
        return CheckShopPresenter()
    }

    fun onContentViewCreated(contentView: View) {
    }
}
