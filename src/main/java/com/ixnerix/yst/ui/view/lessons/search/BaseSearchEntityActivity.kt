/*
 * Search screen base that routes content and presenter creation to entity-specific factories and
 * implements doSearch. It drops empty keywords and checks the phone format in MOLIBE mode. It then
 * hides the keyboard, shows the loading state and asks the presenter to search.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.view.View
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchEntityPresenter
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchPresenter

abstract class BaseSearchEntityActivity<T> : BaseSearchActivity<T>() {

    /**
     * Its own view cache, used instead of the base class's through the findCachedView override
     * below.
     */
    var entityViewCache: HashMap<Int, View>? = null

    override fun createContentView(): View {
        return createEntityView()
    }

    override fun createSearchPresenter(): BaseSearchPresenter<T> {
        return createEntityPresenter()
    }

    abstract fun createEntityView(): View

    abstract fun createEntityPresenter(): BaseSearchEntityPresenter<T>

    override fun doSearch(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        // In MOLIBE mode, a keyword that fails isMobile shows a toast and no search starts.
        if (inputMode == BaseSearchActivity.InputMode.MOLIBE) {
            if (!keyword.isMobile()) {
                showToast("请输入正确的手机号码")
                return
            }
        }
        hideKeyboard()
        stateView.setStateLoading()
        presenter.searchByKeyword(keyword)
    }

    override fun findCachedView(viewId: Int): View {
        if (entityViewCache == null) {
            entityViewCache = HashMap()
        }
        val view = entityViewCache?.get(viewId)
        val findView = if (view == null) {
            entityViewCache?.put(viewId, findViewById(viewId))
            entityViewCache?.get(viewId)
        } else view
        return findView!!
    }
}
