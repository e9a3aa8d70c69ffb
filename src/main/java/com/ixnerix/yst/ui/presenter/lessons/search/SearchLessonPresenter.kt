/*
 * Searches courses page by page through the shared list request. It adds the course module to the
 * parameters and sends results and errors to different view methods depending on the page number.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity

class SearchLessonPresenter : BaseSearchListPresenter<CourseEntity>() {

    override fun buildParams(parame: HashMap<String, Any>): Map<String, Any> {
        // Adds to the map built by search(), which already holds keyword, page and pagesize, and
        // type when one was given.
        parame.put("modules", "course:1");
        return parame
    }

    override fun createFlowListener(): OnRequestFlowListener<CourseEntity> {
        return object : OnRequestFlowListener<CourseEntity> {
            override fun onSuccess(flow: FlowDataEntity<CourseEntity>) {
                if (view != null) {
                    if (page == 1) {
                        mSearchView.appendSearchResults(flow)
                    } else {
                        mSearchView.showSearchResults(flow)
                    }
                    // Advanced only on success, so the next search() asks for the following page;
                    // a failure leaves it unchanged, so a retry asks for the same page.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                if (view != null) {
                    if (page == 1) {
                        // A failure on the first page gets the load error; later pages get the
                        // network error.
                        mSearchView.showLoadError(errorCode, message)
                    } else {
                        mSearchView.showNetworkError(errorCode, message)
                    }
                }
            }
        }


    }

    override fun getApiUrl(): String {
        return ApiConfig.API_SEARCH
    }
}
