/*
 * Supplies RefreshPresenter with the lucky-money endpoint, the entity class and the request
 * parameters, while the list loading happens in the base class. setFilter stores status and type,
 * and getParams reads them each time it builds a request. setFilter must therefore be called
 * before a load for the filter to apply.
 */
package com.ixnerix.yst.ui.presenter.lessons.award

import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.award.RedPacketItem
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter

class RedPacketsPresenter : RefreshPresenter<RedPacketItem>() {
    /**
     * Both filters start as empty strings and are sent unchanged until setFilter replaces them.
     */
    private var type: String = ""
    private var status = ""
    override fun getApiUrl(): String = ApiConfig.api_LuckyMoney
    override fun getParams(): HashMap<String, Any> {
            val params = hashMapOf<String, Any>()
            params["modules"] = "search:1"
            params["type"] = type
            params["status"] = status
            return params
        }
    override fun getEntityClass(): Class<RedPacketItem> = RedPacketItem::class.java

    fun setFilter(status: String, type: String) {
        this.type = type
        this.status = status
    }
}
