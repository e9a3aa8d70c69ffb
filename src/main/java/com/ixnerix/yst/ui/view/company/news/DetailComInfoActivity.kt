/*
 * Shows a single news article as HTML in a web view wrapped in a multi-state view.
 * readIntentExtras takes the article id, initView wires retry and calls loadArticle, and the
 * presenter answers through showNews or showNewsError. onRetry repeats the load with the same id.
 */
package com.ixnerix.yst.ui.view.company.news

import android.text.TextUtils

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.news.ArticleEntity
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView
import com.ixnerix.yst.ui.presenter.company.news.DetailComInfoPresenter
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_detail_com_info.*

/**
 * [Description]: 企业新闻详情页面
 */
class DetailComInfoActivity : BaseViewStateActivity<ResultComNewsView<in ArticleEntity>, DetailComInfoPresenter>(),
        ResultComNewsView<ArticleEntity>, MultiStateView.OnRetryClick {
    // Replaced in readIntentExtras by the extra under contentIdKey; the callers must always supply it,
    // since initView and onRetry dereference it with !!.
    private var contentId: String? = "0"
    companion object {
        val contentIdKey = "contentid"
    }

    override fun getLayoutId(): Int = R.layout.activity_detail_com_info
    override fun readIntentExtras() {
       val bundle = intent.extras
       // When there are no extras or no value under the key, contentId becomes null, and the !! in
       // initView and onRetry throws.
       contentId = bundle?.getString(contentIdKey)
    }

    override fun initView() {
        setTitleBarVisible(true)
        toolbar.setup()
        article_state_view.setRetryOnClick(this)
        loadArticle(contentId!!)
    }
    override fun showNews(t: ArticleEntity) {
        // A null or empty html body is reported as request type 1 instead of showing a blank page.
        if (TextUtils.isEmpty(t.html)) {
            showNewsError("", 1)
            return
        }
        article_state_view.viewState = MultiStateView.VIEW_STATE_CONTENT
        // No base URL is given, so the HTML string is rendered directly as UTF-8 text/html.
        article_detail.loadDataWithBaseURL(null, t.html, "text/html", "utf-8", null)
    }


    override fun showNewsError(msg: String, requestType: Int) {
        article_state_view.setErrorState(requestType,msg)
    }
    override fun onDestroy() {
        // Destroys the web view before the base class teardown.
        article_detail.destroyWebView()
        super.onDestroy()
    }
    override fun onRetry() {
        loadArticle(contentId!!)
    }

    // Each load switches to the loading state before asking the presenter, so a retry replaces the
    // error view.
    private fun loadArticle(contentId: String){
        article_state_view.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.loadArticle(contentId) // 文章id
    }

    override fun createPresenter(): DetailComInfoPresenter = DetailComInfoPresenter()

}
