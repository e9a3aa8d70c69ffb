/*
 * Loads the user's orders page by page for the current status filter and deletes single orders,
 * passing results to MineOrderView. status is set with setStatus and is only read when the next
 * request is built. page is reset to 1 by refresh and advances after each successful reply while a
 * view is attached.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.ui.bridge.setting.MineOrderView

class MineOrderPresenter: MvpBasePresenter<MineOrderView>() {
    /**
     * The order status filter sent with each list request. It stays 0 until setStatus changes it,
     * and a change only takes effect on the next refresh or loadMore.
     */
    private var status: Int = 0
    private var page = 1
    private val pageSize = 10

    fun refresh() {
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        page = 1
        loadOrders()
    }

    fun loadMore() {
        loadOrders()
    }

    fun loadOrders() {
        val map = hashMapOf<String, Any>("status" to status, "page" to page, "pagesize" to pageSize, "modules" to "search:3")
        Lemon.newPost()
                .url(ApiConfig.API_ORDER)
                .params(map)
                .build()
                .execute(object : OnRequestFlowListener<BuyGoodsEntity> {
                    override fun onSuccess(flow: FlowDataEntity<BuyGoodsEntity>) {
                        view?.apply {
                            // On page 1 the result goes to showMoreOrders, and on later pages to
                            // showOrders. page then moves on, so a refresh followed by one
                            // loadMore asks for pages 1 and 2.
                            if (page == 1) showMoreOrders(flow) else showOrders(flow)
                            page += 1
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.apply {
                            if (page == 1) showCancelFailure(errorCode, message) else
                                showConfirmFailure(errorCode, message)
                        }
                    }

                })
    }

    /**
     * count is not derived from the server reply. The caller's value is passed to showOrderCount
     * once the delete succeeds.
     */
    fun deleteOrder(orderId: Int, count: Int) {
        val map = hashMapOf<String, Any> ("order_id" to orderId, "modules" to "delete:1")
        Lemon.newPost().url(ApiConfig.API_ORDER)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showOrderListFailure(errorCode, message)
                    }

                    override fun onSuccess() {
                        view?.showOrderCount(count)
                    }
                })

    }
    fun setStatus(status: Int) {
        this.status = status
    }
}
