/*
 * Carries a lesson score and an optional app entry, plus a flag saying whether to show the score.
 */
package com.ixnerix.yst.entity.lesson

import com.ixnerix.yst.entity.company.MenuItemEntity
import java.io.Serializable

/**
 * 描述：课程指导分数
 *
 */
data class StudyScoreEntity(
        /**
         * 状态，(获得的) 1为获得奖励,0为没有获得奖励
         */
        var status: Int,
        /**
         * 获得的分数
         */
        var score: Int,

        var app: MenuItemEntity?
) : Serializable {
        /**
         * Only status 1 shows the score; any other value hides it.
         */
        val shouldShowSocre: Boolean
                get() = status == 1
}
