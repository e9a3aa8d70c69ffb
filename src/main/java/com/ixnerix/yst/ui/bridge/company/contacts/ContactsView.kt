/*
 * Mosby view that receives ContactsEntity pages through showContactsItems or appendContacts, takes
 * a position in removeContact, and gets notice, alert and warning messages, each with its code.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

interface ContactsView : MvpView {

    fun showContactsNotice(message: String, code: Int)

    fun showContactsAlert(message: String, code: Int)

    fun showContactsItems(contacts: FlowDataEntity<ContactsEntity>)


    fun removeContact(position:Int)


    fun appendContacts(contacts: FlowDataEntity<ContactsEntity>)



    fun showContactsWarning(message: String, code: Int)

}
