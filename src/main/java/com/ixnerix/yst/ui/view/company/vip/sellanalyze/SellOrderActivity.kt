/*
 * Shows two tabs of SellOrderFragement pages, one for each entry in navData, in a ViewPager with a
 * custom tab strip. initView builds a FragmentPagerItems list in which each page gets a bundle
 * holding VipConfig.typeVip or VipConfig.typeNew under the type key, chosen by the entry's id. It
 * then wraps the list in PagerItemAdapterCustom, binds the tab strip to the pager and sets the
 * offscreen limit to the page count.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import kotlinx.android.synthetic.main.activity_sell_detail.*

class SellOrderActivity :BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_sell_detail
    // Set once in initView and null until then.
    var pagerAdapter : PagerItemAdapterCustom? = null

    override fun initData() {

    }
    // Ids 1 and 2 choose the fragment type in initView; the titles become the tab labels.
    val navData = listOf(
        NavData(1, "会员订单"),
        NavData(2,"新客订单")
    )
    override fun initView() {
        val pagerItems = FragmentPagerItems(this@SellOrderActivity)
        navData.forEachIndexed { index, (naviId, title) ->
            val bundle = Bundle()
                // An id other than 1 or 2 would leave the bundle without a type key.
                when(naviId){
                1->{
                    bundle.putString(SellOrderFragement.getTypeKey(), VipConfig.typeVip)
                }
                2->{

                    bundle.putString(SellOrderFragement.getTypeKey(), VipConfig.typeNew)
                }
            }
            //加载页面
            pagerItems.add(FragmentPagerItem.of(title, SellOrderFragement::class.java, bundle))
        }
        //适配器
        pagerAdapter = PagerItemAdapterCustom(supportFragmentManager, pagerItems)

           sell_vp_content.adapter = pagerAdapter
        sell_smart_tab.let{
            // Title lengths: each of the two labels has four characters, so this list is 4 and 4.
            it.setTitleData(navData.map { it.title.length })
            it.setCustomTabView(object:SmartTabLayout.TabProvider{
                override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                    val view = container.inflate(this@SellOrderActivity,R.layout.view_slide_tab_title_color)
                    // Views from view_slide_tab_title_color must contain slidetab_title, or !!
                    // throws.
                    val viewTitle = view.findViewById<TextView>(R.id.slidetab_title)!!
                    viewTitle.text = navData[position].title
                    return view
                }
            })
            // Comes after the adapter is set, since the strip builds its tabs from the pager's
            // adapter.
            it.setViewPager(sell_vp_content)
        }
       // With two pages the limit is 2, so neither fragment is destroyed when swiping; the
       // fallback of 2 applies only if the adapter is null.
       sell_vp_content.offscreenPageLimit  = pagerAdapter?.count?:2
    }
}
