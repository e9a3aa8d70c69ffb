/*
 * Mosby view for ContactsEntity results. showContactsPage and showContactsList share one
 * FlowDataEntity type, so only the chosen method separates them.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

interface CheckContactsView : MvpView {

    fun showContactsPage(contacts: FlowDataEntity<ContactsEntity>)

    fun showContactsTip(message: String, code: Int)

    fun showContactsWarning(message: String, code: Int)

    fun showContactsList(contacts: FlowDataEntity<ContactsEntity>)
}
