/*
 * Supplies the endpoint, the extra parameters and the result handler that BaseSearchListPresenter
 * uses to search either employees or shops. setListType picks the endpoint, and buildParams adds
 * tags to the parameter map the base class passes in. The listener from createFlowListener routes
 * each page of results to mSearchView and advances page.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.SearchShopEmployeeEntity
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchListPresenter

/**
 * 搜索门店 员工 Presenter
 */

class SearchShopAndEmployeePresenter : BaseSearchListPresenter<SearchShopEmployeeEntity>() {

    //0 搜索员工 1 搜索门店
    private var listType: Int = 0

    override fun getApiUrl(): String {
      // Only 0 selects the contact endpoint; every other listType value, not just 1, selects the
      // department endpoint.
      return if (listType == 0) {
            ApiConfig.api_Contact
        } else {
            ApiConfig.api_Department
        }
    }

    /**
     * Adds its keys to the map it is given and returns that same map. Any modules or type entries
     * already in parame are overwritten.
     */
    override fun buildParams(parame: HashMap<String, Any>): Map<String, Any> {
        parame.put("modules", "search:1")
        parame.put("type", "")
        return parame
    }

    override fun createFlowListener(): OnRequestFlowListener<SearchShopEmployeeEntity> {
        return object : OnRequestFlowListener<SearchShopEmployeeEntity> {
            override fun onSuccess(flow: FlowDataEntity<SearchShopEmployeeEntity>) {
                view?.apply {
                    if (page == 1)
                        mSearchView.appendSearchResults(flow)
                    else
                        mSearchView.showSearchResults(flow)
                    // page advances only after a success while a view is attached. Failures leave
                    // it unchanged, so the same page is requested again.
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    if (page == 1)
                        mSearchView.showLoadError(errorCode, message)
                    else
                        mSearchView.showNetworkError(errorCode, message)
                }
            }
        }
    }

    fun setListType(listType: Int) {
        this.listType = listType
    }
}
