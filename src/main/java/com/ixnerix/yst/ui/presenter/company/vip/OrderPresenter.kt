/*
 * Pages through order records of a given type from the ERP order endpoint into a ResultFlowsView.
 * refresh resets the counter to 1, and loadMore sends the current page. The counter grows only
 * when a non-null result arrives while a view is attached, so a failure or a detached view leaves
 * the next request on the same page.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.OrderInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

class OrderPresenter : MvpBasePresenter<ResultFlowsView<OrderInfo>>()  {
    private var request: Request?=null


    private  var page = 1
    private val pageSize = 20

    /**
     * type may be null here, even though refresh and loadMore pass a non-null String.
     */
    fun requestList(type:String?){
        val params= mutableMapOf<String,Any?>()
        params["modules"]="list:1"
        params["type"]=type
        params["page"]=page
        params["pagesize"]=pageSize
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Erporder)
        call.params(params)
        request = call.build()
        request?.execute(object :OnRequestFlowListener<OrderInfo>{
                    override fun onFailure(errorCode: Int, message: String) {
                        if(view==null) return
                        view?.showFailure(message,errorCode)
                    }

                    // A null entity returns before the page counter moves.
                    override fun onSuccess(entity: FlowDataEntity<OrderInfo>?) {
                        if(view==null||entity==null)return
                        view?.apply {
                            appendList(entity.items,entity.hasMore())
                        }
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
