/*
 * Shows the official accounts returned by the presenter in a list, inside a multi-state view for
 * loading, empty, error and content. The first load starts in initView, and both the retry button
 * and pull-to-refresh call the same presenter load again. The presenter answers through
 * showOfficialAccounts or showAccountsError, and each of them first ends the refresh animation.
 * Tapping a row opens AssistantDetailActivity with that account's IM user id.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.message.OfficialaccountEntity
import com.ixnerix.yst.ui.bridge.message.conversation.OfficialaccountListView
import com.ixnerix.yst.ui.presenter.message.conversation.OfficialaccountListPresenter
import com.ixnerix.yst.ui.view.message.assistant.AssistantDetailActivity
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.MsgItemView
import kotlinx.android.synthetic.main.activity_officialaccount_list.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 公众账号列表Activity
 *
 */
class OfficialaccountListActivity: BaseViewStateActivity<OfficialaccountListView, OfficialaccountListPresenter>(), OfficialaccountListView, AdapterView.OnItemClickListener{


    /**
     * Holds the rows; setupAdapter creates it with an empty list, and setList fills it on each
     * non-empty load.
     */
    var adapter: AdapterBase<OfficialaccountEntity>? = null

    override fun createPresenter()= OfficialaccountListPresenter()

    override fun readIntentExtras() { }
    override fun getLayoutId() = R.layout.activity_officialaccount_list
    override fun initView() {
        msv_official_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick{
            override fun onRetry() {
                // Retry switches to the loading state before it reloads, so the error view is
                // replaced while the request runs.
                msv_official_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.loadOfficialAccounts()
            }
        })
        mrl_official_refresh.setMaterialRefreshListener(object : MaterialRefreshListener(){
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A pull-to-refresh keeps load-more off before it reloads.
                mrl_official_refresh.setLoadMore(false)
                presenter.loadOfficialAccounts()
            }
        })
        presenter.loadOfficialAccounts()

        setupAdapter()
    }

    private fun setupAdapter(){
        adapter = object : AdapterBase<OfficialaccountEntity>(this, ArrayList(), R.layout.adapter_search_chat){
            override fun convertView(helper: ViewHolder, item: OfficialaccountEntity?) {
                // A null item leaves the row as it is.
                item?:return
                val contentView = helper.getView(R.id.miv_asc_item) as MsgItemView
                contentView.setArrowVisible(true)
                contentView.setTitle(item.name)
                contentView.setIconUrl(item.avatar, false)
                val position = helper.position
                val count = count
                contentView.setTopLineVisible(false)
                // Only the last row draws the full bottom line and every other row the margin
                // line: with 3 rows, positions 0 and 1 get margin lines and position 2 the full
                // one.
                contentView.setBottomLineVisible(position == count - 1)
                contentView.setBottomMarginLineVisible(position < count - 1)
            }
        }
        lv_official_content.adapter = adapter
        lv_official_content.setOnItemClickListener(this)
    }

    override fun showOfficialAccounts(flow: FlowDataEntity<OfficialaccountEntity>) {
        // Ends the pull-to-refresh animation whether or not this load came from a refresh.
        mrl_official_refresh.isOver()
        // An empty result shows the empty state and does not change the adapter's earlier rows.
        if (ListUtils.isEmpty(flow.items)) {
            msv_official_state_view.setViewState(MultiStateView.VIEW_STATE_EMPTY)
        }else{
            msv_official_state_view.setViewState(MultiStateView.VIEW_STATE_CONTENT)
            adapter?.setList(flow.items)
        }
    }



    override fun showAccountsError(message: String, errorCode: Int) {
        mrl_official_refresh.isOver()
        // Passes the code along with the message so the state view can pick its error display.
        msv_official_state_view.setErrorState(errorCode, message)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // A row with a null item opens nothing.
        parent.adapter.getItem(position)?: return

        // The safe cast yields null for any other item type, and the detail screen then gets a
        // null id.
        val obj = parent.adapter.getItem(position) as? OfficialaccountEntity
        val bundle = Bundle()
        bundle.putString(AssistantDetailActivity.contactsIdKey, obj?.im_userid)
        openActivity(bundle, AssistantDetailActivity::class.java)
    }

}
