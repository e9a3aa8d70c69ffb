/*
 * Generic single-result view contract; because T is declared `in`, a ResultObjectView<Any> can
 * stand where a ResultObjectView<String> is expected.
 */
package com.ixnerix.yst.ui.bridge.news

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *    返回数据为对象类型的回调
 *
 */
interface ResultObjectView<in T : Any> : MvpView {

    fun showResult(result: T)

    fun showFailure(msg: String, code: Int)

}
