/*
 * Receives AuthenticateInfo, a completion signal, plain messages and errors; showAuthError takes
 * the code before the message.
 */
package com.ixnerix.yst.ui.bridge.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.teaching.AuthenticateInfo

interface AuthenticateView : MvpView {
    fun showAuthenticateInfo(info: AuthenticateInfo)
    fun showAuthError(code: Int, message: String)
    fun showMessage(message: String)
    fun onAuthenticated()
}
