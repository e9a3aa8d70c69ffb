/*
 * Requests the province list from the department endpoint with the citylist:1 module. It then
 * passes the parsed ProvinceEntity list, or the error message and code, to the PlaceFilterView.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ProvinceEntity
import com.ixnerix.yst.ui.bridge.company.contacts.PlaceFilterView

class PlaceFilterPresenter : MvpBasePresenter<PlaceFilterView>() {
    fun loadCityList() {
        val map = hashMapOf<String, Any>("modules" to "citylist:1")
        Lemon.newPost().apply {
            url(ApiConfig.api_Department)
            params(map)
        }.build().execute(object : OnRequestArrayListener<ProvinceEntity> {
            // The list goes to the view as received; if no view is attached, it is dropped.
            override fun onSuccess(objcet: List<ProvinceEntity>) {
                view?.showProvinces(objcet)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showFilterError(message, errorCode)
            }
        })
    }
}
