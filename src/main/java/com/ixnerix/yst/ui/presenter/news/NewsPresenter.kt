/*
 * Fetches navigation data with a POST to the start endpoint asking for the nav module, and
 * forwards the Nav entity or the error code and message to the NewsView.
 */
package com.ixnerix.yst.ui.presenter.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.start.Nav
import com.ixnerix.yst.ui.bridge.news.NewsView

class NewsPresenter : MvpBasePresenter<NewsView>() {

    fun loadNav(){
        Lemon.newPost().apply {
            url(ApiConfig.api_Start)
            params(mapOf(
                    "modules" to "nav:1"
            ))
        }.build().execute(object :OnRequestObjectListener<Nav>{
            override fun onSuccess(entity: Nav) {
               // The safe call skips the update when no view is attached, in place of the explicit
               // checks used elsewhere.
               view?.showNav(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
               view?.showFailure(errorCode,message)
            }
        })
    }
}
