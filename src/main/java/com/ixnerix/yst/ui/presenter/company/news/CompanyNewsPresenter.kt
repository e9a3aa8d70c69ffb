/*
 * Loads the company news list page by page from api_Company and passes each page to the attached
 * view. The page counter advances only after a success while a view is attached, so refresh starts
 * again from page 1 and loadNextPage continues from the last page that loaded. The most recent
 * request is kept so cancelRequest can stop it.
 */
package com.ixnerix.yst.ui.presenter.company.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.news.NewsEntity
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView

class CompanyNewsPresenter : MvpBasePresenter<ResultComNewsView<NewsEntity>>() {
    private var page = 1
    private val pageSize = 20
    /**
     * Only the latest request is held; starting another load replaces it, so cancelRequest cannot
     * cancel an earlier one.
     */
    private var request: Request? = null

    fun cancelRequest() {
        request?.cancel()
    }

    fun loadNextPage() {
        loadNews()
    }

    fun refresh() {
        page = 1
        loadNews()
    }

    fun loadNews() {
        var params = mapOf<String, Any>("modules" to "newslist:1", "page" to page, "pagesize" to pageSize)

        Lemon.newPost().run {
            url(ApiConfig.api_Company)
            params(params)
            build().run {
                request = this
                this!!.execute(object : OnRequestObjectListener<NewsEntity> {
                    override fun onSuccess(objcet: NewsEntity) {
                        // Returns before page++ when the view has gone, so the page counter does
                        // not move.
                        getView() ?: return
                        getView()?.showNews(objcet)
                        page++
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
