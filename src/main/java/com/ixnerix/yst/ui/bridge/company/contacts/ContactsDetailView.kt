/*
 * Mosby view for one contact's detail: a ContactsEntity, a TIMUserProfile, a loading-hide call and
 * several message callbacks.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView
import com.tencent.TIMUserProfile
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

interface ContactsDetailView : MvpView {

    fun showDetailTip(message: String, code: Int)

    fun showDetailWarning(message: String, code: Int)

    fun showDetailNotice(message: String, code: Int)

    fun showDetailAlert(message: String, code: Int)

    fun showUserProfile(profile: TIMUserProfile)

    fun showContactsDetail(contacts: ContactsEntity)

    /**
     * showDetailMessage and showDetailError carry no code, unlike the other message callbacks
     * here.
     */
    fun showDetailMessage(message: String)
    fun hideDetailLoading()

    fun showDetailError(message: String)

    fun showDetailInfo(message: String, code: Int)

}
