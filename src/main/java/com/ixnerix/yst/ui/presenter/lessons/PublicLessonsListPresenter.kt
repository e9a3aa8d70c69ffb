/*
 * Loads a paged list of courses: either the courses of one section, or public courses optionally
 * filtered by category and finished state. The filters live in private fields set by setters;
 * setCategoryId and setSectionId only store values, while setFinished also restarts from page 1.
 * All fetches share page: reloadFirstPage resets it, loadNextPage keeps it, and a successful
 * response advances it after choosing whether to replace or append.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsListView
import com.ixnerix.yst.utils.UserMannager

class PublicLessonsListPresenter : MvpBasePresenter<PublicLessonsListView>() {

    private var categoryId: Int = -1
    private var sectionId: Int = -1
    var page: Int = 1
    val pageSize:String = "20"

    /**
     * Sent only when a category filter is set. setFinished stores it and reloads the first page.
     */
    private var finished: Int = 0

    fun refresh(){
        reloadFirstPage()
    }

    fun reloadFirstPage(){
        page = 1
        loadCourses()
    }


    fun loadCourses() {

        val params = hashMapOf(
                "page" to "$page",
                "pagesize" to pageSize,
                "userid" to UserMannager.getInstance().userId
        )
        // A set section takes precedence, and categoryId and finished are then not sent at all.
        // Otherwise, with categoryId 4 and finished 1 for example, the request carries type public
        // plus catid 4 and finished 1.
        if (sectionId != -1) {
            params["sectionid"] = "$sectionId"
            params["modules"] = "sectionmore:2"
        } else {
            params["type"] = "public"
            params["modules"] = "search:3"
            if (categoryId != -1) {
                params["finished"] = "$finished"
                params["catid"] = "$categoryId"
            }
        }
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<CourseEntity> {
            override fun onSuccess(flow: FlowDataEntity<CourseEntity>) {
                view?.run {
                    if (page == 1) {
                        showFlowItems(flow)
                    } else
                        appendFlowItems(flow)
                    page ++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    if (page == 1) {
                        showError(message, errorCode)
                    } else
                        showFailure(message, errorCode)
                }
            }
        })
    }

    fun loadNextPage() {
        loadCourses()
    }

    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }

    fun setSectionId(id: Int) {
        this.sectionId = id
    }

    fun setFinished(finished: Int) {
        this.finished = finished
        this.refresh()
    }
}
