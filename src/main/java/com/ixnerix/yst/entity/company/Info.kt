/*
 * Serializable company status holding the apply link, audit status, optional company and unread
 * data, and free limits.
 */
package com.ixnerix.yst.entity.company

import com.ixnerix.yst.entity.setting.CompanyInfo
import com.ixnerix.yst.entity.setting.FreeLimit

import java.io.Serializable

data class Info(
        var apply_url: String,
        var audit_status: Int,//1已申请
        var companyinfo: CompanyInfo?,
        var unread: UnRead?,
        var free_limit :FreeLimit

) : Serializable {

    /**
     * True only when audit_status is exactly 1; values such as 0 or 2 give false.
     */
    val isApplyCompany: Boolean
        get() {
            return audit_status == 1
        }



}
