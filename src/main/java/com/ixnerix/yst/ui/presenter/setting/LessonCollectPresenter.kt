/*
 * Pages through the user's saved course plans and deletes chosen ones, forwarding results to
 * LessonCollectView. page holds the page to ask for next, and generation marks which reload a
 * reply belongs to. refresh resets page to 1 and bumps generation, while loadMore asks for the
 * current page. Each callback compares the generation it captured at send time, so late replies
 * from before a refresh are dropped.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.ui.bridge.setting.LessonCollectView
import com.ixnerix.yst.utils.UserMannager

class LessonCollectPresenter: MvpBasePresenter<LessonCollectView>() {
    /**
     * The page to request next. It advances only after a successful reply from the current
     * generation, and only while a view is attached.
     */
    private var page = 1
    private val pageSize = 10
    /** Bumped on every reload, so responses to requests sent before it are dropped. */
    private var generation = 0

    fun refresh() {
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        page = 1
        generation += 1
        loadCourses()
    }

    fun loadMore() {
        loadCourses()
    }

    /**
     * Modules:planList
     */
    fun loadCourses() {
        val userMannager = UserMannager.getInstance()
        val requestGeneration = generation
        val map = hashMapOf<String, Any>("page" to page, "pagesize" to pageSize,
                "userid" to userMannager.getUserId(), "modules" to "planlist:2")
        Lemon.newPost()
                .url(ApiConfig.api_Course)
                .params(map)
                .build()
                .execute(object : OnRequestFlowListener<CourseEntity>{
                    override fun onSuccess(flow: FlowDataEntity<CourseEntity>) {
                        if (requestGeneration != generation) return
                        view?.apply {
                            // page still holds the page just fetched at this point. After refresh,
                            // page 1 replaces the list and page becomes 2; the next loadMore
                            // fetches page 2, appends it and moves page to 3.
                            if (page == 1) showCourses(flow) else showMoreCourses(flow)
                            page += 1
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        if (requestGeneration != generation) return
                        view?.apply {
                            // page is not advanced on failure, so the next call asks for the same
                            // page again. A failed first page goes to showListFailure, and a later
                            // one to showRefreshFailure.
                            if (page == 1) showListFailure(errorCode, message) else
                                showRefreshFailure(errorCode, message)
                        }
                    }

                })
    }

    fun deleteCourses(courseids: Set<Int>) {
        // Joins the ids with commas: {3, 7} gives "3,7,", which is trimmed to "3,7". An empty set
        // leaves nothing to trim, so deleteCharAt(-1) throws and callers must pass at least one
        // id.
        val buffer = StringBuffer()
        courseids.forEach { buffer.append("$it,") }
        buffer.deleteCharAt(buffer.length-1)
        val map = hashMapOf<String, Any> ("courseid" to buffer.toString(), "modules" to "delplan:1")
        Lemon.newPost()
                .url(ApiConfig.api_Course)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showCollectFailure(errorCode, message)
                    }

                    override fun onSuccess() {
                        view?.showCollectedIds(courseids.toMutableSet())
                    }
                })

    }
}
