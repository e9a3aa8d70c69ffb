package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineTaskItemEntity(

    var id:Int,//任务id
    var random_num: Int,//测验题目数量
    var end_time:String,//测验截止时间
    var medicine:MutableList<MedicineOperateInfo>,
    var overtime:Int,//是否过期  1过期 0未过期
    var finished:Int//是否完成 1完成 0未完成
 ):Serializable{
    /**
     * Only exactly 1 counts as finished; any other value reads as unfinished.
     */
    val isPassTask:Boolean get() = finished == 1

    val isTaskEnd:Boolean get() = overtime == 1
}
