/*
 * A versioned list of slider items, serializable as a whole.
 */
package com.ixnerix.yst.entity

import java.io.Serializable

data class Slider(
        var version: String,
        var items: List<SliderItem>
): Serializable
