/*
 * Wraps a serializable list of NavData navigation items.
 */
package com.ixnerix.yst.entity.start

import com.ixnerix.yst.entity.NavData
import java.io.Serializable

data class Nav(var items: List<NavData>) : Serializable
