package com.ixnerix.yst.entity.lesson.taskcenter

import java.io.Serializable

/**
 * 领取任务奖励 后台返回数据实体
 */
data class TaskRewardEntityKt(var title:String,var user_level:Int,var credit_times:Float,var credit:Int,var next_task:TaskEntityKt):Serializable
