/*
 * Manages a paged study history of courses filtered by a status, and deletes chosen history
 * entries. loadHistory builds its request from status and page; reloadFirstPage and refresh reset
 * page to 1, while loadCurrentPage requests whatever page is stored. Because page advances after
 * each successful load, it is 2 once the first page arrives, so loadCurrentPage then fetches the
 * second page. deleteHistory is separate from paging and reports back the ids it was given once
 * the request succeeds.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.ui.bridge.lesson.StudyProgressView

class StudyProgressPresenter : MvpBasePresenter<StudyProgressView>() {

    /**
     * setStatus stores this without reloading, so the caller must reload for the new status to
     * take effect.
     */
    private var status: Int = 0

    var page: Int = 1

    val pageSize: Int = 10

    fun loadHistory() {
        // The map holds Any values: status goes as a string, while page and pageSize go as Int
        // values.
        val params = hashMapOf<String, Any>(
                "status" to "$status",
                "page" to page,
                "pagesize" to pageSize,
                "modules" to "historylist:2"
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestFlowListener<CourseEntity> {
            override fun onSuccess(flow: FlowDataEntity<CourseEntity>) {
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
                    if (page == 1)
                        showRefreshError(errorCode, message)
                    else
                        showFailure(errorCode, message)
                }
            }
        })
    }

    fun reloadFirstPage() {
        page = 1
        loadHistory()
    }

    fun refresh() {
        reloadFirstPage()
    }

    fun loadCurrentPage() {
        loadHistory()
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    /**
     * The ids are joined with commas, so {3, 7} becomes "3,7". Callers pass a non-empty set, since
     * removing the trailing comma assumes at least one id was appended.
     */
    fun deleteHistory(courseids: Set<Int>) {
        val sb = StringBuffer()
        for (id in courseids) {
            sb.append("$id,")
        }
        // drop the trailing comma
        sb.deleteCharAt(sb.length - 1)
        val params = hashMapOf<String, String>("courseid" to "$sb",
                "modules" to "delhistory:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                view?.showError(errorCode, message)
            }

            override fun onSuccess() {
                view?.showSelected(courseids)
            }

        })
    }

}
