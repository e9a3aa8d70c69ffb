/*
 * Mosby view that receives a non-null ProvinceEntity list, or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.contacts.ProvinceEntity

interface PlaceFilterView : MvpView {

    fun showFilterError(message: String, code: Int)

    fun showProvinces(provinces: List<ProvinceEntity>)

}
