/*
 * Loads a summary CustomerAnalyzeInfo for one of five time periods and passes it to
 * CustomerAnalyzeView with an id taken from a parallel list. Three lists share an index: labels
 * for display, keys sent as timeQuantum, and ids passed to showAnalyze. loadInfo posts to the ERP
 * order endpoint without storing the request. selectPeriod posts to the flowing endpoint, records
 * the chosen index and keeps the request so cancelRequest can cancel it.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo
import com.ixnerix.yst.ui.bridge.company.vip.CustomerAnalyzeView

class CustomerAnalyzePresenter: MvpBasePresenter<CustomerAnalyzeView<CustomerAnalyzeInfo>>(){
    private var request: Request?=null
    val periodLabels = listOf("当天","近一周","近一月","近三月","近一年")
    /**
     * These ids are indexed like periodKeys, so index 2 pairs "month" with id 3.
     */
    private val periodIds = listOf(2,1,3,9,1)
    private val periodKeys = listOf("today","week","month","quarter","year")
    /**
     * This reads periodIndex, which is 0 until selectPeriod sets it, so it returns "today" by
     * default.
     */
    fun getPeriodKey() = periodKeys[periodIndex]
    private var periodIndex = 0
    fun loadInfo(pos:Int){
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Erporder)
        // A pos outside 0 to 4 throws IndexOutOfBoundsException here, before any request is sent.
        call.params(mapOf<String, Any?>("modules" to "info:1", "timeQuantum" to periodKeys[pos]))
        call.build().execute(object : OnRequestObjectListener<CustomerAnalyzeInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showError(errorCode,message)
                    }

                    override fun onSuccess(t: CustomerAnalyzeInfo) {
                        view?.showAnalyze(t,periodIds[pos])
                    }
                })
    }



    fun selectPeriod(position: Int) {

        this.periodIndex = position
        val params = mapOf<String, Any?>("modules" to "info:1", "timeQuantum" to periodKeys[position])
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Flowing)
        call.params(params)
        request = call.build()
        request?.execute(object : OnRequestObjectListener<CustomerAnalyzeInfo> {
                    override fun onSuccess(subJect: CustomerAnalyzeInfo) {
                        // Uses the id of the period this request was made for.
                        view?.showAnalyze(subJect,periodIds[position])
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showError(errorCode,message)
                    }})
    }

    fun cancelRequest() {
        request?.let { it.cancel()}
    }
}
