/*
 * Immutable record of one section item; as a data class, equality and hashCode compare all eight
 * fields.
 */
package com.ixnerix.yst.entity.lesson

data class BoutiqueSectionItem (val contentid: Int, val description: String,
                                val modelid: Int, val money_int: Int,
                                val p_money_int: Int, val tags: String,
                                val thumb: String, val title: String)
