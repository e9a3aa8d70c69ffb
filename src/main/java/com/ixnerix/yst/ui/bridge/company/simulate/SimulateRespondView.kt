/*
 * Every method has an empty default body, so implementers override only what they need and the
 * rest do nothing.
 */
package com.ixnerix.yst.ui.bridge.company.simulate

import com.hannesdorfmann.mosby.mvp.MvpView

interface SimulateRespondView<in T> : MvpView {
    fun showError(message: String, code: Int) {}

    fun showResult(result: T?) {}

    fun showList(list: List<T>, hasMore: Boolean) {}

    fun showEmptyState() {}
}
