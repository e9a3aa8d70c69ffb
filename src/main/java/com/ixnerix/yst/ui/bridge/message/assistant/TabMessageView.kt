/*
 * Generic view contract for a message tab: a presenter pushes the tab message model, a single item
 * of type T that may be null, a message count entity, errors and toasts.
 */
package com.ixnerix.yst.ui.bridge.message.assistant

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.message.MessageNumEntity
import com.ixnerix.yst.entity.message.TabMessageEntity

interface TabMessageView<T>:MvpView{
    fun showTabMessages(tabMessageModel: TabMessageEntity.TabMessageModel)
    fun showTabItem(item:T?)
    fun showMessageNum(messageNum: MessageNumEntity)
    fun showTabError(message:String,errorCode:Int)
    fun showTabToast(message:String)
}
