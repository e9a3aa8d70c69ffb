/*
 * Mosby view contract whose message callbacks take the code before the message, unlike most
 * sibling views here.
 */
package com.ixnerix.yst.ui.bridge

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.MemberEntity

interface RegisterViewKt :MvpView {
    fun hideProgress()

    fun showErrorMessage(code: Int, message: String)

    fun showMember(member: MemberEntity?)

    fun showToastMessage(code: Int, message: String)
}
