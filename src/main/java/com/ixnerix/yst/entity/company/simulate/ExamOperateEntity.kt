package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

/**
 * operateState defaults to 0, so a new instance means "show answer" rather than -1 (unselected).
 */
data class ExamOperateEntity(
    // -1.未选择  0.显示答案   1.重做本次考试  2.离开页面
    var operateState: Int = 0
) : Serializable
