/*
 * Serializable record pairing an integer payment status with a version string.
 */
package com.ixnerix.yst.entity.setting.order

import java.io.Serializable

data class PayResultEntity (
    var status: Int,
    var version: String
) : Serializable
