/*
 * A serializable data class that groups the role, object id, template key and object type
 * together.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

data class TemplateParamEntity(
        var role: Int,  //1 老师  2员工
        var object_id: Int,
        var template_key: String,
        var object_type: String//<!--object_type-传啥就返回啥-对应 老师考核任务项ID-->
) : Serializable
