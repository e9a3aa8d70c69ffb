/*
 * View contract reporting success or failure of a company settings operation.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *    公司 - 设置相关的回调接口
 *
 */
interface CompanySettingView : MvpView {

    fun showSettingFailure(code: Int, msg: String)

    fun showSettingSuccess()

}
