/*
 * Searches either speaking items or course tasks page by page, choosing the module from the type
 * that search() stored. It handles responses the same way as the course search: first-page and
 * later-page results and errors go to different view methods, and the page advances only on
 * success.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.SearchResultEntity
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity

class SearchLessonTaskOrSpeakPresenter : BaseSearchListPresenter<SearchResultEntity>() {

    override fun buildParams(parame: HashMap<String, Any>): Map<String, Any> {
        // When type matches neither BaseSearchActivity value, no modules entry is added, and the
        // request carries only keyword, page, pagesize and type.
        if (type == BaseSearchActivity.getMedicineISpeakType()) {
            parame.put("modules", "speaking:1");
        } else if (type == BaseSearchActivity.getLessonTaskType()) {
            parame.put("modules", "coursetask:1");
        }
        return parame
    }

    override fun createFlowListener(): OnRequestFlowListener<SearchResultEntity> {
        return object : OnRequestFlowListener<SearchResultEntity> {
            override fun onSuccess(flow: FlowDataEntity<SearchResultEntity>) {
                if (view != null) {
                    if (page == 1) {
                        mSearchView.appendSearchResults(flow)
                    } else {
                        mSearchView.showSearchResults(flow)
                    }
                    // Example: after page 1 succeeds, page becomes 2, so the next search() sends
                    // page=2.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                if (view != null) {
                    if (page == 1) {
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
