/*
 * Serializable data class pairing a count with a version string.
 */
package com.ixnerix.yst.entity.company.apply

import java.io.Serializable

data class UnCountEntity constructor(var num: Int, var version: String) : Serializable
