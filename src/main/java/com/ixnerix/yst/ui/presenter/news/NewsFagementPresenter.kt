/*
 * Pages through the articles of one category. Each load posts the category, the screen width and
 * height, the current page and the page size to the article endpoint. Only a non-null result
 * advances the page counter. refresh cancels the held request and restarts at page 1, while
 * loadMore asks for the next page of the same category.
 */
package com.ixnerix.yst.ui.presenter.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.LessonNewsEntity
import com.ixnerix.yst.ui.bridge.news.ResultObjectView
import yst.vodjk.library.utils.AppUtil
import java.util.LinkedHashMap

class NewsFagementPresenter : MvpBasePresenter<ResultObjectView<@JvmSuppressWildcards LessonNewsEntity>>(){
    /**
     * Next page to request, counting from 1; after two successful loads it is 3.
     */
    private var page = 1
    private val pageSize= 20
    var request: Request? = null

    fun refresh(cateId : Int){
        cancelRequest()
        page = 1
        loadArticles(cateId)
    }

    fun loadArticles(cateId  : Int){
        val params = LinkedHashMap<String,Any>().apply {
            put("modules","slider:1,scroll:1,flow:1")
            put("catid",cateId.toString())
            put("width", AppUtil.getScreenWidth().toString())
            put("height",AppUtil.getScreenHeight().toString())
            // page and pagesize go in as numbers, while the other values are sent as strings.
            put("page",page)
            put("pagesize",pageSize)
        }
        val listener= object :OnRequestObjectListener<LessonNewsEntity>{
            override fun onSuccess(entity: LessonNewsEntity?) {
                if(view == null){
                    return
                }
                if(entity == null){
                    return
                }
                view?.showResult(entity)
                // The page advances only after a result is shown, so a failed or null load makes
                // the next loadMore retry the same page.
                page ++
            }

            override fun onFailure(errorCode: Int, message: String) {
                if(view == null){
                    return
                }
                view?.showFailure(message,errorCode)
            }
        }

        // Each call overwrites request, so cancelRequest reaches only the most recent one.
        request = Lemon.newPost().apply {
            url(ApiConfig.api_Article)
            params(params)
        }.build()
        request?.execute(listener)
    }

    fun loadMore(cateId:Int){
        loadArticles(cateId)
    }

    fun cancelRequest(){
        request?.cancel()
    }
}
