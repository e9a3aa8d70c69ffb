/*
 * Loads one article by content ID with a GET to ApiConfig.api_Article, requesting only the content
 * module, and passes the parsed ArticleEntity to the view. Failures go straight to showFailure
 * with the message first and the code second.
 */
package com.ixnerix.yst.ui.presenter.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.ArticleEntity
import com.ixnerix.yst.ui.bridge.news.ResultObjectView

class DetailArticlePresenter : MvpBasePresenter<ResultObjectView<ArticleEntity>>() {

    fun loadArticle(contentId :String){

        val map = mapOf(
                "modules" to "content:1",
                "contentid" to contentId
        )

        Lemon.newGet().apply {
            url(ApiConfig.api_Article)
            params(map)
        }.build().execute(object :OnRequestObjectListener<ArticleEntity>{
            override fun onSuccess(entity: ArticleEntity?) {
                // A null entity is dropped silently, so in that case the view receives neither a
                // result nor a failure.
                if(entity != null) {
                    view?.showResult(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showFailure(message,errorCode)
            }
        })
    }
}
