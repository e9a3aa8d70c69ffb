/*
 * Serializable exam record whose two checks turn its raw status and type fields into yes-or-no
 * display flags.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

data class ExamLogEntity(
    var id: Int,
    var exam_id: Int,
    var exam_name: String,
    var exam_image: String,
    var exam_type: String,
    var grade: Int,
    var courseid: Int,
    var description: String,
    var study_score_status :Int,//提交状态
    var study_score_desc: String ="",//学习心得
    var recent_id: Int) : Serializable {



    /**
     * True only for a status of exactly 1; 0 or any other value gives false.
     */
    fun isHadScore() :Boolean{
        return study_score_status==1
    }


    /**
     * An exact, case-sensitive match, so "Exam" gives false.
     */
    fun isShowIcon() :Boolean{
        return exam_type=="exam"
    }

}
