/*
 * Generic Mosby view contract for paged search screens, where results arrive as FlowDataEntity
 * pages that are either shown fresh or appended.
 */
package com.ixnerix.yst.ui.bridge.lesson.search

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity

interface BaseSearchView<T>:MvpView{
    /**
     * Every method here has an empty default body, so implementers override only the callbacks
     * they need and the rest do nothing.
     */
    fun showSearchItem(item:T?){}
    fun showSearchResults(flow:FlowDataEntity<T>){}
    fun appendSearchResults(flow: FlowDataEntity<T>){}
    fun showHotWords(list:List<String>){}
    fun showRequestError(errorCode:Int,msg:String){}
    fun showEmptyResult(errorCode:Int,msg:String){}
    fun showNetworkError(errorCode:Int,msg:String){}
    fun showLoadError(errorCode: Int,msg: String){}

}
