/*
 * Shows the payment details of one order. The order id is read from the extras under detailKey. A
 * POST to ApiConfig.API_ORDER carries that id, the module selector "info:1" and the current user
 * id. On success the state view shows its content and eight info rows are filled from the returned
 * PayDetailInfo; on failure it shows the error state, and retry sends the same request again.
 */
package com.ixnerix.yst.ui.view.setting.orderpay

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.order.PayDetailInfo
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_pay_detail.*

class PayDetailActivity : BaseActivity() {

    private var orderId: Int = 0

    override fun readIntentExtras() {
        // Falls back to 0 when there are no extras or no such key.
        orderId = intent.extras?.getInt(detailKey) ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_detail
    }

    override fun initView() {
        msv_pay_detail.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                requestDetail(orderId)
            }
        })
        requestDetail(orderId)
    }

    private fun requestDetail(orderId: Int) {
        // The loading state is set on every call, including retries from the error view.
        msv_pay_detail.setViewState(MultiStateView.VIEW_STATE_LOADING)
        val map = hashMapOf(
                "order_id" to orderId,
                "modules" to "info:1",
                "userid" to UserMannager.getInstance().userId
        )
        val requestCall: RequestCall = Lemon.newPost()
        requestCall.url(ApiConfig.API_ORDER)
        requestCall.params(map)
        requestCall.build().execute(object : OnRequestObjectListener<PayDetailInfo> {
            override fun onSuccess(data: PayDetailInfo?) {
                msv_pay_detail.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                // A null result still switches to the content state, leaving the rows unfilled.
                data?.apply {
                    pay_detail_num.setInfo(trade_no)
                    pay_detail_name.setInfo(name)
                    pay_detail_date.setInfo(object_expire_date)
                    pay_detail_buytime.setInfo(create_time)
                    pay_detail_way.setInfo(pay_method)
                    pay_detail_money.setInfo(price)
                    pay_detail_water.setInfo(pay_trade_no)
                    pay_detail_time.setInfo(pay_time)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                msv_pay_detail.setErrorState(errorCode, msg)
            }
        })

    }

    companion object {
        /**
         * MineOrderFragment stores the order id under this key when it opens this screen.
         */
        val detailKey = "detail_info"
    }
}
