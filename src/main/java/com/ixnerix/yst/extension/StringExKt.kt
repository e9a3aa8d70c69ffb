/*
 * Checks phone-number-shaped strings and null-safe emptiness.
 */
package com.ixnerix.yst.extension

import java.util.regex.Pattern

/**
 * 判断是不是手机号
 */
fun String.isMobile(): Boolean {
    // Accepts exactly 11 ASCII digits starting with 1; "12345678901" passes, while "22345678901"
    // and "1234567890a" fail.
    if (this.length != 11) {
        return false
    } else {
        if (this.isEmpty()) {
            return false
        }
        val str1 = this.substring(0, 1)
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(this)
        if (isNum.matches() && "1" == str1) {
            return true
        } else {
            return false
        }
    }
}

/**
 * Null and empty strings return false; any other string, even a blank one, returns true.
 */
fun isNotEmpty(s: String?): Boolean {
    if (s == null) {
        return false
    }
    if (s.isEmpty()) {
        return false
    }
    return s.length > 0
}
