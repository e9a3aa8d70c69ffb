/*
 * Pairs a category id string with its title, and is Java-serializable.
 */
package com.ixnerix.yst.entity

import java.io.Serializable

data class CenterTaskCategoryEntityKt(
    var catId : String,
    var title : String
): Serializable
