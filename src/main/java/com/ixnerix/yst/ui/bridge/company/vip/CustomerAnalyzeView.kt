/*
 * Receives analysis data of type T with an Int share_flag, or an error.
 */
package com.ixnerix.yst.ui.bridge.company.vip

import com.hannesdorfmann.mosby.mvp.MvpView

interface CustomerAnalyzeView<T>: MvpView {
    fun showAnalyze(data: T, share_flag: Int)
    fun showError(code: Int, message: String)
}
