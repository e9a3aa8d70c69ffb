/*
 * Loads a paged list of company entities from the course endpoint and hands each page to the
 * CompanyListView. The page counter is shared by every entry point: reloadFirstPage and refresh
 * reset it to 1 before fetching, while loadNextPage fetches whatever page it currently holds. A
 * successful response checks page before advancing it to decide whether to replace or append, so
 * the counter always names the next page to request.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CompanyEntity
import com.ixnerix.yst.ui.bridge.lesson.CompanyListView
import com.ixnerix.yst.utils.UserMannager

class CompanyListPresenter : MvpBasePresenter<CompanyListView>() {

    /**
     * One-based number of the next page to request. It advances only after a successful response
     * reaches an attached view.
     */
    var page: Int = 1

    val pageSize:String = "20"

    fun refresh() {
        reloadFirstPage()
    }

    fun reloadFirstPage() {
        page = 1
        loadCompanies()
    }

    fun loadCompanies() {
        val params = hashMapOf(
                "page" to "$page",
                "pagesize" to pageSize,
                "userid" to UserMannager.getInstance().userId
        )
        params["modules"] = "boutique_more:1"
        var call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<CompanyEntity> {
            override fun onSuccess(flow: FlowDataEntity<CompanyEntity>) {
                // With no attached view the result is dropped and page stays put, so the same page
                // is requested again next time.
                view?.run {
                    if (page == 1)
                        showFlowItems(flow)
                    else
                        appendFlowItems(flow)
                    page++
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    if (page == 1) {
                        showError(message, errorCode)
                    } else {
                        showFailure(message, errorCode)
                    }
                }
            }
        })
    }

    fun loadNextPage() {
        loadCompanies()
    }
}
