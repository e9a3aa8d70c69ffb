/*
 * Requests a promotional QR code for either one course or the home page from the promote endpoint.
 * It passes the parsed entity, which may be null, or the error to the attached view.
 */
package com.ixnerix.yst.ui.presenter.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.QRCodeEntity
import com.ixnerix.yst.ui.bridge.news.generalize.QRCodeView

/**
 * 推广的QRCode二维码
 */
class QRCodePresenter : MvpBasePresenter<QRCodeView>(){
    fun loadQrCode(courseId:Int){
        val data = hashMapOf<String,Any>("modules" to "qrcode:1",
                "course_id" to courseId)
        //type= course:课程,homepage:首页
        data.put("type", if (courseId > 0) "course" else "homepage")
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Promote)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<QRCodeEntity> {
            override fun onSuccess(entity: QRCodeEntity?) {
                view?.showQRCode(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showFailure(errorCode, message)
            }
        })
    }
}
