/*
 * Wraps one GetExtendInfo in a field named get_extend_info and holds nothing else.
 */
package com.ixnerix.yst.entity

data class GetExtendInfoResponseEntity(
    val get_extend_info: GetExtendInfo
)
