/*
 * Sets or reads View visibility through short extension names; gone, visible and isVisible have
 * top-level twins named with @JvmName, and invisible has none.
 */
package com.ixnerix.yst.extension

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Both INVISIBLE and GONE count as not visible.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

@JvmName("goneOf")
fun gone(v: View) = v.gone()

@JvmName("visibleOf")
fun visible(v: View) = v.visible()

@JvmName("isVisibleOf")
fun isVisible(v: View) = v.isVisible()
