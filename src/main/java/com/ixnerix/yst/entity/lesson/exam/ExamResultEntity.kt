/*
 * Serializable exam result that holds nullable parts and answers display questions by asking them.
 * Each check reads one flag from testing, price_info or score_info and falls back to false when
 * that part is null. A partial result therefore reports not passed, no red packets and no study
 * score instead of throwing.
 */
package com.ixnerix.yst.entity.lesson.exam

import com.ixnerix.yst.entity.lesson.StudyScoreEntity
import java.io.Serializable

data class ExamResultEntity(var testing: TestingEntity?,
                            var share: Share?,
                            var price_info: PriceInfoEntity?,
                            var version :String="",
                            var score_info:StudyScoreEntity?,
                            var isluckymoney:Int,
                            var luckymoney_status:Int)
    : Serializable {

    data class TestingEntity(var id: Int,
                             var exam_id: Int,
                             var exam_type: String,
                             var courseid: Int,
                             var costed: Int,
                             var passed: Int,
                             var grade: Int,
                             var score: Int,
                             var lack_score: Int)
        : Serializable {
        /**
         * Only passed == 1 counts as a pass; 0 or any other value means not passed.
         */
        fun isPass(): Boolean {
            return passed == 1
        }
    }

    data class Share(var thumb: String,
                     var title: String,
                     var url: String,
                     var info: String)
        : Serializable

    fun isPass(): Boolean {
        return testing?.isPass()?:false


    }

    //显示红包雨
    fun isShowRedPacket():Boolean{
        // Red packet rain depends on isOpenRedpacket, which differs from the isShowRedpacket flag
        // read by the next check.
        return price_info?.isOpenRedpacket?:false

    }

    //是否有红包
    fun isHavaMoney():Boolean{
        return price_info?.isShowRedpacket?:false
    }
    //是否有这钱
    fun isHadRedpacket():Boolean{
        return price_info?.isHadRedpacket?:false
    }
    /**
     * Delegates to StudyScoreEntity's shouldShowSocre flag, giving false when score_info is null.
     */
    fun  isShowStudyScore():Boolean{
        return score_info?.shouldShowSocre?:false
    }
}
