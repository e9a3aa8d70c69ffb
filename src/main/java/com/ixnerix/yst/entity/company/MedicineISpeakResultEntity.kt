/*
 * Carries the result of one speaking submission, including its score, the matched indexes, and
 * optional prize and study-score details.
 */
package com.ixnerix.yst.entity.company

import com.ixnerix.yst.entity.lesson.StudyScoreEntity
import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity

import java.io.Serializable

data class MedicineISpeakResultEntity(
                                      var version: String,
                                      var speaking_history_id: Int,
                                      var score: Int,
                                      var match_index: List<Int>,//分享结果勾选
                                      var price_info: PriceInfoEntity?,
                                      var score_info: StudyScoreEntity?):Serializable
{
    // Returns false when score_info is null, without reading its flag. Otherwise it returns
    // score_info's shouldShowSocre.
    fun isShowStudyScore(): Boolean {
        return score_info != null && score_info!!.shouldShowSocre
    }
}
