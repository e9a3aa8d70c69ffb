/*
 * Creates a group chat to forward to and removes group members through the IM SDK, passing each
 * result or failure to the view.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMGroupManager
import com.tencent.TIMGroupMemberResult
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.ui.bridge.message.conversation.TranpondToFriendView
import com.ixnerix.yst.utils.UserMannager

/**
 * 转发给朋友的逻辑层
 */
class TranpondToFriendPresenter : MvpBasePresenter<TranpondToFriendView>() {

    fun createGroupChat(mSelectContactsId: MutableList<String>) {
        val entity: MemberEntity = UserMannager.getInstance().loadMember()
        // The group name is the stored member's name followed by a fixed suffix.
        val groupName = "${entity.name}创建的群聊"

        // Public is the group type and the selected contact ids become the first members; on
        // success the new group id and name are handed to the view as the forwarding target.
        TIMGroupManager.getInstance().createGroup("Public",
                mSelectContactsId,
                groupName,
                object : TIMValueCallBack<String> {
                    override fun onSuccess(groupID: String) {
                        if (view == null) return
                        view?.showForwardTarget(groupID, groupName)
                    }

                    override fun onError(code: Int, desc: String) {
                        if (view == null) return
                        // Here the code comes before the description, the reverse of the other
                        // presenters' error calls.
                        view?.showForwardMessage(code, if (TextUtils.isEmpty(desc)) "" else desc)
                    }
                })
    }

    fun deleteGroupMembers(sessionId: String?, mutableList: MutableList<String>) {
        // The per-member results come back as a list and go to the view unchanged.
        TIMGroupManager.getInstance().deleteGroupMember(sessionId, mutableList, object : TIMValueCallBack<List<TIMGroupMemberResult>> {
            override fun onSuccess(result: List<TIMGroupMemberResult>) {
                if (view == null) return
                view?.showForwardResults(result)
            }

            override fun onError(code: Int, desc: String) {
                if (view == null) return
                view?.showForwardError(code, if (TextUtils.isEmpty(desc)) "" else desc)
            }
        })
    }
}
