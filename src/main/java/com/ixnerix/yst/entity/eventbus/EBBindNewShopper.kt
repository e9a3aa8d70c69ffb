/*
 * Serializable data holder with one mutable flag, isSuccess, reporting an outcome.
 */
package com.ixnerix.yst.entity.eventbus

import java.io.Serializable

data class EBBindNewShopper(
        var isSuccess: Boolean
): Serializable
