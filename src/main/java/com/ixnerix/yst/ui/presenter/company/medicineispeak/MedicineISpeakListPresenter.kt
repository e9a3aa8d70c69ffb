/*
 * Loads the speak list from the API_SPEAK endpoint one page at a time and hands each response to
 * the attached view. The caller sets type and keyword, then calls search or refresh to start again
 * from page 1, or loadNextPage to continue. The page counter is the only state shared between
 * these calls and the response callbacks, and only a successful response moves it forward.
 */
package com.ixnerix.yst.ui.presenter.company.medicineispeak

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.MedicineISpeakItemEntity
import com.ixnerix.yst.ui.bridge.company.medicineispeak.MedicineISpeakListView

/**
 * 描述：我要说药
 */
class MedicineISpeakListPresenter : MvpBasePresenter<MedicineISpeakListView>() {
    var type: String = ""
    var keyword: String = ""
    /**
     * Holds the number of the next page to request; it starts at 1 and goes back to 1 on refresh.
     */
    private var page: Int = 1
    val pageSize: String = "20"

    fun search() {
        refresh()
    }

    fun refresh() {
        page = 1
        loadData()
    }

    /**
     * Sends the current page number as it stands, so a call made after a failed load asks for the
     * same page again.
     */
    fun loadNextPage() {
        loadData()
    }

    fun loadData() {
        var params: MutableMap<String, String> = hashMapOf()
        params.put("keyword", "" + keyword)
        params.put("type", "" + type)
        params.put("page", "" + page)
        params.put("pagesize", "" + pageSize)
        params.put("modules", "" + "search:1")
        Lemon.newPost().run {
            url(ApiConfig.API_SPEAK)
            params(params)
            build().run {
                execute(object : OnRequestFlowListener<MedicineISpeakItemEntity> {
                    override fun onSuccess(flow: FlowDataEntity<MedicineISpeakItemEntity>) {
                        getView()?.let {
                            if (page == 1) {
                                it.appendFlowItems(flow)
                            } else {
                                it.showFlowItems(flow)
                            }
                            // This runs only when a view is attached, so a response that arrives
                            // after the view has gone leaves the counter unchanged.
                            page++
                        }
                    }

                    override fun onFailure(responseCode: Int, message: String) {
                        getView()?.let {
                            // The first page and later pages report failure through different view
                            // methods, so the screen can treat a failed first load apart from a
                            // failed load of more items.
                            if (page == 1) {
                                it.showFailureMessage(message, responseCode)
                            } else {
                                it.showErrorMessage(message, responseCode)
                            }
                        }
                    }
                })
            }
        }
    }
}
