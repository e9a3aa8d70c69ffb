/*
 * Shows a TemplateInfo; showTemplateError takes the code before the message, unlike most sibling
 * views.
 */
package com.ixnerix.yst.ui.bridge.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.teaching.TemplateInfo

interface TemplateView : MvpView {
    fun showTemplate(template: TemplateInfo)
    fun showTemplateError(code: Int, message: String)
    fun showMessage(message: String)
    fun hideLoading()
}
