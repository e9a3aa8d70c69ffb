/*
 * View contract for adding friends from the address book, which receives contacts as a
 * FlowDataEntity page or an error with its code.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

interface AddFriendFromAddressBookView:MvpView{
    fun showContacts(flowData:FlowDataEntity<ContactsEntity>)
    fun showAddFriendError(message:String,errorCode:Int)
}
