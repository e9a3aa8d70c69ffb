/*
 * Posts to the discover endpoint asking for the store-tools module and hands the returned menu
 * items, or the error, to the DrugstoreToolsView.
 */
package com.ixnerix.yst.ui.presenter.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.ui.bridge.news.DrugstoreToolsView

class DrugstoreToolsPresenter : MvpBasePresenter<DrugstoreToolsView>() {
    fun loadTools(){
        Lemon.newPost().apply {
            url(ApiConfig.API_DISCOVER)
            params(mapOf(
                    "modules" to "storetools:1"
            ))
        }.build().execute(object :OnRequestArrayListener<MenuItemEntity>{
            override fun onSuccess(entity: MutableList<MenuItemEntity>) {
                // A response that lands after the view has detached is discarded.
                if(view == null){
                    return
                }
                view?.showMenuItems(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                if(view == null){
                    return
                }
                // This view takes the code first and the message second, the reverse of
                // ResultObjectView.showFailure.
                view?.showFailure(errorCode,message)
            }
        })
    }
}
