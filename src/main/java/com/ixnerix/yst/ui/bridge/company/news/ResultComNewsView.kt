/*
 * Receives a news value of type T, or a coded error.
 */
package com.ixnerix.yst.ui.bridge.company.news

import com.hannesdorfmann.mosby.mvp.MvpView

interface ResultComNewsView<in T> : MvpView {
    fun showNews(newsEntity: T)
    fun showNewsError(message: String, code: Int)
}
