/*
 * Handles adding a friend in two independent steps. checkFriendMobile posts a mobile number to the
 * IM_MESSAGE endpoint and closes the check dialog on success. addFriend2 sends a single friend
 * request through the IM SDK and turns the returned status into a message for the view.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMAddFriendRequest
import com.tencent.TIMFriendResult
import com.tencent.TIMFriendStatus
import com.tencent.TIMFriendshipManager
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.message.conversation.SendFriendCheckMegView

class SendFriendCheckMegPresenter : MvpBasePresenter<SendFriendCheckMegView>() {

    fun checkFriendMobile(mFriendMoblie: String) {
        // The addfriend module on the shared endpoint performs the check; the listener receives no
        // data, only success or failure.
        val params = mapOf("mobile" to mFriendMoblie,
                "modules" to "addfriend:1")

        val call = Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            params(params)
        }
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(code: Int, message: String) {
                if (view == null) return
                view?.showCheckError(message, code)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.dismissCheckDialog()
            }
        })
    }

    fun addFriend2(mFriendId: String, checkOutMsg: String) {
        val request = TIMAddFriendRequest()
        request.identifier = mFriendId//用户Id
        request.addWording = checkOutMsg//请求说明
        // The remark is always sent empty.
        request.remark = ""//备注

        TIMFriendshipManager.getInstance().addFriend(
                mutableListOf(request), object : TIMValueCallBack<List<TIMFriendResult>> {
            override fun onSuccess(results: List<TIMFriendResult>) {
                if (view == null) return
                val result: TIMFriendStatus? = results[0].status//只发送了一个请求，取第一个对象
                //处理返回成功的结果
                var msg = "未知错误"
                result.let {
                    when (it) {
                        TIMFriendStatus.TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD -> msg = "对方拒绝添加任何好友"
                        TIMFriendStatus.TIM_ADD_FRIEND_STATUS_SELF_FRIEND_FULL -> msg = "好友人数达到上限"
                        TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND -> msg = "已经是好友"
                        // Pending and success both mean the request went out; pending means the
                        // other side still has to approve it.
                        TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING -> msg = "发送成功，等待好友审核通过"
                        TIMFriendStatus.TIM_FRIEND_STATUS_SUCC -> msg = "发送成功"
                        else -> {
                        }
                    }
                }
                view?.showCheckMessage(msg)
            }

            override fun onError(code: Int, desc: String) {
                if (view == null) return
                // A null or empty description is passed on as an empty string.
                view?.showCheckWarning(if (TextUtils.isEmpty(desc)) "" else desc, code)
            }
        })
    }
}
