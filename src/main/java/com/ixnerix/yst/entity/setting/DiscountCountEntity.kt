/*
 * Serializable pair of mutable integer counts named used and new.
 */
package com.ixnerix.yst.entity.setting

import java.io.Serializable

data class DiscountCountEntity(

    var used: Int,
    var new: Int

):Serializable
