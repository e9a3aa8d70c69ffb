/*
 * Shows a paged news list inside a pull-to-refresh layout and a multi-state view, loading pages
 * through CompanyNewsPresenter. initView sets the toolbar title, wires the adapter, the refresh
 * listener and retry, then starts the first refresh. The presenter answers through showNews or
 * showNewsError. The refreshing flag, set before every request, tells showNews whether to replace
 * the list or append to it, and hasMore from the last page decides whether load-more asks for the
 * next page. onDestroy cancels pending requests before the base teardown.
 */
package com.ixnerix.yst.ui.view.company.news

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.news.NewsEntity
import com.ixnerix.yst.entity.lesson.LessonItem
import com.ixnerix.yst.ui.adapter.NewsAdapter
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView
import com.ixnerix.yst.ui.presenter.company.news.CompanyNewsPresenter
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_company_news.*

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * [Description]: 企业新闻
 */
class CompanyNewsActivity : BaseViewStateActivity<ResultComNewsView<in NewsEntity>, CompanyNewsPresenter>(), AdapterView.OnItemClickListener,MultiStateView.OnRetryClick, ResultComNewsView<NewsEntity> {
    /**
     * Copied from each page's isHasMore in showNews. It starts false, so a load-more before any
     * page arrives ends with the no-more toast.
     */
    private var hasMore: Boolean = false
    /**
     * True for the initial load, pull-to-refresh and retry, and false for load-more. It must be
     * set before the presenter call, because showNews reads it when the result comes back.
     */
    private var refreshing: Boolean = true
    private var adapter : NewsAdapter? = null
    companion object {
        /**
         * Key of the optional String extra that overrides the default toolbar title.
         */
        val titleExtraKey = "title"
    }
    override fun getLayoutId(): Int = R.layout.activity_company_news
    override fun initData() {

    }
    override fun initView() {
        toolbar.setup()
        intent.run {
            if(null == extras){
                toolbar.setTitleText(getString(R.string.company_news_title))
            }else{
                // If extras exist but hold no value under the key, getString falls back to the
                // default resource title.
                val title : String = extras?.getString(titleExtraKey, getString(R.string.company_news_title)) ?: ""
                toolbar.setTitleText(title)
            }
        }

        adapter = NewsAdapter(this, ArrayList(),R.layout.adapter_news)
        company_news.adapter = adapter
        company_news.onItemClickListener  = this
        company_news_refresh_news.setMaterialRefreshListener(refreshListener)
        msv_company_stateNews.setRetryOnClick(this)
        refreshing = true
        presenter.refresh()
    }

    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Re-enables load-more, since an exhausted list switched it off in onRefreshLoadMore.
            company_news_refresh_news.setLoadMore(true)
            refreshing = true
            presenter.refresh()
        }
        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            refreshing = false
            // hasMore describes the last page received, so when it is false the request is skipped
            // and the layout is told loading is over.
            if (hasMore) {
                presenter.loadNextPage()
            } else {
                company_news_refresh_news.isOver()
                company_news_refresh_news.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
        override fun onfinish() {
            super.onfinish()
        }
    }

    override fun onDestroy() {
        // Cancels outstanding presenter requests before the base class tears down.
        presenter.cancelRequest()
        super.onDestroy()
    }

    override fun createPresenter(): CompanyNewsPresenter = CompanyNewsPresenter()

    override fun showNewsError(msg: String, requestType: Int) {
        company_news_refresh_news.isOver()

        // The error state is set first. For request type 2, which showNews uses for an empty first
        // page, the empty-news image is then applied.
        msv_company_stateNews.setErrorState(requestType,msg)

        if(requestType == 2){
            msv_company_stateNews.setEmptyState(R.mipmap.icon_empty_news)
        }
    }

    override fun showNews(t: NewsEntity) {
        // Content state is shown up front. An empty refresh page then switches it to the
        // error/empty state.
        msv_company_stateNews.viewState = MultiStateView.VIEW_STATE_CONTENT
        company_news_refresh_news.isOver()
        // An empty page goes to the error path on a refresh; on load-more the list stays.
        if (ListUtils.isEmpty(t.items))  {
            if (refreshing) {
                showNewsError("", 2)
            }
        } else{
            if (refreshing) {
                adapter?.run {
                    // On refresh the old rows are cleared before appending. For example, 20 rows
                    // followed by a refresh returning 10 shows 10 rows, and a following load-more
                    // of 10 gives 20.
                    clear()
                }
            }

            adapter?.run {
                appendToList(t.items)
            }
        }
        // Updated even for an empty page, so an empty result with isHasMore false stops further
        // load-more.
        this.hasMore = t.isHasMore
    }
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Only LessonItem rows open the detail screen, with their contentid passed as a String
        // under DetailComInfoActivity.contentIdKey. Any other item type is ignored.
        val item = parent.adapter.getItem(position)
        if(null != item){
            if(item is LessonItem){
                val bundle =  Bundle().apply {
                    putString(DetailComInfoActivity.contentIdKey,"${item.contentid}")
                }
                openActivity(bundle,DetailComInfoActivity::class.java)
            }
        }
    }

    override fun onRetry() {
        // Retry shows the loading state and starts again from the first page, replacing the list.
        msv_company_stateNews.viewState = MultiStateView.VIEW_STATE_LOADING
        refreshing = true
        presenter.refresh()
    }
}
