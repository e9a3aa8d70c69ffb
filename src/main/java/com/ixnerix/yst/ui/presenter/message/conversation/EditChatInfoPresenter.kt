/*
 * Presenter that changes a group member's name card, a friend's remark or a group's name through
 * the Tencent IM managers. Each call passes a TIMCallBack whose methods first check whether a view
 * is attached. They then report an error code with its text, or a success carrying the new value,
 * to EditChatInfoView. Each edit reports success through a different view method.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMCallBack
import com.tencent.TIMFriendshipManager
import com.tencent.TIMGroupManager
import com.ixnerix.yst.ui.bridge.message.conversation.EditChatInfoView

class EditChatInfoPresenter : MvpBasePresenter<EditChatInfoView>() {

    //修改在群组的备注信息
    fun modifyGroupMemberNameCard(groupId: String?, memberId: String?, nameCard: String?) {
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetNameCard(groupId, memberId, nameCard, object : TIMCallBack {
            override fun onError(code: Int, s: String) {
                // Callbacks may arrive after the view has detached; in that case they return
                // without reporting.
                if(view == null ) return
                view?.showEditError(code, if (TextUtils.isEmpty(s)) "" else s)
            }

            override fun onSuccess() {
                if(view == null ) return
                // When nameCard is null, a success shows nothing.
                nameCard?.let { view?.showInfoMessage(it) }
            }

        })
    }

    //修改好友备注信息
    fun setFriendRemark2(identify: String?, remark: String) {
        TIMFriendshipManager.getInstance().setFriendRemark(identify, remark, object : TIMCallBack {
            override fun onSuccess() {
                if(view == null) return
                // Echoes the remark that was set back to the view.
                view?.showEditToast(remark);
            }

            override fun onError(code: Int, s: String) {
                if(view == null) return
                view?.showEditError(code, if (TextUtils.isEmpty(s)) "" else s)
            }
        })
    }


    //修改群聊信息
    fun modifyGroupName2(identify: String?, groupName: String) {
        TIMGroupManager.getInstance().modifyGroupName(identify, groupName, object : TIMCallBack {
            override fun onError(code: Int, s: String) {
                if(view == null ) return
                view?.showEditError(code, if (TextUtils.isEmpty(s)) "" else s)
            }

            override fun onSuccess() {
                if(view == null ) return
                view?.showSaveMessage(groupName)
            }

        })
    }


}
