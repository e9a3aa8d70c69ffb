/*
 * View contract for paged bill details: first-page and further-page results, each with its own
 * failure callback.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.MoneyDetailEntity

/**
 *
 *   账单明细的回调接口
 *
 */
interface MoneyDetailView : MvpView {

    fun showDetailFailure(code: Int, msg: String)

    fun showDetails(details: FlowDataEntity<MoneyDetailEntity>)

    fun showMoreDetailFailure(code: Int, msg: String)

    /**
     * Receives pages after the first.
     */
    fun showMoreDetails(details: FlowDataEntity<MoneyDetailEntity>)

}
