/*
 * View contract that receives a non-null account entity to display, or an error message with its
 * code.
 */
package com.ixnerix.yst.ui.bridge.message.assistant

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.message.AccountEntity

interface AssistantDetailView:MvpView{
    fun showAccountInfo(accountEntity: AccountEntity)
    fun showAccountError(message:String,errorCode: Int)
}
