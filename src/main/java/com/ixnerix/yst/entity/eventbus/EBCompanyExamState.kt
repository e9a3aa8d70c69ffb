/*
 * Serializable data holder carrying a single mutable integer state value.
 */
package com.ixnerix.yst.entity.eventbus

import java.io.Serializable

data class EBCompanyExamState(
        var state: Int
): Serializable
