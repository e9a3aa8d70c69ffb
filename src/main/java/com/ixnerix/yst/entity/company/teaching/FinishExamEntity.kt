/*
 * Turns a finished exam's grade into a pass label: grades 1 and 2 read as passed, and any other
 * value, including 0 (unreviewed), reads as not passed.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

/**
 * 已经完成考试的项目信息
 */
data class FinishExamEntity(
        var id : Int,//考试id
        var finished : Int,//1=已参加 0=未参加
        var grade : Int //0=未批阅 1=A 2=B 3=C 4=D
):Serializable{
    private var getExamStateTxt : String = ""
    /**
     * When roler is 0, a trailing comma is appended to the label.
     */
    fun getExamStateTxt(roler : Int): String {
        return getGetExamStateTxt()+if(roler == 0) "," else ""
    }

    fun getGetExamStateTxt(): String {
       return when(grade){
            1,2-> "已通过"
            else->"未通过"
        }
    }

    fun setGetExamStateTxt(getExamStateTxt: String) {
        this.getExamStateTxt = getExamStateTxt
    }
}
