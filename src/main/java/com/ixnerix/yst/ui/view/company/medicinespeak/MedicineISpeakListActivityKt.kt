/*
 * Shows a pull-to-refresh list of speak items whose type comes from the launching intent and is
 * handed to the presenter. The presenter answers through showFlowItems for the first page and
 * appendFlowItems for later pages, and hasMore from each page decides whether pulling up asks for
 * the next page or stops. Tapping a row opens the detail screen and remembers that row's position
 * and id. The broadcast receiver later uses those two fields to patch that row's status or count
 * in place. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.ixnerix.yst.ui.view.company.medicinespeak

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.MedicineISpeakItemEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.company.MedicineSpeakListAdapterKt
import com.ixnerix.yst.ui.bridge.company.medicineispeak.MedicineISpeakListView
import com.ixnerix.yst.ui.presenter.company.medicineispeak.MedicineISpeakListPresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_medicinei_speak_list.*

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 我要说列表
 */

class MedicineISpeakListActivityKt : BaseViewStateActivity<MedicineISpeakListView, MedicineISpeakListPresenter>(),
        MedicineISpeakListView, AdapterView.OnItemClickListener {

    /**
     * Copied from the last page delivered; it stays false until a page arrives and is forced false
     * when the first page is empty.
     */
    var hasMore = false
    private lateinit var adapter: MedicineSpeakListAdapterKt
    private var stateChangeReceiver: SpeakStateChangeReceiver? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_medicinei_speak_list
    }

    override fun createPresenter(): MedicineISpeakListPresenter {
        return MedicineISpeakListPresenter()
    }

    override fun initView() {
        // Retry on the error state switches the view back to loading before asking the presenter
        // to reload, so the user sees progress.
        msv_medicinei_speak_list_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_medicinei_speak_list_state_view.setStateLoading()
                presenter.refresh()
            }
        })
        mrl_medicinei_speak_list_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Pull-down turns load-more back on, since running out of pages turns it off
                // below.
                mrl_medicinei_speak_list_refresh.setLoadMore(true)
                presenter.search()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // When the last page said there is no more, the spinner is ended and load-more is
                // disabled, so pulling up makes no further requests until the next pull-down.
                if (hasMore) {
                    presenter.loadNextPage()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_medicinei_speak_list_refresh.isOver()
                    mrl_medicinei_speak_list_refresh.setLoadMore(false)
                }
            }
        })

        registerStateReceiver()
        initAdapter()


        presenter.refresh()
    }

    override fun readIntentExtras() {

        val bundle = intent.extras
        if (bundle != null) {
            // A missing speakType falls back to system, and the same default applies when the
            // intent has no extras at all.
            speakType = bundle.getString("speakType", "system")!!
            this.title = bundle.getString("title", "")
        } else {
            speakType = "system"
        }
        presenter.type = speakType


        // Any type other than exactly system gets the company title resource.
        val resourceIdOfTitle = if (speakType == "system") R.string.system_medicinei_speak else R.string.company_medicinei_speak

        // A title passed in the intent wins; an empty one falls back to the type-based resource
        // string.
        toolbar.setTitleText(if (title.isEmpty()) getResString(resourceIdOfTitle) else title)

    }


    override fun showErrorMessage(msg: String, code: Int) {
        // Both error paths end the refresh animation, so the spinner does not stay up after a
        // failed request.
        msv_medicinei_speak_list_state_view.errorStateCheckToken(msg, code, this)
        mrl_medicinei_speak_list_refresh.isOver()
    }

    override fun showFailureMessage(msg: String, code: Int) {
        msv_medicinei_speak_list_state_view.setErrorState(code, msg)
        mrl_medicinei_speak_list_refresh.isOver()
    }

    fun initAdapter() {
        adapter = MedicineSpeakListAdapterKt(this, ArrayList<MedicineISpeakItemEntity>(), R.layout.adapter_medicinei_speak_item)
        lv_medicinei_speak_list.adapter = adapter
        lv_medicinei_speak_list.onItemClickListener = this
    }

    override fun appendFlowItems(flow: FlowDataEntity<MedicineISpeakItemEntity>) {
        hasMore = flow.hasMore()
        val data = flow.items
        // Adds the current Unix time in seconds to each time_left, e.g. 120 received at 1,000,000
        // becomes 1,000,120, so the stored value is time_left seconds past the moment the page
        // arrived.
        data.forEach { it.time_left = it.time_left + System.currentTimeMillis() / 1000 }
        adapter.appendToList(data)
        mrl_medicinei_speak_list_refresh.isOver()
    }

    override fun showFlowItems(flow: FlowDataEntity<MedicineISpeakItemEntity>) {
        // An empty first page clears hasMore and shows the empty state. Its image is the shop
        // variant only when the loaded member has company info marked as user manager, and the
        // plain speak image otherwise, including when no member or no company info is loaded.
        if (ListUtils.isEmpty(flow.items)) {
            hasMore = false
            msv_medicinei_speak_list_state_view.setStateEmpty()
            val memberEntity = UserMannager.getInstance().loadMember()
            val companyInfo = memberEntity?.getCompanyinfo()
            val imgEmpty = R.mipmap.icon_empty_speak
            if (null != companyInfo) {
                msv_medicinei_speak_list_state_view.setEmptyState(if (companyInfo.isUserManager()) R.mipmap.icon_empty_speakshop else imgEmpty)
            } else {
                msv_medicinei_speak_list_state_view.setEmptyState(R.mipmap.icon_empty_speak)

            }
        } else {
            msv_medicinei_speak_list_state_view.setStateContent()
            hasMore = flow.hasMore()
            val data = flow.items
            data.forEach { it.time_left = it.time_left + System.currentTimeMillis() / 1000 }
            // A non-empty first page replaces the adapter's list rather than appending to it.
            adapter.list = data
        }
        mrl_medicinei_speak_list_refresh.isOver()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.adapter.getItem(position) as MedicineISpeakItemEntity
        val bundle = Bundle()
        bundle.putInt("speakId", item.id)
        openActivity(bundle, MedicineISpeakActivityKt::class.java)
        // Position and id of the opened item are kept for the broadcast receiver, which updates
        // that row when a matching broadcast arrives.
        selectedPosition = position
        selectedSpeakId = item.id
    }


    inner class SpeakStateChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "speakRedpacketStateChange" -> {
                    // Only a positive status is copied onto the selected item; a missing extra
                    // reads as -1 and is ignored.
                    val status = intent.getIntExtra("status", -1)

                    if (status > 0) {
                        adapter.list[selectedPosition]?.let { it.status = status }
                        adapter.refreshItemById(selectedSpeakId, lv_medicinei_speak_list)
                    }
                }
                "speakCompleteNumIncrease" -> {
                    // Each completion broadcast adds one to the selected item's current_count and
                    // redraws the row by id.
                    adapter.list[selectedPosition]?.let { it.current_count = it.current_count + 1 }
                    adapter.refreshItemById(selectedSpeakId, lv_medicinei_speak_list)
                }
            }
        }
    }

    internal var selectedPosition = 0
    internal var selectedSpeakId = 0

    fun registerStateReceiver() {
        stateChangeReceiver = SpeakStateChangeReceiver()
        val filter = IntentFilter()
        filter.addAction("speakRedpacketStateChange")
        filter.addAction("speakCompleteNumIncrease")
        registerReceiver(stateChangeReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registerStateReceiver ran, since unregistering a receiver that was
        // never registered throws.
        if (null != stateChangeReceiver) {
            unregisterReceiver(stateChangeReceiver)
        }
    }

    internal var title = ""
    /**
     * Defaults to system; readIntentExtras overwrites it from the intent.
     */
    var speakType = "system"
}
