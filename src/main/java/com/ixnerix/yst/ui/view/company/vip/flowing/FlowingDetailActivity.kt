/*
 * Hosts one fragment in its container and passes it the period key read from the launching intent,
 * together with a fixed type of "all".
 */
package com.ixnerix.yst.ui.view.company.vip.flowing

import android.annotation.SuppressLint
import android.os.Bundle
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity

/**
 * Description : 顾客类型
 */

class FlowingDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_customer_analy_detail

    @SuppressLint("CommitTransaction")
    override fun initView() {

        val frg = FlowingDetailFragement()

        val bundle = Bundle()
        bundle.putString(FlowingDetailFragement.timeKey, timeType)
        bundle.putString(FlowingDetailFragement.typeKey, "all")
        frg.arguments = bundle
        // commitAllowingStateLoss lets this transaction go ahead even after state is saved, but
        // the change may then be lost when the state is restored.
        supportFragmentManager.beginTransaction()
                .replace(R.id.flowdetail_container, frg)
                .commitAllowingStateLoss()
    }

    override fun readIntentExtras() {
        // This throws if the intent has no extras; without the key, the period defaults to "all".
        timeType = intent.extras!!.getString(timeKey, "all")
    }

    private var timeType = ""

    companion object {
        val timeKey = "timekey"

    }


}
