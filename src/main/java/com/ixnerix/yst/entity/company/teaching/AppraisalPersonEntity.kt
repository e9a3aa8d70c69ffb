package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

/**
 * 测评人员实体
 */
data class AppraisalPersonEntity (
        var id :Int,
        var is_pass:Int,
        var content:String
): Serializable //是 1=通过 0=未通过
