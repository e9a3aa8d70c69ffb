/*
 * Runs paged keyword searches for points of interest through the AMap PoiSearch service and turns
 * the results into LocationEntity items for the view. performSearch builds a query for the current
 * page, optionally bounded by a circle from setRadius and setLocation, and the shared listener
 * receives the answer asynchronously. newSearch restarts at page 1, while search continues from
 * the page left by the last successful response.
 */
package com.ixnerix.yst.ui.presenter.message

import android.content.Context
import android.text.TextUtils
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.ui.bridge.message.LocationSearchView
import yst.vodjk.library.utils.ListUtils
import java.util.ArrayList

class LocationSearchPresenter(mContext: Context) : MvpBasePresenter<LocationSearchView>() {
    private val context: Context = mContext
    private var query: PoiSearch.Query? = null
    var page = 1
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()
    private var radius: Int = 0
    private var hasMore = false


    /**
     * 是否限定检索范围
     */
    private var hasBound: Boolean = false

    /**
     * This listener is shared by every search the presenter starts. The query comparison below
     * keeps a late answer from an older search from being shown.
     */
    private val poiSearchListener = object : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            // Any code other than 1000, or a null result, leaves page as it is. The first page
            // reports error 1, and later pages report a failed loading state.
            if (rCode != 1000 || result == null) {
                if (page == 1) {
                    view?.showLocationError(1)
                } else {
                    view?.showLoadingState(1, false)
                }
            } else {
                //结果不属于当前检索时按失败处理
                if (result.query == null || result.query != query) {
                    if (page == 1) {
                        view?.showLocationError(1)
                    } else {
                        view?.showLoadingState(1, false)
                    }
                } else {
                    val pois = result.pois
                    if (ListUtils.isEmpty(pois)) {
                        // An empty later page ends paging without advancing page, while an empty
                        // first page reports error 2.
                        if (page > 1) {
                            hasMore = false
                            view?.showLoadingState(2, false)
                        } else {
                            view?.showLocationError(2)
                        }
                        return
                    }
                    // With pageSize 20, a page of 20 items sets hasMore to true and a page of 13
                    // sets it to false.
                    hasMore = pois.size == pageSize
                    val list = ArrayList<LocationEntity>()
                    for (i in pois.indices) {
                        val poiItem = pois[i]
                        if (poiItem != null) {
                            val address = poiItem.cityName + poiItem.adName + poiItem.snippet
                            val latLonPoint = poiItem.latLonPoint
                            // Only index 0 gets true as the last argument. Null items are skipped
                            // but still counted, so a null first item leaves no entry flagged.
                            val locationEntity = LocationEntity(poiItem.title, address, latLonPoint.latitude, latLonPoint.longitude, (i == 0))
                            locationEntity.cityCode = poiItem.cityCode
                            locationEntity.businessArea = poiItem.businessArea
                            list.add(locationEntity)
                        }
                    }

                    if (page == 1) {
                        view?.showLocations(list, hasMore)
                    } else {
                        view?.appendLocations(list, hasMore)
                    }
                    page++
                }
            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {
        }
    }


    fun performSearch(city: String?, keyword: String?) {
        // This returns before query is replaced, so an answer still pending for the previous query
        // still passes the check.
        if (TextUtils.isEmpty(keyword)) {
            view?.showLocationError(0)
            return
        }

        query = PoiSearch.Query(keyword, "", city)
        query?.pageSize = pageSize
        query?.pageNum = page

        val poiSearch = PoiSearch(context, query)
        // The centre is whatever setLocation last stored, so setLocation must be called before
        // searching; otherwise the bound is centred on 0,0.
        if (hasBound) {
            poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), radius)
        }
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
    }


    fun search(city: String?, keyword: String) {
        performSearch(city, keyword)
    }

    fun newSearch(city: String?, keyword: String) {
        page = 1
        search(city, keyword)
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        hasBound = radius > 0
    }

    fun setLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    companion object {
        private var pageSize = 20
    }
}
