/*
 * Sends the leave-company request. leaveCompany posts only the leavecompany module to the member
 * endpoint, with no other fields. It then tells the attached view of success or passes on the
 * error code and message.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.ui.bridge.setting.CompanySettingView

class CompanySettingPresenter : MvpBasePresenter<CompanySettingView>(){

    /**
     * 退出企业
     */
    fun leaveCompany() {
        val data = hashMapOf<String, Any>("modules" to "leavecompany:1")
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Member)
            params(data)
        }
        // No payload is parsed, and success carries no data.
        request.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                view?.showSettingSuccess()
            }
            override fun onFailure(errorCode: Int, message: String) {
                view?.showSettingFailure(errorCode, message)
            }
        })

    }
}
