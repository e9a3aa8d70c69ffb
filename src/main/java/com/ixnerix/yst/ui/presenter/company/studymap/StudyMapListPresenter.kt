/*
 * Pages through learning maps by POSTing page, pagesize and modules search:1 to
 * ApiConfig.api_LearnMap. page is the only mutable state: resetAndLoad and refresh set it to 1,
 * each successful reply advances it, and loadNextPage reuses whatever value it holds.
 */
package com.ixnerix.yst.ui.presenter.company.studymap

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.studymap.StudyMapEntity
import com.ixnerix.yst.ui.bridge.company.studymap.StudyMapListView

class StudyMapListPresenter : MvpBasePresenter<StudyMapListView>() {

    /**
     * Holds the page number the next request asks for; it stays 0 until resetAndLoad runs.
     */
    private var page: Int = 0
    private val pageSize = 20

    fun refresh() {
        resetAndLoad()
    }

    fun resetAndLoad() {
        page = 1
        loadPage()
    }

    fun loadNextPage() {
        loadPage()
    }

    fun loadPage() {
        val options = HashMap<String, Any>()
        options["page"] = page
        options["pagesize"] = pageSize
        options["modules"] = "search:1"

        val call = Lemon.newPost()
        call.url(ApiConfig.api_LearnMap)
        call.params(options)
        call.build()
                .execute(object : OnRequestFlowListener<StudyMapEntity> {
                    override fun onSuccess(flow: FlowDataEntity<StudyMapEntity>) {

                        view?.apply {
                            // page is tested before it is incremented, so 1 marks the first page
                            // of a fresh load and any higher value marks a following page.
                            if (page == 1) {
                                this.appendFlowItems(flow)
                            } else {
                                this.showFlowItems(flow)
                            }
                            // Advances only on success and only while a view is attached, so a
                            // failed or detached request repeats the same page; with 20 per page,
                            // page 3 covers items 41 to 60.
                            page++
                        }
                    }

                    override fun onFailure(error_code: Int, msg: String) {

                        view?.let {
                            // A failure on page 1 goes to showFailure, and failures on later pages
                            // go to showLoadError.
                            if (page == 1) {
                                it.showFailure(msg, error_code)
                            } else {
                                it.showLoadError(msg, error_code)
                            }
                        }
                    }
                })
    }
}
