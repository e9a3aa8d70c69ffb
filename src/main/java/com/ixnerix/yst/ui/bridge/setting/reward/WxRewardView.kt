/*
 * View contract for the WeChat reward screen: loading shown and hidden, the fetched WechatInfo, or
 * an empty state.
 */
package com.ixnerix.yst.ui.bridge.setting.reward

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.member.WechatInfo

interface WxRewardView : MvpView {
    fun showLoading()
    fun showWechatInfo(info: WechatInfo)
    fun hideLoading()
    fun showEmpty()
}
