/*
 * Provides search state and history handling for presenters that drive a SearchView, and leaves
 * the request itself to the abstract requestSearch. search() assigns mSearchView from the attached
 * view, saves the keyword to history, and then calls requestSearch with keyword, page and
 * pagesize. Callbacks that read mSearchView therefore depend on search() having run first. History
 * is kept both in searchHistory and in the database through RealmMannager, and loadHotWords
 * fetches suggested words separately from any search.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.SearchEntity
import com.ixnerix.yst.entity.lesson.SearchTagEntity
import com.ixnerix.yst.ui.bridge.lesson.search.SearchView
import com.ixnerix.yst.utils.RealmMannager

abstract class SearchPresenter<T> : MvpBasePresenter<SearchView<T>>() {

    var page = 1
    val pageSize = 20
    lateinit var mSearchView: SearchView<T>

    val searchHistory = arrayListOf<String>()

    fun search(keyword: String, type: String) {
        // Throws if no view is attached, even for an empty keyword, because it runs before the
        // check.
        mSearchView = view!!

        if (TextUtils.isEmpty(keyword)) {
            return
        }
        saveSearchRecord(keyword)
        // type is passed on but not stored, so subclasses get it only through requestSearch.
        requestSearch(keyword, type, hashMapOf("keyword" to keyword,
                "page" to page, "pagesize" to pageSize))
    }

    abstract fun requestSearch(keyword: String, type: String, parame: HashMap<String, Any>)

    /**
     * 重置并根据类型搜索
     */
    fun resetAndSearch(keyword: String, type: String) {
        // Puts the next request back on the first page before searching.
        page = 1
        searchByType(keyword, type)
    }

    fun searchByType(keyword: String, type: String) {
        this.search(keyword, type)
    }


    /**
     * 获取搜索历史
     */
    fun getSearchHistory(): List<String> {
        searchHistory.clear()
        val list = RealmMannager.getInstance().findAll(SearchEntity::class.java)
        list?.reverse()
        if (list.size > 0) {
            var start = false
            val result = ArrayList<SearchEntity>()
            for (item in list) {
                if (start) {
                    result.add(item)
                } else if (item.addTime != 0L) {
                    start = true
                    result.add(item)
                }
            }
            if (list.size > 0 && list.size > 1) {
                // Orders titles newest first, so a repeated keyword saved with a fresh time lands
                // at the top.
                list.sortByDescending { it.addTime }
            }
            for (item in list) {
                searchHistory.add(item.title)
            }
        }
        // Returns at most five titles, as a sublist backed by searchHistory.
        if (searchHistory.size > 5) {
            return searchHistory.subList(0, 5)
        }
        return searchHistory
    }


    fun loadHotWords() {
        Lemon.newPost()
                .url(ApiConfig.API_SEARCH)
                .params(hashMapOf("modules" to "hotword:1"))
                .build()
                .execute(object : OnRequestObjectListener<SearchTagEntity> {
                    override fun onSuccess(entity: SearchTagEntity) {
                        // Safe calls drop the result if the view has detached.
                        view?.showSearchHints(entity.items)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showSearchNotice(errorCode, message)
                    }
                })
    }

    /**
     * 保存搜索记录
     */
    fun saveSearchRecord(s: String) {
        if (TextUtils.isEmpty(s)) return
        val history = SearchEntity(s, System.currentTimeMillis())
        // 过滤重复的搜索记录
        if (searchHistory.contains(s)) {
            // Repeats are found only among titles already in searchHistory; rows for a keyword not
            // yet loaded there are not deleted.
            searchHistory.remove(s)
            RealmMannager.getInstance().deleteByField(SearchEntity::class.java, "title", s)
        }
        searchHistory.add(s)
        RealmMannager.getInstance().save(history)
    }

    /**
     * 清除搜索历史记录
     */
    fun clearSearchRecord() {
        // searchHistory is left as it is until getSearchHistory refills it.
        RealmMannager.getInstance().deleteAll(SearchEntity::class.java)
    }
}
