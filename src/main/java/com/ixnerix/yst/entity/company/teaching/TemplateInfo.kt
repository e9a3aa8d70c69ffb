/*
 * Holds a template key, a submission flag and items; isSubmited is true when is_submited is 0.
 */
package com.ixnerix.yst.entity.company.teaching

class TemplateInfo(
        var template_key: String,
        var is_submited: Int,//是否已提交审核
        var items: List<TemplateItem>? = null
) {
    val isSubmited get() = is_submited == 0
}
