package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

/**
 * This is a plain class, so equals is by identity and copies with equal fields compare unequal.
 */
class ExceriseInfoEntity(
    // 本次考试id
    var id: Int,
    // 第一份试卷:1 第二份试卷:2
    var type: Int,
    // 试卷名称
    var name: String = "",
    // 考试时间
    var limitTime: Int = 0
) : Serializable
