/*
 * View contract for sending a friend check message that reports errors, warnings or a message, and
 * closes its dialog.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView

interface SendFriendCheckMegView:MvpView{
    fun showCheckError(message:String,errorCode: Int)
    fun showCheckWarning(message:String,errorCode:Int)
    fun showCheckMessage(message:String)
    fun dismissCheckDialog()
}
