/*
 * Non-serializable data class holding content ids, title, description, tags, thumbnail and two
 * integer money amounts.
 */
package com.ixnerix.yst.entity.setting

data class CompanyEntity(
    val contentid: Int,
    val description: String,
    val modelid: Int,
    val money_int: Int,
    val p_money_int: Int,
    val tags: String,
    val thumb: String,
    val title: String
)
