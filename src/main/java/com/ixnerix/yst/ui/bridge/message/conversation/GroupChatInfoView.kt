/*
 * View contract for a group chat info screen built on Tencent IM SDK types, where a presenter
 * delivers the group detail, avatar, members and the user's own member info. It also sets boolean
 * states for mute, notify, top and save, and reports group, leave, disband and join errors.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupSelfInfo
import com.tencent.TIMUserProfile
import com.ixnerix.yst.entity.message.GroupAvatarEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity

import java.util.ArrayList

interface GroupChatInfoView:MvpView{
    fun showGroupDetail(info:TIMGroupDetailInfo)
    fun showGroupAvatar(avatarEntity: GroupAvatarEntity)
    /**
     * Both member forms come in one call, the IM user profiles together with a separate list of
     * selection entities.
     */
    fun showGroupMembers(members:List<TIMUserProfile>,otherMembers:ArrayList<SelectedMsgReceiverEntity>)
    fun showSelfInfo(info: TIMGroupSelfInfo)
    fun showMuteState(isMute:Boolean)
    fun showNotifyState(notify:Boolean)
    fun setTopState(top:Boolean)
    fun showSaveState(save:Boolean)
    fun showGroupError(message:String,errorCode:Int)
    /**
     * showLeaveError takes the code before the message, unlike the other error callbacks in this
     * contract.
     */
    fun showLeaveError(errorCode: Int, message: String)
    fun showDisbandError(message:String,errorCode:Int)
    fun showJoinError(message:String,errorCode:Int)
    fun refreshMembers()
}
