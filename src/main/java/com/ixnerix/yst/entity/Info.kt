/*
 * Holds one member's profile record, carried as the info field of NewMemberInfoEntity beside
 * need_submit.
 */
package com.ixnerix.yst.entity

/**
 * CreatedAt and UpdatedAt stay raw strings, and Sex is an integer code.
 */
data class Info(
    val Area: String,
    val City: String,
    val CompanyName: String,
    val CreatedAt: String,
    val Job: String,
    val Mobile: String,
    val Name: String,
    val Province: String,
    val Sex: Int,
    val UpdatedAt: String,
    val id: Int,
    val user_id: Int
)
