/*
 * Fetches one company news article by content id from api_Company and gives it to the attached
 * view. Both callbacks do nothing if the view has detached before the response arrives. A failure
 * is passed to showNewsError with its message and response code.
 */
package com.ixnerix.yst.ui.presenter.company.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.ArticleEntity
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView

/**
 * 描述：公司资讯详情
 */
class DetailComInfoPresenter : MvpBasePresenter<ResultComNewsView<ArticleEntity>>() {
    private var request: Request? = null

    fun loadArticle(contentid: String) {
        Lemon.newPost().run {
            url(ApiConfig.api_Company)
            params(mapOf("modules" to "newscontent:1", "contentid" to contentid))
            build().run {
                request = this
                // The safe call means nothing is sent, and the view hears nothing, if build
                // returns null.
                this?.execute(object : OnRequestObjectListener<ArticleEntity> {
                    override fun onSuccess(articleEntity: ArticleEntity) {
                        getView() ?: return
                        getView()?.showNews(articleEntity)
                    }

                    override fun onFailure(responseCode: Int, message: String) {
                        getView() ?: return
                        getView()?.showNewsError(message, responseCode)
                    }
                })
            }
        }
    }

}
