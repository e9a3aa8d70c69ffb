/*
 * Carries the submitter's name and echoed form items; isSubmited is true only for 1.
 */
package com.ixnerix.yst.entity.company.teaching

class SubmitInfo{
    var is_submited:Int = 0// 1=是 0=否
    var name : String? = null// 姓名
    var items : List<TemplateItem>? = null //表单字段回显
    fun isSubmited() :Boolean{
        return is_submited == 1
    }
}
