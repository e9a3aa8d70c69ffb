/*
 * Sends one new contact to the contact endpoint, with name, mobile and an optional email, and
 * reports either success or the server's error message and code to the DirectAddContactsView.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.ui.bridge.company.contacts.DirectAddContactsView

class DirectAddContactsPresenter : MvpBasePresenter<DirectAddContactsView>() {
    fun addContact(name: String, phone: String, emali: String) {
        val map = hashMapOf<String, Any?>("name" to name, "mobile" to phone, "modules" to "add:1")
        // The email key is left out of the request entirely unless emali passes isNotEmpty.
        if (emali.isNotEmpty()) map.put("email", emali)
        Lemon.newPost().apply {
            url(ApiConfig.api_Contact)
            params(map)
        }.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                // Both callbacks do nothing when no view is attached.
                view?.showAddError(message, errorCode)
            }

            override fun onSuccess() {
                view?.onAddSuccess()
            }
        })
    }
}
