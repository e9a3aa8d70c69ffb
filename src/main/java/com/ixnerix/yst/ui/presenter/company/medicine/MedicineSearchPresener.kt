/*
 * Searches medicines filtered by a system and a group category through the inherited
 * RefreshPresenter flow, and separately loads the category lists used as filters. The subclass
 * supplies only the entity class, the URL and the parameters. The two category ids are read each
 * time getParams runs, so a setter call affects the next request.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter

/**
 * 药品搜索
 */
class MedicineSearchPresener : RefreshPresenter<MedicineCategoryItem>() {

    /**
     * Both ids default to zero, and zero is still sent, as the string "0".
     */
    private var systemCategoryId: Int = 0
    private var groupCategoryId: Int = 0

    fun setSystemCategoryId(systemCategoryId: Int) {
        this.systemCategoryId = systemCategoryId
    }

    fun setGroupCategoryId(groupCategoryId: Int) {
        this.groupCategoryId = groupCategoryId
    }

    override fun getEntityClass(): Class<MedicineCategoryItem> {
        return MedicineCategoryItem::class.java
    }

    override fun getApiUrl(): String {
        return ApiConfig.API_MEDICINE_TASK
    }

    override fun getParams(): HashMap<String, Any> {
        return hashMapOf(
                "modules" to "medicine_search:1",
                "system_category_id" to systemCategoryId.toString(),
                "group_category_id" to groupCategoryId.toString())
    }

    /**
     * [categoryType] true 为 group，false 为 system
     * [medicine_category:1]
     */
    fun loadCategories(categoryType: Boolean) {
        // categoryType true sends "group" and false sends "system".
        val params = hashMapOf<String, Any>("modules" to "medicine_category:1",
                "category_type" to if (categoryType) "group" else "system")
        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestArrayListener<MedicineCategoryItem> {

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showRefreshError(message, errorCode)
                }

                override fun onSuccess(lists: MutableList<MedicineCategoryItem>) {
                    // The flag is handed back so the view can tell which of the two category lists
                    // arrived; failures reuse the refresh error display.
                    view?.showList(lists, categoryType)
                }
            })
        }
    }
}
