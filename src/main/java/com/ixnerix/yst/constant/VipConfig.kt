/*
 * Holds fixed type strings for category icons, medicine cards and course filters as read-only
 * values.
 */
package com.ixnerix.yst.constant

object VipConfig {
    /** 病例馆分类图标 */
    val typeCategory = "category"

    /** 药材卡片 */
    val typeMedicine = "medicine"

    /** 商学院分类图标 */
    val typeSale = "sale"

    /** 课程取全部 */
    val typeAll = "all"

    /** 课程取最新 */
    val typeNew = "new"
    val typeVip = "vip"
}
