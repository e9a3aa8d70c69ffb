/*
 * Supplies a RefreshPresenter with the URL, parameters and entity class for a TeachingRoleInfo
 * list from ApiConfig.api_Teaching, searching all role types filtered by status.
 */
package com.ixnerix.yst.ui.presenter.company.teaching

import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.teaching.TeachingRoleInfo
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter

class TeachingRolesPresener : RefreshPresenter<TeachingRoleInfo>() {
   @JvmField
   var status: Int = 0
    override fun getEntityClass(): Class<TeachingRoleInfo> {
        return TeachingRoleInfo::class.java
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    override fun getParams(): HashMap<String, Any> {
        val options = HashMap<String, Any>()

        options["modules"] = "search:1"
        options["role_type"] = "all"
        // status is read each time the params are built, so setStatus takes effect on the next
        // request; it is sent as a string, so 2 becomes "2".
        options["status"] = status.toString()

        return options
    }

    override fun getApiUrl(): String {
        return ApiConfig.api_Teaching
    }

    fun select(index: Int) {
    }

}
