/*
 * Serializable growth-source row; helpers report whether accelerate is non-null and non-empty, and
 * whether growth is positive.
 */
package com.ixnerix.yst.entity.setting.grade

import android.text.TextUtils
import java.io.Serializable

data class UserGrowthLogEntity(
    var name: String,// 成长值类型
    var growth: Int,//该类型成长值数据
    var progress: String,  //加速完成进度
    var accelerate: String  //是否可加速（非空即可加速）
) : Serializable {

    fun isAcclerating() = !TextUtils.isEmpty(accelerate) // 判断是否可加速

    fun isShowAddGrowth() = growth > 0 // 判断是否显示增长的数值
}
