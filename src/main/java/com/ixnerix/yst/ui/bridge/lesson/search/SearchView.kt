/*
 * View contract for a search screen that receives hint strings, an aggregate search result that
 * may be null, and errors or notices with their codes.
 */
package com.ixnerix.yst.ui.bridge.lesson.search

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.SearchAllEntity

/**
 * 搜索表现层标准
 */
interface SearchView<T>:MvpView{
    fun showSearchHints(hints: List<String>)
    fun showSearchError(code:Int,message:String)
    fun showSearchNotice(code:Int,message: String)
    fun showSearchAll(searchAll: SearchAllEntity?)
}
