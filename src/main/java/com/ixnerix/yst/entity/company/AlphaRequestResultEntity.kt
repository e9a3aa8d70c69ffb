/*
 * Serializable holder pairing a tip message with a version string.
 */
package com.ixnerix.yst.entity.company

import java.io.Serializable

data class AlphaRequestResultEntity(var tip: String, var version: String) : Serializable {
}
