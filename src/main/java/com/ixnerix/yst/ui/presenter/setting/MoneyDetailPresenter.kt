/*
 * Pages through the finance log for MoneyDetailView, twenty entries per request. pageNum is the
 * shared cursor: loadFirstPage resets it to 1, loadMoneyDetail sends it, and a successful response
 * advances it. The next call therefore fetches the following page. refresh and refreshAll both end
 * in loadFirstPage.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.MoneyDetailEntity
import com.ixnerix.yst.ui.bridge.setting.MoneyDetailView

class MoneyDetailPresenter : MvpBasePresenter<MoneyDetailView>() {
    /**
     * The page to request next. It is public, so a caller that writes it changes both which page
     * is fetched and whether the result replaces or appends.
     */
    var pageNum = 1
    private val pageSize = 20
    
    fun refresh(){
        loadFirstPage()
        
    }
    fun refreshAll() {
        refresh()
    }
    fun loadMoneyDetail() {
        val map = hashMapOf<String, Any>("page" to pageNum, "pagesize" to pageSize,"modules" to "financelog:1")
        
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestFlowListener<com.ixnerix.yst.entity.setting.MoneyDetailEntity>{
                    override fun onSuccess(flow: FlowDataEntity<MoneyDetailEntity>) {
                        view?.let {
                            // pageNum still holds the page just requested, so page 1 replaces the
                            // list and later pages append. For example, after the first success
                            // pageNum is 2 and the next result goes to showMoreDetails.
                            if (pageNum == 1){
                                it.showDetails(flow)
                            }else{
                                it.showMoreDetails(flow)
                            }
                            // Advanced only on a success with a view attached. After a failure or
                            // a detached view, the same page is requested again.
                            pageNum +=1
                        }
                    }
                    
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            if (pageNum == 1){
                                it.showDetailFailure(errorCode ,message)
                            }else{
                                it.showMoreDetailFailure(errorCode,message)
                            }
                            
                            
                        }
                    }
    
                })
        
    }

    fun loadFirstPage() {
        pageNum = 1
        loadMoneyDetail()
    }
}
