/*
 * Presenter that changes a group's notice through the TIM group manager; on success the view is
 * shown the same notice text that was submitted, and on failure it receives the error code and a
 * non-null message.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMCallBack
import com.tencent.TIMGroupManager
import com.ixnerix.yst.ui.bridge.message.conversation.GroupChatNotifactionView

class GroupChatNotifactionPresenter : MvpBasePresenter<GroupChatNotifactionView>() {

    fun modifyGroupNotice(groupId: String, notice: String) {
        TIMGroupManager.getInstance().modifyGroupNotification(groupId, notice, object : TIMCallBack {

            override fun onError(i: Int, s: String) {
                if (view == null) return
                // The code comes before the message here, the reverse of the order used by most
                // error methods in GroupChatInfoPresenter.
                view?.showNotifyError(i, if (TextUtils.isEmpty(s)) "" else s)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.showNotifyMessage(notice)
            }
        })
    }

}
