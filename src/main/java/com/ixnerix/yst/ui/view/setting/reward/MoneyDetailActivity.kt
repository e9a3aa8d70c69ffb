/*
 * Two flags are shared by the scroll listener and the callbacks: loading blocks a second request
 * while one is pending, and hasMore comes from each page's reply. initData loads the first page,
 * which replaces the list, and later pages are appended. Every callback, whether success or
 * failure, clears loading so that scrolling can ask again.
 */
package com.ixnerix.yst.ui.view.setting.reward

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.MoneyDetailEntity
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.bridge.setting.MoneyDetailView
import com.ixnerix.yst.ui.presenter.setting.MoneyDetailPresenter
import kotlinx.android.synthetic.main.activity_money_detail.*

/**
 * 红包明细
 * Pages through member financelog:1; scrolling to the end asks for the next page while the last
 * reply said there is more.
 */
class MoneyDetailActivity : BaseViewStateActivity<MoneyDetailView, MoneyDetailPresenter>(), MoneyDetailView {

    private val details = ArrayList<MoneyDetailEntity>()
    private lateinit var adapter: BaseQuickAdapter<MoneyDetailEntity, BaseViewHolder>
    private var hasMore = false
    private var loading = false

    override fun createPresenter(): MoneyDetailPresenter = MoneyDetailPresenter()

    override fun getLayoutId() = R.layout.activity_money_detail

    override fun initView() {
        // Each row shows the name, created time and money exactly as the server gives them, with
        // no formatting.
        adapter = object : BaseQuickAdapter<MoneyDetailEntity, BaseViewHolder>(R.layout.adapter_money_detail, details) {
            override fun convert(helper: BaseViewHolder, item: MoneyDetailEntity) {
                helper.setText(R.id.tv_money_detail_name, item.name)
                helper.setText(R.id.tv_money_detail_time, item.created)
                helper.setText(R.id.tv_money_detail_money, item.money)
            }
        }
        rv_money_detail.layoutManager = LinearLayoutManager(this)
        rv_money_detail.adapter = adapter
        rv_money_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll with nothing left below asks for more. An upward scroll
                // (dy < 0) never triggers a request, and once hasMore is false after the last
                // page, requests stop.
                if (dy > 0 && hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    // Set before the call, so further onScrolled events during the same request do
                    // nothing.
                    loading = true
                    presenter.loadMoneyDetail()
                }
            }
        })
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("红包明细")
    }

    override fun initData() {
        // Keeping loading true during the first page stops the scroll listener from asking for a
        // next page before the first one arrives.
        loading = true
        presenter.loadFirstPage()
    }

    override fun showDetails(details: FlowDataEntity<MoneyDetailEntity>) {
        loading = false
        hasMore = details.hasMore()
        adapter.setNewData(details.items)
    }

    override fun showMoreDetails(details: FlowDataEntity<MoneyDetailEntity>) {
        loading = false
        hasMore = details.hasMore()
        adapter.addData(details.items)
    }

    override fun showDetailFailure(code: Int, msg: String) {
        loading = false
        requestErrorCheckToken(code, msg)
    }

    override fun showMoreDetailFailure(code: Int, msg: String) {
        loading = false
        // A failed next page only shows a toast. The list and hasMore are kept, so scrolling to
        // the end again retries.
        showToast(msg)
    }
}
