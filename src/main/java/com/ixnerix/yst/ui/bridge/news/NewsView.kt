/*
 * View contract for the news tab's navigation data or its failure.
 */
package com.ixnerix.yst.ui.bridge.news

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.start.Nav

/**
 *
 *    资讯tab的回调接口
 *
 */
interface NewsView : MvpView {

    /**
     * Nav may be null, so implementers must handle a missing value.
     */
    fun showNav(nav: Nav?)

    fun showFailure(code: Int, msg: String)

}
