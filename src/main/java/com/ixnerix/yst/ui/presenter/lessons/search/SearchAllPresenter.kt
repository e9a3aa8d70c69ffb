/*
 * Fetches a combined preview of courses, course tasks and speaking items for a keyword, and passes
 * either the result or the error to the search view.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.SearchAllEntity

class SearchAllPresenter : SearchPresenter<SearchAllEntity>() {

    override fun requestSearch(keyword: String, type: String, parame: HashMap<String, Any>) {
        // Builds its own map and ignores parame and type: it asks for three results per module and
        // sends no page, so paging state has no effect here.
        var entity = hashMapOf<String, Any>("keyword" to keyword, "pagesize" to 3)
        entity.put("modules", "course:1,coursetask:1,speaking:1");
        Lemon.newPost()
                .url(ApiConfig.API_SEARCH)
                .params(entity)
                .build().execute(object : OnRequestObjectListener<SearchAllEntity> {
            override fun onSuccess(entity: SearchAllEntity) {
                // mSearchView was set by search(); the view check skips updates after the view
                // detaches.
                if (view != null) {
                    mSearchView.showSearchAll(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                if (view != null) {
                    mSearchView.showSearchError(errorCode, message)
                }
            }
        })
    }

}
