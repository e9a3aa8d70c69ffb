/*
 * Inflates a layout with this ViewGroup as the parent so its layout params apply; with
 * attachToRoot true, the returned View is this ViewGroup itself.
 */
package com.ixnerix.yst.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(context: Context, layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
