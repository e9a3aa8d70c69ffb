/*
 * Serializable record of a bank card, its holder, and the holder's identity number and front and
 * back images.
 */
package com.ixnerix.yst.entity.setting

import java.io.Serializable

data class BankInfoEntity (
        var bank:String,
        var bank_name:String,
        var logo:String,
        var card:String,
        var name:String,
        var identity_image_back:String,
        var identity_image_front:String,
        var identity_no:String
): Serializable
