/*
 * Holds template data and the submitted echo; isPass and isSubmited are true only when their flag
 * equals 1.
 */
package com.ixnerix.yst.entity.company.teaching

class AuthenticateInfo {
    var info: List<TemplateItem>? = null  //模版数据
    var is_pass: Int =  0 // 1=通过 0=未通过
    var is_submited: Int = 0// 1=是 0=否
    var submit: SubmitInfo? = null // 已提交后回显的信息

    fun isPass():Boolean{
        return is_pass==1
    }
    fun isSubmited():Boolean{
        return is_submited==1
    }
}
