/*
 * Activity helpers: short toasts from text or a string resource id, a lazy
 * UserMannager.getInstance() value, and lazy view lookup by id.
 */
package com.ixnerix.yst.utils.kotlinUtils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.ixnerix.yst.utils.UserMannager

val Activity.getxxxx by lazy {UserMannager.getInstance()}

fun Activity.toast(msg:String) {Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()}

fun Activity.toast(id: Int) {Toast.makeText(this,getString(id),Toast.LENGTH_SHORT).show()}

fun toast(context: Context, msg: String) {Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()}

/**
 * The lookup runs on first access, so read the property after setContentView; a missing id or a
 * wrong view type throws at that point.
 */
fun <V : View> Activity.bindView(id: Int) = lazy {
    this.getViewFinder().invoke(this, id) as V
}

fun Activity.getViewFinder(): Activity.(Int) -> View? = { this.findViewById(it) }
