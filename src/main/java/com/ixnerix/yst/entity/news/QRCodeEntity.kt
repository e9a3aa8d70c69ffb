/*
 * Serializable record pairing a nested QR code entry (name and url) with a Share; neither field
 * may be null.
 */
package com.ixnerix.yst.entity.news

import com.ixnerix.yst.entity.Share
import java.io.Serializable

data class QRCodeEntity(
    var qrcode: QrcodeEntity,
    var share: Share
):Serializable {

    data class QrcodeEntity(
        var name: String,
        var url: String
    ):Serializable
}
