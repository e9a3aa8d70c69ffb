/*
 * Requests the tab list from the discover endpoint as raw text and parses it here with GsonUtil
 * into a TestEntity, then hands the list's items to the TabNewsView. Network errors pass the
 * server's code and message through. An exception during parsing or display becomes a fixed
 * failure with code 99.
 */
package com.ixnerix.yst.ui.presenter.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestStringListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.TestEntity
import com.ixnerix.yst.ui.bridge.news.TabNewsView
import com.ixnerix.yst.utils.GsonUtil

class TabNewsPresenter : MvpBasePresenter<TabNewsView>() {
    fun loadTabs(){
        Lemon.newPost().apply {
            url(ApiConfig.API_DISCOVER)
            params(mapOf(
                    "modules" to "list:2"
            ))
        }.build().execute(object :OnRequestStringListener{
            override fun onFailure(errorCode: Int, message: String) {
                if(view == null){
                    return
                }
                view?.showFailure(errorCode,message)
            }

            override fun onSuccess(content: String) {
                if(view == null){
                    return
                }
                try {
                    val entity = GsonUtil.fromJson(content, TestEntity::class.java)
                    // If the entity, its data or its list is absent, nothing is shown and no
                    // failure is reported either.
                    if(entity != null
                            && entity.data != null
                            && entity.data.list != null ){
                        view?.showTabMenus(entity.data.list.items)
                    }

                }catch(e : Exception){
                    // Any exception from parsing or from showing the tabs is reported with this
                    // fixed code and message instead of the server's.
                    view?.showFailure(99,"数据加载失败")
                }
            }
        })
    }
}
