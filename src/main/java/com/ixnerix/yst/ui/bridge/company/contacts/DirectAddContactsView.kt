/*
 * Mosby view that reports an add error with its code, or add success.
 */
package com.ixnerix.yst.ui.bridge.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpView

interface DirectAddContactsView : MvpView {

    fun showAddError(message: String, code: Int)

    fun onAddSuccess()
}
