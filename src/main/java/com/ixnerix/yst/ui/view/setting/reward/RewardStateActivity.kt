/*
 * Shows the outcome screen for a purchase or a withdrawal, chosen by the integer under stateKey in
 * the launching extras. initView reads the state and order id, and initData then shows or hides
 * the matching panels and sets the toolbar title and icon. An absent or unknown state leaves the
 * layout as inflated and only binds the click handlers. Purchase success and withdrawal success
 * both post EBPayVipComplete(true), so subscribers such as RewardBankActivity can close. The
 * handlers open the order detail for orderId or offer to dial a contact number loaded from stored
 * start data.
 */
package com.ixnerix.yst.ui.view.setting.reward

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.eventbus.EBPayVipComplete
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.setting.orderpay.PayDetailActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.ToolbarView
import com.vallevan.message.bus.view.custom.SubTextView

import org.greenrobot.eventbus.EventBus

import yst.ixnerix.library.utils.DataStoreUtil

class RewardStateActivity : BaseActivity() {
    private var stateType: Int = 0
    var orderId: Int = 0
    private var phone: String = ""

    /**
     * State codes that callers put under stateKey; orderIdKey carries the order used by the detail
     * link.
     */
    companion object {
        val stateKey = "state"
        val orderIdKey = "orderid"
        val buySuccessState = 1
        val buyFailState = 2
        val withdrawSuccessState = 3
    }

    override fun getLayoutId(): Int = R.layout.activity_state_reward

    override fun initView() {
        intent.extras?.let {
            // Missing keys read as 0, which matches none of the three states.
            stateType = it.getInt(stateKey)
            orderId = it.getInt(orderIdKey)
        }
    }

    override fun initData() {
        if (stateType == buyFailState) {
            val view = findViewById(R.id.linear_reward_state) as LinearLayout
            view.gone()
            (findViewById(R.id.linear_buy_state) as LinearLayout).visible()
            (findViewById(R.id.tv_buy_state) as TextView).text = "购买失败"
            (findViewById(R.id.layout_toolbar) as ToolbarView).setTitleText("购买失败")
            (findViewById(R.id.iv_buy_state) as ImageView).setImageResource(R.mipmap.icon_state_fail)
        } else if (stateType == buySuccessState) {
            // On purchase success the contact row is hidden, while on failure it stays visible so
            // the user can call.
            val view = findViewById(R.id.linear_buy_callus) as LinearLayout
            view.gone()
            (findViewById(R.id.linear_reward_state) as LinearLayout).gone()
            (findViewById(R.id.linear_buy_state) as LinearLayout).visible()
            (findViewById(R.id.tv_buy_state) as TextView).text = "购买成功"
            (findViewById(R.id.layout_toolbar) as ToolbarView).setTitleText("购买成功")
            (findViewById(R.id.iv_buy_state) as ImageView).setImageResource(R.mipmap.icon_state_ok)
            EventBus.getDefault().post(EBPayVipComplete(true))
        } else if (stateType == withdrawSuccessState) {
            val view = findViewById(R.id.linear_buy_state) as LinearLayout
            view.gone()
            (findViewById(R.id.linear_reward_state) as LinearLayout).visible()
            (findViewById(R.id.layout_toolbar) as ToolbarView).setTitleText("提现成功")

            EventBus.getDefault().post(EBPayVipComplete(true))
            (findViewById(R.id.tv_reward_state) as SubTextView).setContentIndex(getString(R.string.txt_commit_complete), 10,13,R.color.color_aaaaaa,R.color.theme_color)

        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        (findViewById(R.id.tv_buy_detail) as TextView).setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            // orderId is 0 when the extras carried no order id.
            bundle.putInt( PayDetailActivity.detailKey,orderId)
            val intent = Intent(this@RewardStateActivity, PayDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        })



        (findViewById(R.id.linear_buy_callus) as LinearLayout).setOnClickListener {
            val start = DataStoreUtil.getInstance(this)
                    .loadObject("xml_yst_start") as? StartEntity

            // The number comes from the StartEntity cached under "xml_yst_start"; if any level of
            // the chain is null it becomes an empty string, and the dialer opens with no number.
            phone = start?.launch?.about?.phone?: ""
            AlertDisplayUtil.showAlert(this@RewardStateActivity, "是否拨打联系电话？", "取消", "确定", object : AlertDisplayUtil.OnDialogClickListener {
                override fun onConfirm() {
                    //用intent启动拨打电话
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone))
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    startActivity(intent)
                }

                override fun onNegative() {
                }

            })
        }
    }
}
