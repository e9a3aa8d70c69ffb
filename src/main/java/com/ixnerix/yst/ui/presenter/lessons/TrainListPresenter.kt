/*
 * Loads a paged course list from the course endpoint and hands each page to the TrainListView,
 * replacing the list for page 1 and appending for later pages. refresh and reload reset page to 1,
 * while loadMore asks for whatever page is current. page only advances after a successful
 * response, so a failed loadMore asks for the same page again. Each request takes a sequence
 * number from lastRequest, and a success from anything but the newest request is ignored.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.ui.bridge.lesson.TrainListView
import com.ixnerix.yst.utils.UserMannager

class TrainListPresenter:MvpBasePresenter<TrainListView>() {
    /**
     * Sent as catid whenever it is zero or more, including the default 0; a negative value such as
     * -1 leaves catid out.
     */
    var categoryId:Int = 0
    private val pageSize=20
    private var page = 1
    private var lastRequest = 0
    var refreshing=false

    fun refresh(showProgressDailog:Int,filterType: String) {
        refreshing=true
        reload(showProgressDailog,filterType)
    }

    fun reload(showProgressDailog:Int,filterType: String) {
        page=1
        loadCourses(showProgressDailog,filterType)
    }

    fun loadMore(showProgressDailog: Int,filterType: String) {
        loadCourses(showProgressDailog,filterType)
    }

    private fun loadCourses(finished:Int,type:String) {
        val params = hashMapOf("type" to type, "page" to page,
                "pagesize" to pageSize, "userid" to UserMannager.getInstance().userId, "modules" to "search:3")
        // With the default categoryId 0 this is true, so catid=0 is sent unless the caller sets a
        // negative id.
        if (categoryId>-1) {
            params["catid"]=categoryId
        }
        // 0 means no finished filter; any other value is sent as text, e.g. 2 becomes "2".
        if (finished!=0) {
            params["finished"]=finished.toString()
        }
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course);
        call.params(params)
        // Both values are captured before the asynchronous call, so the callback sees the page and
        // sequence number this request was sent with, not later changes.
        val requestPage = page
        val request = ++lastRequest
        call.build().execute(object : OnRequestFlowListener<CourseEntity> {
            override fun onSuccess(flow: FlowDataEntity<CourseEntity>) {
                // A response to any but the latest request is stale and is dropped.
                if (request != lastRequest) return
                view?.run {
                    if (requestPage == 1) {
                        showFlowItems(flow)
                    } else {
                        appendFlowItems(flow)
                    }
                    // The next page comes from the page this response answered: a page 1 response
                    // sets page to 2, so the next loadMore asks for page 2.
                    page = requestPage + 1
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    // This reads the current page, not requestPage: while page is still 1 the full
                    // load error is shown, otherwise the lighter failure for a later page.
                    if (page == 1) {
                        showLoadError(errorCode, message)
                    } else {
                        showFailure(errorCode,message)
                    }
                }
            }
        })
    }
}
