/*
 * Serializable medal category with a list of medal entries; its type and top index drive derived
 * flags, and each entry turns its owned state into display text.
 */
package com.ixnerix.yst.entity.setting.grade

import java.io.Serializable
import java.util.ArrayList

data class MineMedalEntity(

    var type: String,//勋章闸门类型，growth=成长勋章
    var name: String,//勋章所属分类名称
    var toplevel_index: Int,//最高勋章等级 ，需验证是否>-1来判定该闸门是否拥有勋章
    var items: ArrayList<MedalDetailEntity>,//勋章闸门列表数据集合，数据
    var level:Int = 0 // 默认0

) : Serializable {

    /**
     * The getter recomputes from type on every read, so the false initializer is never returned.
     */
    var isMedalTypeGrowth = false
        get() = type == "growth"

    // 是否拥有勋章
    var isOwnedMedal = false
        get() = toplevel_index > -1

    // 勋章数据实体
    data class MedalDetailEntity(
        var owned_time: String,//获得时间（owned = 1,时显示获得时间）
        var level: Int,//勋章等级
        var owned: Int,//是否拥有，0=尚未拥有，1 =已拥有（置灰：0 = 未拥有,图标高亮：1 = 已拥有）
        var num: Int,//已经达到的个数（成长勋章）
        var description: String,//获得途径
        var tips: String//下次获得勋章所需要的条件
    ) : Serializable {
        // 是否拥有勋章
        var isOwned = false
            get() = owned == 1

        /**
         * Owned entries (owned == 1) show "获得时间:" followed by owned_time; any other owned value
         * shows tips.
         */
        var resultTxt: String = ""
            get() = if (isOwned) "获得时间:$owned_time" else tips

        // 如果是成长勋章闸门的话，不需要显示
        fun getDescTxt(medalType: String) = if (medalType == "growth") "" else description
    }
}
