/*
 * Lists customer flow records from the flowing endpoint, filtered by type and time range, and lets
 * the view mark a crowd as ignored. The list pages like the other presenters: refresh sets the
 * page to 1, and loadMore reuses the current page. Only a non-null success with an attached view
 * moves the counter on. ignoreCrowd is a separate one-shot call that reports success or failure
 * through showStatus, echoing back the status value it was given.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.CustomerFlowItem
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

class CustomerAnDetailPresenter : MvpBasePresenter<ResultFlowsView<CustomerFlowItem>>() {
    private var request: Request?=null
    private  var page = 1
    private val pageSize = 20

    /**
     * Both filters may be null, and the page is read when the map is built.
     */
    fun requestList(type:String?,timeQuantum:String?){
        val params= mutableMapOf<String,Any?>()
        params["modules"]="ins:1"
        params["type"]=type
        params["timeQuantum"]=timeQuantum
        params["page"]=page
        params["pagesize"]=pageSize
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Flowing)
        call.params(params)
        request = call.build()
        request?.execute(object :OnRequestFlowListener<CustomerFlowItem>{
                    override fun onFailure(errorCode: Int, message: String) {
                        if(view==null) return
                        view?.showFailure(message,errorCode)
                    }

                    override fun onSuccess(entity: FlowDataEntity<CustomerFlowItem>?) {
                        if(view==null||entity==null)return
                        view?.apply {
                            appendList(entity.items,entity.hasMore())
                        }
                        page++
                    }
                })
    }

    fun refresh(type:String,time:String){
        page=1
        requestList(type,time)
    }

    fun loadMore(type:String,time:String){
        requestList(type,time)
    }



    /**
     * face_id is sent as crowdId, and this request is not kept in the request field.
     */
    fun ignoreCrowd(face_id:String,status:Int){
        val map= HashMap<String,Any?>()
                map["crowdId"]=face_id
                map["modules"]="ignore:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Flowing)
        call.params(map)
        // Unlike the list callbacks, these have no early return; the ?. call is skipped when no
        // view is attached.
        call.build().execute(object:OnRequestNullListener{
                    override fun onSuccess() {
                        view?.showStatus(true,status)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showStatus(false,status)
                    }

                })
    }

}
