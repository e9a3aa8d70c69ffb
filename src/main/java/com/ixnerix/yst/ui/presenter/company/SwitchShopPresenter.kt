/*
 * Asks the department API to switch to the given department id and tells the view when the switch
 * completes, or shows the server message on failure.
 */
package com.ixnerix.yst.ui.presenter.company

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.company.SwitchShopView

//切换店铺Presenter
class SwitchShopPresenter : MvpBasePresenter<SwitchShopView>() {

    fun switchShop(departmentId: Int) {
        // The id is sent as a string, unlike the Int ids in the exam presenters.
        val map = hashMapOf(Pair("departmentid", departmentId.toString()), Pair("modules", "switch:1"))
        Lemon.newPost()
                .url(ApiConfig.api_Department)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showShopMessage(message, errorcode)
                    }

                    override fun onSuccess() {
                        view?.onSwitchComplete()
                    }

                })
    }
}
