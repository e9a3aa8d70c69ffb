/*
 * View contract for forwarding where the target, results and messages may all be null, and every
 * callback except showForwardResults defaults to doing nothing.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView
import com.tencent.TIMGroupMemberResult

interface TranpondToFriendView:MvpView{
    fun showForwardTarget(targetName:String?,targetId:String?){}
    fun showForwardResults(infos:List<TIMGroupMemberResult>?)
    fun showForwardMessage(errorCode: Int,message:String?){}
    fun showForwardError(errorCode:Int,message:String?){}
}
