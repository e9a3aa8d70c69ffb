/*
 * Pages through sales task items of an integer type from the sale task endpoint into a
 * ResultFlowsView. refresh starts at page 1, and loadMore reuses the current page. Only a non-null
 * success with an attached view advances the page.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.TaskItemInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

class SellTaskPresenter : MvpBasePresenter<ResultFlowsView<TaskItemInfo>>() {
    private var request: Request?=null


    private  var page = 1
    private val pageSize = 20

    /**
     * type is an Int here, so it goes into the map as a number rather than a string.
     */
    fun requestList(type:Int){
        val params= mutableMapOf<String,Any?>()
        params["modules"]="list:1"
        params["type"]=type
        params["page"]=page
        params["pagesize"]=pageSize
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Saletask)
        call.params(params)
        request = call.build()
        request?.execute(object :OnRequestFlowListener<TaskItemInfo>{
                    override fun onFailure(errorCode: Int, message: String) {
                        if(view==null) return
                        view?.showFailure(message,errorCode)
                    }

                    // A null entity leaves the page unchanged, so the next loadMore repeats the
                    // same page number.
                    override fun onSuccess(entity: FlowDataEntity<TaskItemInfo>?) {
                        if(view==null||entity==null)return
                        view?.apply {
                            appendList(entity.items,entity.hasMore())
                        }
                        // After refresh succeeds this becomes 2 for the next loadMore.
                        page++
                    }
                })
    }


    fun refresh(type:Int){
        page=1
        requestList(type)
    }

    fun loadMore(type:Int){
        requestList(type)
    }
}
