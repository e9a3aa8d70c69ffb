/*
 * View contract for editing chat info that reports save and info messages, toasts, and errors
 * given with the code first.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView

interface EditChatInfoView:MvpView{
    fun showSaveMessage(message:String)
    fun showInfoMessage(message: String)
    fun showEditError(errorCode:Int,message: String)
    fun showEditToast(message: String)
}
