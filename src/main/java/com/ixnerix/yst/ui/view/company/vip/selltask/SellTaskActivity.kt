/*
 * Hosts two tabbed pages of the same fragment, one for each NavData entry. Each page receives its
 * entry's catid through an arguments bundle, and its tab shows the entry's title in a custom tab
 * view. The pager adapter and the tab layout are both built from navItems, so the tab and the page
 * at each position match.
 */
package com.ixnerix.yst.ui.view.company.vip.selltask

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom

class SellTaskActivity : BaseActivity() {


    /**
     * Each entry's catid becomes the fragment's argument and its title the tab text; the order of
     * this list sets the tab order.
     */
    private val navItems = listOf(
        NavData(2, "未完成"), NavData(1, "已完成")
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_sell_task
    }

    override fun readIntentExtras() {

    }

    override fun initView() {
        setTitleBarVisible(false)
        val items = FragmentPagerItems(this)
        navItems.forEachIndexed { index, navData ->
            val title = navData.title
            val type = navData.catid
            val bundle = Bundle()
            bundle.putInt(SellTaskFragement.argumentKey, type)
            items.add(FragmentPagerItem.of(title, SellTaskFragement::class.java, bundle))
        }
        findViewById<ViewPager>(R.id.task_vp_content)!!.adapter = PagerItemAdapterCustom(supportFragmentManager, items)
        findViewById<com.ogaclejapan.smarttablayout.SmartTabLayoutView>(R.id.task_smart_tab)!!.let {
            val titleData = mutableListOf<Int>()
            // The tab layout receives each title's character count, in the same order as the tabs.
            navItems.forEach { titleData.add(it.title.length) }
            it.setTitleData(titleData)
            it.setCustomTabView(object : SmartTabLayout.TabProvider {
                override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                    val tabView = container.inflate(this@SellTaskActivity, R.layout.view_slide_tab_title_color)
                    tabView.findViewById<TextView>(R.id.slidetab_title)!!.text = navItems[position].title
                    return tabView
                }

            })
            it.setViewPager(findViewById<ViewPager>(R.id.task_vp_content)!!)
            // With the limit equal to the page count, every page stays alive while switching tabs
            // instead of being recreated.
            findViewById<ViewPager>(R.id.task_vp_content)!!.offscreenPageLimit = navItems.size

        }
    }
}
