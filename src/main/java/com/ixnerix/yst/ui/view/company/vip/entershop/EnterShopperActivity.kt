/*
 * Shows visitor flow lists in two tabs, one per NavData entry. Each page is a
 * FlowingDetailFragement whose arguments say whether to list VIP or new visitors, with typeAll
 * always as the time value. The tab strip gets custom title views and is then bound to the pager.
 * The activity listens on the EventBus from initData until onDestroy, and refreshes the pager
 * adapter when a successful EBBindNewShopper arrives.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import android.os.Bundle
import android.widget.TextView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.entity.eventbus.EBBindNewShopper
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import com.ixnerix.yst.ui.view.company.vip.flowing.FlowingDetailFragement
import kotlinx.android.synthetic.main.activity_enter_shop.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EnterShopperActivity : BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_enter_shop
    private var pagerAdapter: PagerItemAdapterCustom? = null
    /**
     * The catid decides each page's type in initView: 1 maps to VipConfig.typeVip and any other
     * value maps to typeNew.
     */
    private val navItems =  listOf<NavData>(
            NavData(1,"老客到访"),
            NavData(2,"新客到访"))

    override fun initView() {
        setTitleBarVisible(false)
        val pages = FragmentPagerItems(this)
        navItems.forEachIndexed { index, vipSubTab ->
            val data = Bundle()
            data.putString(FlowingDetailFragement.typeKey, if (vipSubTab.catid == 1) VipConfig.typeVip else VipConfig.typeNew)
            data.putString(FlowingDetailFragement.timeKey, VipConfig.typeAll)
            pages.add(FragmentPagerItem.of(vipSubTab.title, FlowingDetailFragement::class.java, data))
        }
        pagerAdapter = PagerItemAdapterCustom(supportFragmentManager, pages)
        vp_news_content.adapter = pagerAdapter
        // Passes each title's character count in tab order; both titles here are 4 characters
        // long, giving [4, 4].
        stl_news_smart_tab.setTitleData(ArrayList<Int>(navItems.size).apply {
            navItems.forEach {
                this.add(it.title.length)
            }
        })
        //设置标签头部样式
        stl_news_smart_tab.setCustomTabView { container, position, adapter ->
            val tab = container.inflate(this, R.layout.view_slide_tab_title_color, false)
            // The inflated tab layout must contain slidetab_title, because the !! throws if it
            // does not.
            val title = tab.findViewById<TextView>(R.id.slidetab_title)!!
            title.text = navItems[position].title
            tab
        }
        // The pager is bound after the custom tab view is set, so the tabs are built with that
        // view.
        stl_news_smart_tab.setViewPager(vp_news_content)
    }

    override fun initData() {
        // This registration pairs with the unregister in onDestroy. Without that pairing, the bus
        // would keep a reference to the finished activity.
        EventBus.getDefault().register(this)
    }
    @Subscribe
    fun onBindNewShoper(entity : EBBindNewShopper){
        // An event whose isSuccess is false leaves the pages unchanged.
        if( entity.isSuccess ) {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
