/*
 * Posts a single "modules" parameter to the member endpoint to fetch the medal list, then gives
 * the parsed list to the attached view, or the message and code on failure. The view is
 * null-checked, so a reply that arrives after detach is dropped.
 */
package com.ixnerix.yst.ui.presenter.setting.grade

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity
import com.ixnerix.yst.ui.bridge.setting.grade.MedalsWallView

class MedalsWallPresenter : MvpBasePresenter<MedalsWallView>() {
    fun loadMedals(){
        val  params= HashMap<String,String>()
        params.put("modules", "medallist:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(params)
        // Whatever list the listener yields, empty or not, is passed on unchanged.
        call.build().execute(object :OnRequestArrayListener<MineMedalEntity>{
            override fun onSuccess(list: MutableList<MineMedalEntity>) {
                view?.showMedals(list)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showError(message,errorCode)
            }

        })
    }
}
