/*
 * Shows a paged list of company entries with pull-to-refresh and load-more, and opens a detail
 * screen when an entry is tapped. initView wires the retry handler, the refresh listener and the
 * adapter, then asks the presenter for the first page. The presenter answers through four
 * callbacks: showFlowItems replaces the data for a first page or refresh, appendFlowItems adds a
 * following page, and showError and showFailure handle failures. hasMore, taken from each received
 * page, decides whether a load-more gesture requests another page or ends paging. Every callback
 * calls isOver on the refresh layout.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.CompanyEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.lesson.CompanyListView
import com.ixnerix.yst.ui.presenter.lessons.CompanyListPresenter
import com.ixnerix.yst.ui.view.lessons.CompanyInfoActivity
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_company_list.*

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.fresco.ImageLoader
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class CompanyPublicLessonListActivity : BaseViewStateActivity<CompanyListView, CompanyListPresenter>(), CompanyListView {

    /**
     * Starts false, so a load-more gesture before any page arrives shows the no-more toast instead
     * of requesting a page.
     */
    private var hasMore: Boolean = false
    /**
     * Assigned in initView; presenter callbacks that touch it rely on initView having run first.
     */
    private lateinit var adapter: BaseQuickAdapter<CompanyEntity, BaseViewHolder>

    override fun initData() {
    }

    override fun initView() {
        clv_company_lesson.layoutManager = LinearLayoutManager(this)
        msv_company_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_company_state_view)
                presenter.reloadFirstPage()
            }

        })
        mrl_company_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on after the no-more branch below has disabled it, so a
                // fresh refresh can page again.
                mrl_company_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Once the latest page reports no more items, load-more is stopped and disabled
                // until the next pull-to-refresh.
                if (hasMore) {
                    presenter.loadNextPage()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_company_refresh.isOver()
                    mrl_company_refresh.setLoadMore(false)
                }
            }
        })
        adapter = object : BaseQuickAdapter<CompanyEntity, BaseViewHolder>(R.layout.adapter_plesson_company) {
            override fun convert(holder: BaseViewHolder?, entity: CompanyEntity?) {
                holder?.setText(R.id.tv_lesson_item_title, entity?.title)
                holder?.setText(R.id.tv_company_item_description, entity?.description)
                ImageLoader.loadImage(holder?.getView<SimpleDraweeView>(R.id.fiv_lecturer_avatar), entity?.thumb)
            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View, position: Int) {
                val bundle = Bundle()
                // The cast is needed because the listener's adapter parameter holds Any items; the
                // extras go to CompanyInfoActivity under the keys id, title, desc and logo.
                var entity = adapter.getItem(position) as CompanyEntity
                bundle.putInt("id", entity.contentid)
                bundle.putString("title", entity.title)
                bundle.putString("desc", entity.description)
                bundle.putString("logo", entity.thumb)
                openActivity(bundle, CompanyInfoActivity::class.java)
            }
        })
        clv_company_lesson.adapter = adapter
        // Requested only after the adapter is built and attached, so showFlowItems finds it
        // assigned.
        presenter.reloadFirstPage()
    }

    override fun createPresenter(): CompanyListPresenter {
        return CompanyListPresenter()
    }

    override fun showFlowItems(flow: FlowDataEntity<CompanyEntity>) {
        gone(pgb_companylist_filter)
        // An empty page switches to the empty state and leaves hasMore and any earlier adapter
        // data unchanged.
        if (ListUtils.isEmpty(flow.items)) {
            setStateEmpty(msv_company_state_view)
            msv_company_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        } else {
            setStateContent(msv_company_state_view)
            hasMore = flow.hasMore()
            // Replaces the whole list, so a refresh discards pages appended earlier.
            adapter.setNewData(flow.items)
        }
        mrl_company_refresh.isOver()
    }

    override fun showError(msg: String, code: Int) {
        gone(pgb_companylist_filter)
        msv_company_state_view.setErrorState(code, msg)
        mrl_company_refresh.isOver()
    }

    override fun appendFlowItems(flow: FlowDataEntity<CompanyEntity>) {
        hasMore = flow.hasMore()
        // Adds to the adapter's backing list and then redraws every row instead of notifying only
        // the inserted range.
        adapter.data.addAll(flow.items)
        adapter.notifyDataSetChanged()
        mrl_company_refresh.isOver()
    }

    override fun showFailure(msg: String, code: Int) {
        mrl_company_refresh.isOver()
        // Unlike showError, this passes the state view, message, code and this activity to
        // errorStateCheckToken.
        errorStateCheckToken(msv_company_state_view, msg, code, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_list
    }
}
