/*
 * Shows news categories as tabs with one NewsFragment page each. initData sets the loading state
 * and asks the presenter for the navigation data. showNav builds the pager from its items, and
 * showFailure shows the error. Retry reruns initData.
 */
package com.ixnerix.yst.ui.view.news

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.start.Nav
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.bridge.news.NewsView
import com.ixnerix.yst.ui.presenter.news.NewsPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_news.*

/**
 * 行业资讯：start nav:1 的分类，每个分类一页 NewsFragment
 */
class NewsActivity : BaseViewStateActivity<NewsView, NewsPresenter>(), NewsView, MultiStateView.OnRetryClick {

    override fun createPresenter(): NewsPresenter = NewsPresenter()

    override fun getLayoutId(): Int = R.layout.activity_news

    override fun initView() {
        toolbar?.setTitleText(getString(R.string.txt_industry_news))
        msv_news.setRetryOnClick(this)
    }

    override fun initData() {
        msv_news.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadNav()
    }

    override fun onRetry() {
        initData()
    }

    override fun showNav(nav: Nav?) {
        msv_news.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        val creator = FragmentPagerItems.with(this)
        // Each nav item becomes a tab titled with its title, and its catid is passed to the page
        // as "indexCatId". A null nav or null item list gives an empty pager.
        nav?.items?.forEach {
            creator.add(it.title, NewsFragment::class.java, Bundler().putInt("indexCatId", it.catid).get())
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, creator.create())
        vp_news.adapter = adapter
        // Setting the limit to the page count keeps every created page alive while the user moves
        // between tabs.
        vp_news.offscreenPageLimit = adapter.count
        // The tab strip is attached only after the pager has its adapter.
        stl_news.setViewPager(vp_news)
    }

    override fun showFailure(code: Int, msg: String) {
        msv_news.setErrorState(code, msg)
        requestErrorCheckToken(code, msg)
    }
}
