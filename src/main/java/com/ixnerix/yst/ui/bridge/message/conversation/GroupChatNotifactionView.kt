/*
 * View contract for group chat notices that reports a message or an error, with the code first.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView

interface GroupChatNotifactionView:MvpView{
    fun showNotifyError(errorCode:Int,message: String)
    fun showNotifyMessage(message: String)
}
