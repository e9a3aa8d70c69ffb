/*
 * Declares one no-argument callback, onCouponClick, for implementers.
 */
package com.ixnerix.yst.helper

interface CoupouClick {

    fun onCouponClick()
}
