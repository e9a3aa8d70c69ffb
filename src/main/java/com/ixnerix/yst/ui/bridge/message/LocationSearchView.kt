/*
 * View contract for location search results, where show replaces the list, append extends it, and
 * each call passes a hasMore flag alongside the entities.
 */
package com.ixnerix.yst.ui.bridge.message

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.message.LocationEntity

import java.util.ArrayList

interface LocationSearchView: MvpView {
    fun showLocations(locationEntities:ArrayList<LocationEntity>,hasMore:Boolean)
    fun appendLocations(locationEntities:ArrayList<LocationEntity>, hasMore:Boolean)
    fun showLoadingState(index:Int, isLoading: Boolean)
    fun showLocationError(index:Int)
}
