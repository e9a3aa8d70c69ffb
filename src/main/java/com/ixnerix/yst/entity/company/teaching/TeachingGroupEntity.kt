package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable
import java.util.ArrayList

/**
 * 用户教练
 */
data class TeachingGroupEntity(
        //总期数
        var total:Int,
        var done:Int,
        var count:Int,
        //期数号
        var sequence:Int,
        //期数内容
        var items:ArrayList<TeachingItemDetailEntity>

):Serializable
