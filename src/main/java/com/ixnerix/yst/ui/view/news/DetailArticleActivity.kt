/*
 * Shows one article in a WebView behind a multi-state container. The content id comes from the
 * launch extras. initData puts the view in its loading state and asks the presenter for the
 * article, and the presenter answers with showResult or showFailure. Retry simply runs initData
 * again.
 */
package com.ixnerix.yst.ui.view.news

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.news.ArticleEntity
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.bridge.news.ResultObjectView
import com.ixnerix.yst.ui.presenter.news.DetailArticlePresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_detail_article.*

/**
 * 资讯文章详情（article content:1）
 */
class DetailArticleActivity : BaseViewStateActivity<ResultObjectView<ArticleEntity>, DetailArticlePresenter>(), ResultObjectView<ArticleEntity>, MultiStateView.OnRetryClick {
    companion object {
        /**
         * Extra key for the article's content id.
         */
        fun getKeyId() = "contentid"
    }

    private var contentId: String = ""

    override fun createPresenter(): DetailArticlePresenter = DetailArticlePresenter()

    override fun getLayoutId(): Int = R.layout.activity_detail_article

    override fun initView() {
        // A missing id is kept as an empty string and still passed to the presenter.
        contentId = intent.extras?.getString(getKeyId()) ?: ""
        msv_detail_article.setRetryOnClick(this)
    }

    override fun initData() {
        msv_detail_article.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadArticle(contentId)
    }

    override fun onRetry() {
        initData()
    }

    override fun showResult(result: ArticleEntity) {
        msv_detail_article.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // The article HTML is loaded with no base URL. A null body shows an empty page.
        wv_detail_article.loadDataWithBaseURL(null, result.html ?: "", "text/html", "utf-8", null)
    }

    override fun showFailure(msg: String, code: Int) {
        msv_detail_article.setErrorState(code, msg)
        // Besides showing the error state, the code and message go to requestErrorCheckToken.
        requestErrorCheckToken(code, msg)
    }

    override fun onDestroy() {
        // The WebView is torn down before the activity's own destruction.
        wv_detail_article.destroyWebView()
        super.onDestroy()
    }
}
