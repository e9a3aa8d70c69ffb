/*
 * List callbacks for items of type T; appendList and showLoadError are abstract, while every other
 * method defaults to an empty body.
 */
package com.ixnerix.yst.ui.bridge.company.vip

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.CheckLiveEntity

interface ResultFlowsView<in T> : MvpView {
    fun showList(dataList: List<T>, hasMore: Boolean) {}
    fun appendList(dataList: List<T>, hasMore: Boolean)
    fun showRefreshError(message: String, code: Int) {}
    /**
     * Implementers must allow a null CheckLiveEntity.
     */
    fun showCheckLive(entity: CheckLiveEntity?) {}
    fun showLoadError(message: String, code: Int)
    fun showStatus(visibility: Boolean, operate: Int) {}
    fun showFailure(message: String, code: Int) {}
}
