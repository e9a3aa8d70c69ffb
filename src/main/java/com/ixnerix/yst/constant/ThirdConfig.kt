package com.ixnerix.yst.constant

/**
 * 第三方相关
 */
object ThirdConfig {
    /**  sdk 的 code */
    val configCode = "5870226"
}
