/*
 * Serializable category tree node whose children may be a nested list or null.
 */
package com.ixnerix.yst.entity.lesson

import java.io.Serializable

data class CategoryEntity(
        var id: Int = 0,
        var name: String = "",
        var seclectID: Int = 0,
        var children: MutableList<CategoryEntity>? = null
): Serializable {

    /**
     * Builds a node with children null, the same as omitting that argument.
     */
    constructor(id: Int, name: String, seclectID: Int) : this(id, name, seclectID, null)
}
