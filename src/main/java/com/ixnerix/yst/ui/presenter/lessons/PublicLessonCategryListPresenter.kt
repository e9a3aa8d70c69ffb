/*
 * Pages through lesson categories under one parent category and lesson type, showing the first
 * page and appending later ones on the PublicLessonCategryListView. Call setCategory before the
 * first load, because parentId and lessonType are read when the request is built; setCategory
 * neither resets page nor fetches on its own. All fetches go through loadCategories, which shares
 * the page counter with reloadFirstPage (resets it to 1) and loadNextPage (keeps the current
 * value).
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonCategoryEntity
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonCategryListView

class PublicLessonCategryListPresenter : MvpBasePresenter<PublicLessonCategryListView>() {

    var page: Int = 1
    val pageSize: Int = 20

    /**
     * Stays -1 until setCategory is called, and is sent as is in the parentid parameter.
     */
    var parentId = -1

    var lessonType: String = ""

    fun refresh() {
        reloadFirstPage()
    }

    fun loadCategories() {

        val params = hashMapOf("parentid" to "$parentId",
                "page" to "$page",
                "pagesize" to "$pageSize",
                "type" to lessonType,
                "modules" to "childcat:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<PublicLessonCategoryEntity> {
            override fun onSuccess(flow: FlowDataEntity<PublicLessonCategoryEntity>) {
                view?.run {
                    if (page == 1) {
                        showFlowItems(flow)
                    } else
                        appendFlowItems(flow)
                    // Advanced only on success with an attached view, so a failed later page is
                    // requested again by the next loadNextPage.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    if (page == 1) {
                        showError(message, errorCode)
                    } else
                        showLoadError(message, errorCode)
                }
            }
        })

    }

    fun reloadFirstPage() {
        page = 1
        loadCategories()
    }

    fun loadNextPage() {
        loadCategories()
    }

    fun setCategory(categoryId: Int, lessonType: String) {
        parentId = categoryId
        this.lessonType = lessonType
    }
}
