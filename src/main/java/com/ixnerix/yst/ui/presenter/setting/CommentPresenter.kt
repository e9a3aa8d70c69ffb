/*
 * Submits user feedback. submitComment posts the category, content and version strings to the
 * feedback endpoint, then reports success or the error code and message to the attached view.
 */
package com.ixnerix.yst.ui.presenter.setting

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.setting.CommentView

class CommentPresenter : MvpBasePresenter<CommentView>() {

    /**
     * 发送意见反馈
     */
    fun submitComment(mContct: String, category: String, content: String, version: String, system_version: String) {
        val data = hashMapOf<String, Any>("modules" to "feedback:1")
        // TextUtils.isEmpty treats null and an empty string alike, so the contact key is left out
        // entirely when nothing was entered. The other fields are always sent, even when empty.
        if (!TextUtils.isEmpty(mContct)) {
            data.put("contact", mContct)
        }
        data.put("category", category)
        data.put("content", content)
        data.put("app_version", version)
        data.put("system_version", system_version)
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Feedback)
            params(data)
        }
        request.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showCommentSuccess()
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showCommentFailure(errorCode, message)
            }
        })
    }
}
