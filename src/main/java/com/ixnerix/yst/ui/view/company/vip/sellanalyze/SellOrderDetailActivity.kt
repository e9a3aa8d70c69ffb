/*
 * Shows the details of one order. The order id comes from the intent extras. loadOrderDetail posts
 * it with modules "details:1" to ApiConfig.api_Erporder, and a returned record fills the header
 * avatar, the data binding and a one-row list. A failure puts the error code and message on the
 * state view, whose retry button sets the loading state and sends the same request again.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.base.BaseBindingActivity
import com.ixnerix.yst.databinding.SellerDetail
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_seller_detail.*

class SellOrderDetailActivity : BaseBindingActivity<SellerDetail>() {

    companion object {
        private var orderKey = "orderid"
        fun getOrderKey() = orderKey
    }

    var orderId = ""

    override fun getLayoutId() = R.layout.activity_seller_detail

    override fun readIntentExtras() {
        // extras!! throws when the intent carries no extras at all, while a missing key alone
        // leaves orderId empty.
        orderId = intent.extras!!.getString(getOrderKey()) ?: ""
    }

    override fun initView() {
        msv_seller_detail.setRetryOnClick(object : MultiStateView.OnRetryClick{
            override fun onRetry() {
                msv_seller_detail.setViewState(MultiStateView.VIEW_STATE_LOADING)
                loadOrderDetail()
            }
        })
        loadOrderDetail()
    }

    fun loadOrderDetail(){
        val requestParams = HashMap<String, Any>()
        requestParams["orderId"] = orderId
        requestParams["modules"] = "details:1"

        val call = Lemon.newPost()
        call.url(ApiConfig.api_Erporder)
        call.params(requestParams)
        call.build().execute(object : OnRequestObjectListener<BuyDragHistoryInfo>{
            override fun onSuccess(data: BuyDragHistoryInfo?) {
                // The content state is set before the null check, so a null body shows the content
                // view with nothing new bound.
                msv_seller_detail.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                if (data != null){
                    iv_order_detail_header.load(this@SellOrderDetailActivity,data.customer.avatar,R.mipmap.head_other,R.mipmap.head_other)
                    binding.setBuyDragHistoryInfo(data)
                    order_recyle_view.setNewData(mutableListOf(data))
                }
            }

            override fun onFailure(requestErrorCode: Int, msg: String?) {
                msv_seller_detail.setErrorState(requestErrorCode,msg)
            }

        })

    }

}
