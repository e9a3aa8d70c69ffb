/*
 * Shows one tab's list of red-packet items, filtered by a state id from the fragment arguments and
 * by a status code set from outside. initParams reads the id. The (status, stateId) pair is passed
 * to the RedPacketsPresenter when the view is created, and again on each filterByStatus call,
 * which then calls startRefresh. Each row hands its item to a RedPacketItemView, and a tap opens a
 * screen chosen from the item's object_type and object_id.
 */
package com.ixnerix.yst.ui.view.lessons.award

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseRefreshFragment
import com.ixnerix.yst.entity.lesson.award.RedPacketItem
import com.ixnerix.yst.ui.presenter.lessons.award.RedPacketsPresenter
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.weight.item.RedPacketItemView

class RedPacketFragment : BaseRefreshFragment<RedPacketItem>() {
    /**
     * Stays empty unless the arguments carry stateIdKey; RedPacketsActivity puts the tab's NavData
     * type there.
     */
    private var stateId: String = ""
    private var status: String = "0" // 0 全部 1 已领取 2 未领取

    companion object {
        val stateIdKey: String = "id"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packets
    }

    override fun initParams() {
        readArguments()
        backgroundColor = R.color.color_ffffff
        setItemDecoration(
            SpacesItemDecoration(
                0, resources.getDimension(R.dimen.margin_26).toInt(),
                0, resources.getDimension(R.dimen.margin_26).toInt()
            )
        )
    }

    /**
     * Only hands the filter to the presenter and does not reload anything, which is why
     * filterByStatus calls startRefresh right after it.
     */
    fun loadData() {
        (presenter as RedPacketsPresenter).setFilter(status, stateId)
    }

    fun filterByStatus(status: String) {
        // With no presenter yet, the new status is not stored, so this tab keeps its previous
        // status.
        if (presenter != null) {
            this.status = status
            loadData()
            startRefresh()
        }
    }

    private fun readArguments() {
        arguments?.let {
            stateId = it.getString(stateIdKey)
        }
    }

    /**
     * The presenter exists from here on; the filter reaches it before initData's first refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun createPresenter(): RedPacketsPresenter {
        return RedPacketsPresenter()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.adapter_redpacket_item
    }

    override fun convert(helper: BaseViewHolder, item: RedPacketItem?) {
        helper.getView<RedPacketItemView>(R.id.redpacket_item_view).setEntity(item)
    }

    override fun onItemClick(info: RedPacketItem) {
        ActivityUtil.openByTypeName(context!!, info.object_type, info.object_id)
    }
}
