package com.ixnerix.yst.entity

/**
 * 新用户信息的实体类
 */
data class NewMemberInfoEntity(
    val need_submit: Int,
    val info: Info
)
