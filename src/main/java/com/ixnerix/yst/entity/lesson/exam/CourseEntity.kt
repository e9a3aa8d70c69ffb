package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * Java-serializable as is, since every field is an Int or String.
 */
data class CourseEntity(
        var id: Int,//课程id
        var name: String,//课程名称
        var subject_num: Int,//题目数量
        var limit_time:Int,//考试限时时间
        var score:Int,//考试满分
        var score_pass:Int //及格分数线
) : Serializable
