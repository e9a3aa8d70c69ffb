/*
 * Opens a red packet for a course task by posting to the course task endpoint, and reports the
 * OpenMoneyEntity or the error message and code to the RedPacketView.
 */
package com.ixnerix.yst.ui.presenter.lessons.exam

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.OpenMoneyEntity
import com.ixnerix.yst.ui.bridge.lesson.exam.RedPacketView

class RedPacketPresenter : MvpBasePresenter<RedPacketView>() {

    fun openRedPacket(taskId: Int, addition: Boolean) {
        // The flag is sent as a number: true becomes 1 and false becomes 0.
        val isAddition = if (addition) 1 else 0
        val params = hashMapOf("addition" to isAddition, "modules" to "openmoney:1")
        val apiUrl = ApiConfig.api_CourseTask
        // task_id is added after the map is created, and it goes into the same request as addition
        // and modules.
        params["task_id"] = taskId
        val call = Lemon.newPost()
        call.url(apiUrl)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<OpenMoneyEntity> {
            override fun onSuccess(entity: OpenMoneyEntity) {
                view?.run {
                    showOpenMoney(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    showRedPacketError(message, errorCode)
                }
            }
        })
    }

    fun clearRedPacket(taskId: Int) {
    }
}
