/*
 * Pairs six appraisal key strings with six optional appraisal records, one for each combination of
 * the user, coacher and admin viewpoints, and derives whether the admin can see them.
 */
package com.ixnerix.yst.entity.company.teaching

import java.io.Serializable

/**
 * The admin flag needs all four user and coacher self and cross records to be non-null; admin_user
 * and admin_coacher are not checked.
 */
data class AppraisalKeyEntity(
        var user_self_key: String,
        var user_coacher_key: String,
        var coacher_self_key: String,
        var coacher_user_key: String,
        var admin_user_key: String,
        var admin_coacher_key: String,

        var user_self: AppraisalPersonEntity?,
        var user_coacher: AppraisalPersonEntity?,
        var coacher_self: AppraisalPersonEntity?,
        var coacher_user: AppraisalPersonEntity?,
        var admin_user: AppraisalPersonEntity?,
        var admin_coacher: AppraisalPersonEntity?
) : Serializable {

    /**
     * 总管理员视角可见 营员互评标签 && 自评
     */
    var isAdminCanAppraisal = false
        get() = (user_coacher != null && coacher_user != null && user_self != null && coacher_self != null)
}
