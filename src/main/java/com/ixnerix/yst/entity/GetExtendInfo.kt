/*
 * Groups an Info value with an integer need_submit and a version string.
 */
package com.ixnerix.yst.entity

data class GetExtendInfo(
    val info: Info,
    val need_submit: Int,
    val version: String
)
