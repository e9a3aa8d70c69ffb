/*
 * Reloads the summary on every onResume, so coming back from a withdrawal screen shows the new
 * balance; showRewardRefreshed also starts a reload. The last summary is kept in a field and
 * supplies the balance passed to both withdrawal screens. Presenter results come back through the
 * MineRewardView callbacks.
 */
package com.ixnerix.yst.ui.view.setting.reward

import android.content.Intent
import android.os.Bundle
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.RewardSummaryEntity
import com.ixnerix.yst.entity.setting.member.WechatInfo
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.bridge.setting.MineRewardView
import com.ixnerix.yst.ui.presenter.setting.MineRewardPresenter
import kotlinx.android.synthetic.main.activity_mine_reward.*

/**
 * 我的红包
 * Shows the reward summary (member financesummary:1) and leads to the money log and to withdrawal
 * to WeChat (RewardWxActivity, "info") or to the bank card (RewardBankActivity, balance key).
 */
class MineRewardActivity : BaseViewStateActivity<MineRewardView, MineRewardPresenter>(), MineRewardView {

    private var summary: RewardSummaryEntity? = null

    override fun createPresenter(): MineRewardPresenter = MineRewardPresenter()

    override fun getLayoutId() = R.layout.activity_mine_reward

    override fun initView() {
        tv_mreward_detail.setOnClickListener {
            openActivity(MoneyDetailActivity::class.java)
        }
        btn_mreward_wechat.setOnClickListener {
            // Before the first summary arrives, the balance sent is "0.0". The first two
            // WechatInfo arguments are given as empty strings.
            val info = WechatInfo("", "", summary?.balance ?: "0.0")
            startActivity(Intent(this, RewardWxActivity::class.java).putExtras(Bundle().apply { putSerializable("info", info) }))
        }
        btn_mreward_bank.setOnClickListener {
            val bundle = Bundle()
            // The balance arrives as a string. "12.50" becomes 12.5, while text that is not a
            // number, or a missing summary, gives 0.0.
            bundle.putDouble(RewardBankActivity.balanceKey, summary?.balance?.toDoubleOrNull() ?: 0.0)
            openActivity(bundle, RewardBankActivity::class.java)
        }
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("我的红包")
    }

    override fun onResume() {
        super.onResume()
        presenter.loadRewardSummary()
    }

    override fun showRewardSummary(summary: RewardSummaryEntity) {
        this.summary = summary
        tv_mreward_balance.text = summary.balance
        tv_mreward_total.text = "累计红包：￥" + summary.total
        tv_mreward_minimum.text = "满￥" + summary.minimum + "可提现"
    }

    override fun showRewardFailure(code: Int, msg: String) {
        requestErrorCheckToken(code, msg)
    }

    override fun showRewardRefreshed() {
        presenter.loadRewardSummary()
    }

    override fun showWechatInfo(data: WechatInfo) {
        // This uses the same "info" key as the WeChat button, so RewardWxActivity reads both paths
        // the same way.
        startActivity(Intent(this, RewardWxActivity::class.java).putExtras(Bundle().apply { putSerializable("info", data) }))
    }
}
