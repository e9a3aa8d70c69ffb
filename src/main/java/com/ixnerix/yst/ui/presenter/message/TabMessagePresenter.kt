/*
 * Loads message-center data for the current user: the unread count, a paged message list and read
 * marks. Each is a GET to the same message endpoint with a different module parameter. Results and
 * errors go to the attached view. page is the only shared state, and only loadMore, refresh and
 * the failure path of loadList change it.
 */
package com.ixnerix.yst.ui.presenter.message

import android.util.Log
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.message.MessageNumEntity
import com.ixnerix.yst.entity.message.TabMessageEntity
import com.ixnerix.yst.ui.bridge.message.assistant.TabMessageView
import com.ixnerix.yst.utils.UserMannager

/**
 * 消息中心自定义列表的数据请求
 */

class TabMessagePresenter : MvpBasePresenter<TabMessageView<TabMessageEntity>>() {
    private var page = 1
    private val pageSize = 10


    fun loadCount() {
        val params = hashMapOf("modules" to "count:1", "userid" to UserMannager.getInstance().userId)
        Log.e("请求的参数", "" + params.toString())
        val lemon = Lemon.newGet()
        lemon.url(ApiConfig.api_Message)
        lemon.params(params)
        lemon.build().execute(object : OnRequestObjectListener<MessageNumEntity> {
            override fun onSuccess(entity: MessageNumEntity?) {
                view?.apply {
                    // A successful call with no body still calls showTabToast, here with an empty
                    // string.
                    if (entity == null) {
                        showTabToast("")
                    } else {
                        showMessageNum(entity)
                    }
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showTabToast(message)
            }

        })
    }

    //加载更多
    fun loadMore() {
        // page is raised before the request is sent, and it is lowered again if the request fails.
        page++
        loadList()
    }

    //刷新当前列表状态
    fun refresh() {
        page = 1
        loadList()
    }

    fun loadList() {
        // Captures the page this request is for, so the failure handler can tell whether page has
        // moved on since the request was sent.
        val requestPage = page
        val param = hashMapOf("modules" to "list:1", "page" to page, "pagesize" to pageSize, "userid" to UserMannager.getInstance().userId)
        Log.e("请求的参数", "" + param.toString())
        val lemon = Lemon.newGet()
        lemon.url(ApiConfig.api_Message)
        lemon.params(param)
        lemon.build().execute(object : OnRequestObjectListener<TabMessageEntity> {
            override fun onSuccess(entity: TabMessageEntity?) {
                view?.apply {
                    if (entity == null) {
                        // An empty body is reported through showTabError with code 2, and page is
                        // kept as it is on success.
                        showTabError("", 2)
                    } else {
                        showTabItem(entity)
                    }
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                // Rolls back the increment from loadMore only if nothing changed page in between.
                // Example: at page 2, loadMore raises it to 3 and the request fails, so page
                // returns to 2. If refresh had set page to 1 first, it stays at 1. Page 1 is never
                // lowered.
                if (requestPage > 1 && page == requestPage) {
                    page--
                }
                view?.apply {
                    showTabError(message, errorCode)
                }
            }
        })
    }

    //标记消息已读
    fun markRead(message_id: String, item: TabMessageEntity.TabMessageModel) {
      var  params = hashMapOf("modules" to "read:1", "user_message_id" to message_id)
        Log.e("请求的参数", "" + params.toString())
        val lemon = Lemon.newGet()
        lemon.url(ApiConfig.api_Message)
        lemon.params(params)
        lemon.build().execute(object : OnRequestObjectListener<MessageNumEntity> {
            override fun onSuccess(entity: MessageNumEntity?) {
                view?.apply {
                    // The response body is not read; the item passed in is handed back to the view
                    // once the server accepts the call.
                    showTabMessages(item)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.apply {
                    showTabToast(message)

                }
            }

        })
    }


}
