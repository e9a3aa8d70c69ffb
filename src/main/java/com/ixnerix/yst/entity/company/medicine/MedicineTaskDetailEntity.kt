package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

/**
 * 用药统计
 */
data class MedicineTaskDetailEntity(

    var task: MedicineTaskDesc,
    var items: MutableList<MedicineTaskScoreEntity>
 ):Serializable
