/*
 * View contract for the reward summary and WeChat information. Refresh completion is signalled
 * separately from the summary data.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.RewardSummaryEntity
import com.ixnerix.yst.entity.setting.member.WechatInfo

/**
 *
 *   获取福利摘要，获取微信信息的回调接口
 *
 */
interface MineRewardView : MvpView {

    fun showRewardFailure(code: Int, msg: String)

    /**
     * Takes no data and only marks that the refresh finished.
     */
    fun showRewardRefreshed()

    fun showRewardSummary(summary: RewardSummaryEntity)

    fun showWechatInfo(data: WechatInfo)

}
