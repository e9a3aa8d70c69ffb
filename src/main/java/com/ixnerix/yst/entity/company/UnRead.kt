package com.ixnerix.yst.entity.company

import java.io.Serializable

/**
 * 企业未读消息数
 */
data class UnRead(var num: Int) : Serializable
