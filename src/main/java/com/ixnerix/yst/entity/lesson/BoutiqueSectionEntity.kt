/*
 * Immutable pairing of a BoutiqueSectionItem list with a version string.
 */
package com.ixnerix.yst.entity.lesson

data class BoutiqueSectionEntity(val items: List<BoutiqueSectionItem>,
                                 val version: String)
