/*
 * Acts as the menu screen for the VIP section. initView shows the customer-analysis entry only
 * when the current company info reports the user as a manager. It then wires each of the four
 * entries to start its own activity. initData does nothing here.
 */
package com.ixnerix.yst.ui.view.company.vip

import android.content.Intent
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.vip.entershop.EnterShopperActivity
import com.ixnerix.yst.ui.view.company.vip.flowing.FlowingActivity
import com.ixnerix.yst.ui.view.company.vip.sellanalyze.SellAnalyzeActivity
import com.ixnerix.yst.ui.view.company.vip.selltask.SellTaskActivity
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.activity_vip_manager.*

class VipManagerActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_vip_manager
    override fun initView() {
        val companyInfo = UserMannager.getInstance().companyInfo
        // Setting the view to gone also removes it as a click target, so non-managers cannot reach
        // FlowingActivity from this screen even though its listener is still attached below.
        if (companyInfo.isUserManager()) {
            msv_customer_analyze.visible()
        } else {
            msv_customer_analyze.gone()
        }
        msv_customer_analyze.setOnClickListener { startActivity(Intent(this, FlowingActivity::class.java)) }
        msv_customer_inshop.setOnClickListener { startActivity(Intent(this, EnterShopperActivity::class.java)) }
        msv_sell_analyze.setOnClickListener { startActivity(Intent(this, SellAnalyzeActivity::class.java)) }
        msv_sell_task.setOnClickListener { startActivity(Intent(this, SellTaskActivity::class.java)) }
    }

    override fun initData() {

    }
}
