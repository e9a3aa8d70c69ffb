/*
 * View contract reporting whether a reward withdrawal succeeded or failed.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *   奖励提现的回调接口
 *
 */
interface RewardExtractView : MvpView {

    fun showExtractFailure(code: Int, msg: String)

    fun showExtractSuccess()

}
