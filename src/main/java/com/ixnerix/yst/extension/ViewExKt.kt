package com.ixnerix.yst.extension

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Keeps the view's layout space, unlike gone.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Both INVISIBLE and GONE return false.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun gone(v: View) = v.gone()

fun visible(v: View) = v.visible()

fun isVisible(v: View) = v.isVisible()
