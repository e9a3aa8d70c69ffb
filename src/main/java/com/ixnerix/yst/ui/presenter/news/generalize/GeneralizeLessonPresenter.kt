/*
 * Pages through the promoted-course list. The page field is the shared state: refresh and
 * resetAndLoad set it to 1, loadMore reuses it, and a successful reply advances it. Its value when
 * a reply arrives decides whether the view replaces or appends its list, and which failure
 * callback runs.
 */
package com.ixnerix.yst.ui.presenter.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.GeneralizeLessonEntity
import com.ixnerix.yst.ui.bridge.news.generalize.GeneralizeLessonView

/**
 * 推广的课程列表
 */
class GeneralizeLessonPresenter : MvpBasePresenter<GeneralizeLessonView>() {
    /**
     * Next page to request, counted from 1. A failure leaves it unchanged, so a retry asks for the
     * same page.
     */
    private var page = 1
    private val pageSize = 10

    fun refresh() {
        resetAndLoad()
    }

    fun loadMore() {
        loadPage()
    }

    fun resetAndLoad() {
        page = 1
        loadPage()
    }

    fun loadPage() {
        val data = hashMapOf<String, Any>("page" to page, "pagesize" to pageSize, "modules" to "search:1")
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Promote)
            params(data)
        }
        request.build().execute(object : OnRequestFlowListener<GeneralizeLessonEntity> {
            override fun onSuccess(flow: FlowDataEntity<GeneralizeLessonEntity>) {
                view?.apply {
                    if (page == 1) {
                        showLessons(flow)
                    } else {
                        showMoreLessons(flow)
                    }
                    // This runs inside view?.apply, so the page only advances when a view is
                    // attached. For example, after page 1 succeeds, the next loadMore requests
                    // page 2.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    if (page == 1) {
                        showLessonFailure(errorCode, message)
                    } else {
                        showLoadMoreFailure(errorCode, message)
                    }
                }
            }
        })
    }
}
