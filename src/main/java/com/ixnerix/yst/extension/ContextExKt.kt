/*
 * Adds Context extensions that show toasts, read string and color resources, attach one click
 * listener to several views, and route request errors to either a dialog or a toast. Each
 * extension has a top-level twin that takes the Context as its first argument. Both forms would
 * compile to the same JVM signature, so @JvmName gives each twin a distinct name ending in Of for
 * Java callers.
 */
package com.ixnerix.yst.extension

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.MultiStateView
import yst.ixnerix.library.utils.ToastUtils
/**
 * context 扩展方法
 */

fun Context.showToast(str: String) {
    ToastUtils.show(this, str)
}

fun Context.getResString(id: Int): String {
    return this.resources.getString(id)
}

fun Context.showToast(id: Int) {
    ToastUtils.show(this, id)
}

fun Context.getResColor(id: Int): Int {
    return this.resources.getColor(id)
}

/**
 * Every view gets the same listener instance; an empty vararg changes nothing.
 */
fun Context.setViewClick(listener: View.OnClickListener, vararg views: View) {
    for (v in views) {
        v.setOnClickListener(listener)
    }
}


/**
 * The user-info failure dialog requires the receiver to be an Activity, because of the cast; any
 * other code only toasts msg.
 */
fun Context.requestErrorCheckToken(code: Int, msg: String) {
    // 10000: token失效
    if (code == MultiStateView.CODE_TOKEN_INVALID) {
        AlertDisplayUtil.showUserInfoFailureDialog(this as Activity, msg)
    } else {
        this.showToast(msg)
    }
}

@JvmName("showToastOf")
fun showToast(context: Context, str: String) = context.showToast(str)

@JvmName("getResStringOf")
fun getResString(context: Context, id: Int) = context.getResString(id)

@JvmName("getResColorOf")
fun getResColor(context: Context, id: Int) = context.getResColor(id)

/**
 * The * operator re-spreads the array into the extension's vararg.
 */
@JvmName("setViewClickOf")
fun setViewClick(context: Context, listener: View.OnClickListener, vararg views: View) = context.setViewClick(listener, *views)

@JvmName("requestErrorCheckTokenOf")
fun requestErrorCheckToken(context: Context, code: Int, msg: String) = context.requestErrorCheckToken(code, msg)
