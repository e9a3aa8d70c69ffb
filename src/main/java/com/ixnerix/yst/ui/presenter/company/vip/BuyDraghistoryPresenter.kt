/*
 * Fetches a member's purchase history page by page from the customer endpoint for a
 * ResultFlowsView, keyed by vip id. refresh resets the page counter to 1, and loadMore sends
 * whatever page the counter holds. The counter advances only when a non-null result reaches an
 * attached view, so a failed page is requested again.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

class BuyDraghistoryPresenter : MvpBasePresenter<ResultFlowsView<BuyDragHistoryInfo>>() {
    private var request: Request?=null


    private  var page = 1
    private val pageSize = 20

    /**
     * vipId may be null, and it then goes into the parameter map as a null entry.
     */
    fun requestList(vipId:String?){
        val params= mutableMapOf<String,Any?>()
        params["modules"]="orders:1"
        params["vipId"]=vipId
        params["page"]=page
        params["pagesize"]=pageSize
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Customer)
        call.params(params)
        request = call.build()
        request?.execute(object :OnRequestFlowListener<BuyDragHistoryInfo>{
                    override fun onFailure(errorCode: Int, message: String) {
                        if(view==null) return
                        view?.showFailure(message,errorCode)
                    }

                    override fun onSuccess(entity: FlowDataEntity<BuyDragHistoryInfo>?) {
                        if(view==null||entity==null)return
                        view?.apply {
                            appendList(entity.items,entity.hasMore())
                        }
                        // After page 1 succeeds this becomes 2, which the next loadMore sends.
                        page++
                    }
                })
    }


    fun refresh(type:String){
        page=1
        requestList(type)
    }

    fun loadMore(type:String){
        requestList(type)
    }
}
