/*
 * View contract for chat search, where matched contacts arrive as a plain list and chat results
 * arrive as FlowDataEntity pages that are shown or appended, plus errors, warnings and notices.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

import java.util.ArrayList

interface SearchChatView:MvpView{
    fun showMatchedContacts(contacts:ArrayList<ContactsEntity>)
    /**
     * showChatResults and showChatNotice default to empty bodies, and the other callbacks must be
     * implemented.
     */
    fun showChatResults(flow:FlowDataEntity<ContactsEntity>){}
    fun appendChatResults(contacts:FlowDataEntity<ContactsEntity>)
    fun showChatError(message:String,errorCode: Int)
    fun showChatWarning(message:String,errorCode:Int)
    fun showChatNotice(message: String,errorCode: Int){}
}
