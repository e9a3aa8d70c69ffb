/*
 * Serializable pair of a task id and a time string.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class TaskParameEntity(var id:Int,var time:String):Serializable
