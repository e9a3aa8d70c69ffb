/*
 * Maps medal levels to drawable ids, with index 0 as the greyed not-earned picture and 1 to 3 as
 * the levels; getHadMedalList turns each earned medal's highest level into its picture id.
 */
package com.ixnerix.yst.utils

import com.ixnerix.yst.R
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity

/**
 * 勋章图片与已获勋章
 */
object MedalsPickUtil {

    /**
     * 勋章图片：下标 0 为未获得（置灰），1..3 为各等级
     */
    fun getPicIds(medalType: String): IntArray =
            intArrayOf(R.mipmap.icon_medal_1normal, R.mipmap.icon_medal_1, R.mipmap.icon_medal_2, R.mipmap.icon_medal_3)

    /**
     * Indexes a four-element array, so index must be 0 to 3; getHadMedalList passes toplevel_index
     * + 1, so level indices 0, 1 and 2 select pictures 1, 2 and 3.
     */
    fun getPicRes(medalType: String, index: Int): Int = getPicIds(medalType)[index]

    /**
     * 已获得的勋章（toplevel_index > -1）的图片：最高等级 toplevel_index 对应图片下标 toplevel_index + 1
     */
    fun getHadMedalList(medals: List<MineMedalEntity>?): ArrayList<Int> =
            ArrayList(medals?.filter { it.toplevel_index > -1 }?.map { getPicRes(it.type, it.toplevel_index + 1) } ?: emptyList())
}
