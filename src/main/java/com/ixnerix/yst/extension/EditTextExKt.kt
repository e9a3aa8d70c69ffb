/*
 * Returns an EditText's text trimmed, so whitespace-only input yields an empty string.
 */
package com.ixnerix.yst.extension

import android.widget.EditText

/**
 * 获取 trimString
 */

fun EditText.getEtTrimTxt(): String {
    val str = text.toString().trim()
    return if (str.isEmpty()) {
        ""
    } else {
        str
    }
}
