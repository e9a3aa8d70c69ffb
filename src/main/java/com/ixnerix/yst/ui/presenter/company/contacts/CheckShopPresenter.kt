/*
 * Loads shops page by page from the department API, 20 per page, optionally filtered by province,
 * city and area. setRegion only stores the filter, which is read when each request is built, so a
 * change takes effect on the next resetAndLoad. page is reset to 1 by resetAndLoad and advanced in
 * the success callback only while a view is attached.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.ui.bridge.company.contacts.CheckShopView

class CheckShopPresenter : MvpBasePresenter<CheckShopView>() {
    private var page: Int = 1
    private val pageSize = "20"
    /**
     * Each region level starts at -1, so without a setRegion call no region parameter is sent.
     */
    private var province: Int = -1
    private var city: Int = -1
    private var area: Int = -1

    fun refresh() {
        this.resetAndLoad()
    }

    fun resetAndLoad() {
        page = 1
        this.loadShops()
    }

    fun loadMore() {
        this.loadShops()
    }

    fun loadShops() {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["pagesize"] = pageSize
        params["modules"] = "search:1"

        // -1 means the region filter is not set
        if (province != -1) {
            params["province"] = province.toString()
        }

        if (city != -1) {
            params["city"] = city.toString()
        }

        if (area != -1) {
            params["area"] = area.toString()
        }

        val call = Lemon.newPost()
        call.url(ApiConfig.api_Department)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<ShopEntity> {
            override fun onSuccess(`object`: FlowDataEntity<ShopEntity>) {
                view?.let {
                    // Page 1 goes to showShopList and later pages go to showShopPage. Failures on
                    // page 1 use showShopTip and later ones use showShopWarning. A failure leaves
                    // page as it was.
                    if (page == 1) {
                        it.showShopList(`object`)
                    } else {
                        it.showShopPage(`object`)
                    }
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.let {
                    if (page == 1) {
                        it.showShopTip(message, errorCode)
                    } else {
                        it.showShopWarning(message, errorCode)
                    }
                }
            }

        })
    }

    /**
     * Passing -1 for any level drops that parameter. For example, setRegion(5, -1, -1) sends only
     * province=5.
     */
    fun setRegion(province: Int, city: Int, area: Int) {
        this.province = province
        this.city = city
        this.area = area
    }

}
