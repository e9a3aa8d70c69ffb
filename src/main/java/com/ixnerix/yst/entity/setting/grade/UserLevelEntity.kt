/*
 * Serializable level-table row whose display strings are rebuilt on each read, e.g. level 3 gives
 * "Lv3".
 */
package com.ixnerix.yst.entity.setting.grade

import java.io.Serializable

data class UserLevelEntity(
    var level: Int,//达人等级
    var growth_times: Float,//获取成长值倍率
    var credit_times: Float,//消耗Credit倍率
    var growth: Int//所需成长值
) : Serializable {

    var levelTxt: String = ""
        get() = "Lv$level"
    var growthTxt: String = ""
        get() = "$growth"
}
