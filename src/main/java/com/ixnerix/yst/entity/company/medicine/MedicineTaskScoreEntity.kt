/*
 * Holds one answer attempt for a medicine task; its status drives a display icon and label, and id
 * -1 marks a preview.
 */
package com.ixnerix.yst.entity.company.medicine

import com.ixnerix.yst.R
import java.io.Serializable

data class MedicineTaskScoreEntity(

    var answers: MutableList<MedicineEntity>,
    var id: Int//作答id
 ):Serializable{
    var costed: String? = null//作答花费时间
    var finished_time: String? = null//作答完成时间
    var status = 0//作答状态 0暂无成绩 3待评定 4优 5良 6差
    var username: String? = null//用户名


    /**
     * Only 4 and 5 get distinct icons; every other status shares the third.
     */
    val getResultStateImg:Int get() {
        return when(status){
            4-> R.mipmap.icon_medicine_state1
            5-> R.mipmap.icon_medicine_state2
            else-> R.mipmap.icon_medicine_state3

        }
    }
    /**
     * Codes other than 0 and 3 to 6 give an empty label.
     */
    val getResultStateTxt:String get() {
        return when(status){
            3->"待评定"
            4-> "已评定-优"
            5-> "已评定-良"
            6-> "已评定-差"
            0-> "暂无成绩"
            else-> ""
        }
    }

    fun isPreview():Boolean{
        return  id == -1
    }
 }
