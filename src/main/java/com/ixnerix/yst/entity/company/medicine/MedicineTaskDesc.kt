/*
 * Bundles a task's integer counters and its end_time string with a list of MedicineOperateInfo,
 * each of which decides its own canOperate.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineTaskDesc(var id: Int, var end_time: String, var random_num: Int,
                            var medicine: List<MedicineOperateInfo>, var reset: Int,
                            var overtime: Int, var finished: Int) : Serializable
