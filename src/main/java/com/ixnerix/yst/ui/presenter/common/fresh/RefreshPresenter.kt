/*
 * Base presenter for paged lists. Subclasses supply the URL, the base params and the item class,
 * and each load adds page and pagesize before posting and appending the items to a
 * ResultFlowsView. page starts at 1 and refresh resets it. Only a success moves it on, so a failed
 * load asks for the same page again next time.
 */
package com.ixnerix.yst.ui.presenter.common.fresh

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

abstract class RefreshPresenter<T : Any> : MvpBasePresenter<ResultFlowsView<T>>() {

    //页码
    protected var page = 1

    //每页的条数
    val pageSize = 20

    abstract fun getEntityClass(): Class<T>
    abstract fun getApiUrl(): String
    abstract fun getParams(): HashMap<String, Any>

    private val pageKey = "page";
    private val pageSizeKey = "pagesize";

    //加载更多
    fun loadMore() {
        loadPage()
    }

    //刷新重置
    fun refresh() {
        page = 1
        loadPage()
    }

    //加载页面
    private fun loadPage() {
        val params = HashMap<String, Any>()
        params.putAll(getParams())
        // The page keys are written after getParams, so they override any subclass entry of the
        // same name; both go as strings, e.g. "3" and "20".
        params[pageKey] = page.toString()
        params[pageSizeKey] = pageSize.toString()
        Lemon.newPost()
                .url(getApiUrl())
                .params(params)
                .build()
                .execute(object : OnRequestFlowListener<T> {

                    override fun onSuccess(flow: FlowDataEntity<T>) {
                        view?.appendList(flow.items, flow.hasMore())
                        // refresh sends no separate clear call, so page 1 also reaches the view
                        // through appendList.
                        page++
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showFailure(message, errorcode)
                    }

                }, getEntityClass())
    }

}
