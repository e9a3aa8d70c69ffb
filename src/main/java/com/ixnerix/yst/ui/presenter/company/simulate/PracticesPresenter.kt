/*
 * Loads a paged list of practices from the practice API and hands each page to the view. refresh
 * resets the shared page counter to 1 before loading, while loadMore reuses the current value.
 * Only a successful response with a non-null entity advances the counter.
 */
package com.ixnerix.yst.ui.presenter.company.simulate

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.simulate.SimulateItem
import com.ixnerix.yst.entity.company.simulate.SimulatesEntity
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateRespondView

class PracticesPresenter:MvpBasePresenter<SimulateRespondView<SimulateItem>>() {

    /**
     * Holds only the most recent request, so cancelRequest cannot stop earlier pages that are
     * still in flight.
     */
    private var request: Request? = null
    private var page = 1
    private val pageSize = 20

    fun cancelRequest() {
        if (request != null)
            request?.cancel()
    }


    fun refresh(){
        page=1
        loadPractices()
    }

    fun loadMore(){
        loadPractices()
    }

    /**
     * Posts the current page. On failure page is left unchanged, so the next loadMore asks for the
     * same page again; after pages 1 and 2 succeed, page is 3.
     */
    fun loadPractices() {
        val param = mutableMapOf<String,Any>()
        param["modules"] = "search:1"
        param["page"] = page
        param["pagesize"] = pageSize

        val call = Lemon.newPost()
        call.url(ApiConfig.api_Practice)
        call.params(param)
        request=call.build()
        request?.execute(object : OnRequestObjectListener<SimulatesEntity> {
            override fun onSuccess(entity: SimulatesEntity?) {
                if (view == null) return
                entity?.let {
                    view?.showList(entity.items, entity.isMore)
                    page++
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                view?.showError(msg?:"",errorCode)
            }

        })
    }
}
