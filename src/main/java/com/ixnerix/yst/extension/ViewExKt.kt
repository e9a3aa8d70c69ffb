package com.ixnerix.yst.extension

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visiable() {
    visibility = View.VISIBLE
}

/**
 * Keeps the view's layout space, unlike gone.
 */
fun View.invisiable() {
    visibility = View.INVISIBLE
}

/**
 * Both INVISIBLE and GONE return false.
 */
fun View.isVisibility(): Boolean {
    return visibility == View.VISIBLE
}
