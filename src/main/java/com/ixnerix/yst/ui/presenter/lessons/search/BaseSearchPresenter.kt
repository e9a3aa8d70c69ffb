/*
 * Holds the shared search logic for presenters that drive a BaseSearchView: paging state, keyword
 * history kept through RealmMannager, hot-word loading, and entry points that pass requests to
 * overridable hooks. Paged searches go from search() to requestSearch, and keyword-only searches
 * go from searchByKeyword() to requestEntitySearch; both hooks do nothing unless overridden.
 * Either entry point must run before any callback reads mSearchView, because each assigns that
 * field from the attached view. History lives both in the searchHistory list and in the database,
 * and saveSearchRecord keeps them in step for repeated keywords.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.SearchEntity
import com.ixnerix.yst.entity.lesson.SearchTagEntity
import com.ixnerix.yst.ui.bridge.lesson.search.BaseSearchView
import com.ixnerix.yst.utils.RealmMannager

abstract class BaseSearchPresenter<T> : MvpBasePresenter<BaseSearchView<T>>() {

    /**
     * Page number sent with the next search; resetPage and resetAndSearch set it back to 1.
     */
    var page = 1
    val pageSize = 20
    lateinit var mSearchView: BaseSearchView<T>
    var type: String? = null

    /**
     * In-memory history titles, refilled by getSearchHistory and checked by saveSearchRecord to
     * detect repeats.
     */
    val searchHistory = arrayListOf<String>()


    /**
     * 重置页数
     */
    fun resetPage() {
        page = 1
    }

    /**
     * 重置并根据类型搜索
     */
    fun resetAndSearch(keyword: String, type: String) {
        page = 1
        searchByType(keyword, type)
    }

    /**
     * 获取搜索历史
     */
    fun getSearchHistory(): List<String> {
        val list =  RealmMannager.getInstance().findAll(SearchEntity::class.java)
        list?.reverse()
        searchHistory.clear()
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
                // Newest first by addTime, so a keyword re-saved by saveSearchRecord with a fresh
                // time moves to the top.
                list.sortByDescending { it.addTime }
            }
            for (item in list) {
                searchHistory.add(item.title)
            }
        }
        // Caps the result at five titles; the returned sublist is backed by searchHistory.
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
                        // Safe calls skip the update when no view is attached by the time the
                        // response arrives.
                        view?.showHotWords(entity.items)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showEmptyResult(errorCode, message)
                    }
                })
    }


    /**
     * 搜索
     * @param keyword 关键字
     * @param type 类别
     */
    fun search(keyword: String, type: String?) {
        // The !! throws if no view is attached, and it runs before the empty check, so even an
        // empty keyword needs a view.
        mSearchView = view!!
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        saveSearchRecord(keyword)
        // Stored so that subclass hooks such as buildParams can read it.
        this.type = type
        // Example: keyword "abc" on the first page sends keyword=abc, page=1, pagesize=20.
        requestSearch(keyword, type, hashMapOf("keyword" to keyword,
                "page" to page, "pagesize" to pageSize))
    }


    /**
     * By default does nothing; list presenters override it to send the request.
     */
    open fun requestSearch(keyword: String, type: String?, parame: HashMap<String, Any>) {

    }

    /**
     * 按关键字搜索
     */
    open fun requestEntitySearch(keyword: String, parame: HashMap<String, String>) {

    }


    /**
     * 根据类型搜索
     */
    fun searchByType(keyword: String, type: String) {
        this.search(keyword, type)
    }

    /**
     * 保存搜索记录
     */
    fun saveSearchRecord(s: String) {
        if (TextUtils.isEmpty(s)) return
        val history = SearchEntity(s, System.currentTimeMillis())
        // 过滤重复的搜索记录
        if (searchHistory.contains(s)) {
            searchHistory.remove(s)
            RealmMannager.getInstance().deleteByField(SearchEntity::class.java, "title", s)
        }
        searchHistory.add(s)
        RealmMannager.getInstance().save(history)
    }

    /**
     * 根据关键字搜索
     */
    fun searchByKeyword(keyword: String) {
        mSearchView = view!!
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        // Unlike search(), sends only the keyword, with no paging and no history record.
        requestEntitySearch(keyword, hashMapOf("keyword" to keyword))
    }

    /**
     * 清除搜索历史记录
     */
    fun clearSearchRecord() {
        // Only the database rows are removed; searchHistory keeps its titles until the next
        // getSearchHistory call.
        RealmMannager.getInstance().deleteAll(SearchEntity::class.java)
    }

}
