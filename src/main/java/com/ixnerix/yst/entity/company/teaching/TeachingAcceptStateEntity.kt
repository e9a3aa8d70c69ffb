package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

/**
 * 验收执行的状态
 */
data class TeachingAcceptStateEntity(
        var is_user_confirm : Int,
        var is_coacher_confirm : Int,
        var start_time : String = ""
): Serializable
