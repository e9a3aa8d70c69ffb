package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * 福利展台的实体
 */
data class PromotionEntity (
    var id: Int,
    var name: String,
    var url: String,
    var price: String,
    var image: String
): Serializable
