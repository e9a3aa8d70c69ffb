/*
 * View contract for a QR code and its related information, or a failure.
 */
package com.ixnerix.yst.ui.bridge.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.news.QRCodeEntity

/**
 *
 *    显示二维码及相关信息的回调接口
 *
 */
interface QRCodeView : MvpView {

    /**
     * The data may be null even on the success path.
     */
    fun showQRCode(data: QRCodeEntity?)

    fun showFailure(code: Int, msg: String)

}
