/*
 * Hosts two RedPacketFragment tabs in a ViewPager and applies one status filter to both of them.
 * setupTabs builds one page per NavData, passes its type as the fragment's state id and gives the
 * tab strip each title's length. The filter dialog and the EventBus EBOpenRPState event both end
 * in updateFragments, which calls filterByStatus on pages 0 and 1. initData registers with
 * EventBus and onDestroy unregisters.
 */
package com.ixnerix.yst.ui.view.lessons.award

import android.os.Bundle
import android.widget.AdapterView
import android.widget.TextView

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.entity.eventbus.EBOpenRPState
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import com.ixnerix.yst.utils.FilterDialogUtil

import kotlinx.android.synthetic.main.activity_red_packets.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RedPacketsActivity : BaseActivity() {

    private lateinit var pagerAdapter: PagerItemAdapterCustom
    /**
     * Kept here so that an EBOpenRPState event re-applies the last chosen filter instead of
     * resetting it.
     */
    private var selectedStatus: String = "0" // 0 全部 1 已领取 2 未领取

    override fun getLayoutId(): Int {
        return R.layout.activity_red_packets
    }

    override fun initView() {
        setTitleBarVisible(false)
        tv_vtb_textbtn.setOnClickListener { showFilterDialog() }


        // Order matters: updateFragments fetches pages by index 0 and 1, so these two entries must
        // stay the first two pages.
        val datas = arrayOf(
            NavData(0, getString(R.string.txt_study_rp), "plan"),
            NavData(1, getString(R.string.txt_study_ad), "ad")
        )
        setupTabs(datas.asList())
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    private fun showFilterDialog() {
        var dialog = FilterDialogUtil.createFilterDialog(
            this, arrayListOf(
                "全部",
                "已领取",
                "未领取"
            )
        )
        FilterDialogUtil.setItemClickListener(dialog, AdapterView.OnItemClickListener { arg0, arg1, index, arg3 ->
            when (index) {
                0 -> {
                    selectedStatus = "0"
                }
                1 -> {
                    selectedStatus = "1"
                }
                2 -> {
                    selectedStatus = "2"
                }
            }
            updateFragments(selectedStatus)
            dialog.dismiss()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only an event with isOpenRp set reloads the tabs, and it keeps the current filter.
     */
    @Subscribe
    fun onEBOpenRPState(openState: EBOpenRPState){
        if (openState.isOpenRp){
            updateFragments(selectedStatus)
        }
    }

    private fun setupTabs(navs: List<NavData>) {
        val pages = FragmentPagerItems(this)
        for (data in navs) {
            val bundle = Bundle()
            bundle.putString(RedPacketFragment.stateIdKey, data.type)
            pages.add(
                FragmentPagerItem.of(
                    data.title,
                    0f,
                    RedPacketFragment::class.java,
                    bundle
                )
            )
        }
        pagerAdapter = PagerItemAdapterCustom(supportFragmentManager, pages)
        // A limit equal to the page count keeps every page retained off screen instead of
        // destroyed as the user swipes.
        vp_rp_content.setOffscreenPageLimit(pages.size)
        vp_rp_content.setAdapter(pagerAdapter)
        // Holds one entry per tab, in tab order; a four-character title adds 4.
        val titleLens = ArrayList<Int>(navs.size)
        for (nav in navs) {
            titleLens.add(nav.title.length)
        }
        stl_rp_smart_tab.setTitleData(titleLens)
        // Each tab view takes its title from navs at the same position, so navs and the pager
        // pages must stay in the same order.
        stl_rp_smart_tab.setCustomTabView { container, position, adapter ->
            val view = container.inflate(this, R.layout.view_slide_tab_title_color)
            val titleTxt = view.findViewById<TextView>(R.id.slidetab_title)!!
            titleTxt.text = navs.get(position).title
            view
        }

        stl_rp_smart_tab.setViewPager(vp_rp_content)
    }

    private fun updateFragments(s: String) {
        // The cast holds because setupTabs registers only RedPacketFragment pages.
        val fragment = pagerAdapter.getPage(0) as RedPacketFragment
        fragment.filterByStatus(s)

        val fragment1 = pagerAdapter.getPage(1) as RedPacketFragment
        fragment1.filterByStatus(s)
    }

}
