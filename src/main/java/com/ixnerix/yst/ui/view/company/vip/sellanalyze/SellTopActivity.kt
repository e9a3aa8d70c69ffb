/*
 * Shows one pager tab per entry of the timeTitles array. Each tab is a SellTopFragement given the
 * matching timeQuantum value. readIntentExtras fills the fields and builds navList, which initView
 * then turns into pager items, tab widths and custom tab titles. navList order fixes the tab order
 * throughout.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import android.os.Bundle
import android.widget.TextView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import kotlinx.android.synthetic.main.activity_analyzes.*

class SellTopActivity : BaseActivity() {

    companion object {
        private var topKey = "top"
        private var titleKey = "title"
        private var saleIdKey = "saleid"
        private var typeKey = "type"
        private var medicineIdKey = "medicineid"

        fun getMedicineIdKey() = medicineIdKey
        fun getSaleIdKey() = saleIdKey
        fun getTypeKey() = typeKey
        fun getTopKey() = topKey
        fun getTitleKey() = titleKey
    }

    var topType = ""

    var medicineId = ""

    var saleUserId = ""

    private var title = ""

    var analyzeType = 0

    val navList = ArrayList<NavData>()
    override fun getLayoutId() = R.layout.activity_analyzes

    override fun readIntentExtras() {
        intent.extras?.let {
            topType = it.getString(getTopKey(), "")
            medicineId = it.getString(getMedicineIdKey(), "")
            saleUserId = it.getString(getSaleIdKey(), "")
            // The toolbar title falls back to the analy_detail string when the key is missing.
            title = it.getString(getTitleKey(), getString(R.string.analy_detail))
            analyzeType = it.getInt(getTypeKey(), 0)
        }

        // The two arrays are paired by index, so timeQuantum needs at least as many entries as
        // timeTitles or the loop throws ArrayIndexOutOfBoundsException.
        val titles = resources.getStringArray(R.array.timeTitles)
        val quantums = resources.getStringArray(R.array.timeQuantum)

        // The lambda's title shadows the title field, so each NavData gets the array entry while
        // the field keeps the value read from the extras.
        titles.forEachIndexed { index, title ->
            navList.add(NavData(index, title, quantums[index]))
        }

    }

    override fun initView() {
        setSwipeBackEnable(false)
        toolbar.setTitleText(title)
        val items = FragmentPagerItems(this)
        navList.forEachIndexed { index, navData ->
            val bundle = Bundle()
            // Each fragment receives its navData.type in a fresh bundle under SellTopFragement's
            // type key.
            bundle.putString(SellTopFragement.getTypeKey(), navData.type)
            items.add(FragmentPagerItem.of(navData.title, SellTopFragement::class.java, bundle))
        }
        pagerAdapter = PagerItemAdapterCustom(supportFragmentManager, items)
        analyze_vp_content.adapter = pagerAdapter

        // The tab layout gets each title's character count, in tab order.
        smart_tab_analyze.setTitleData(navList.map {
            it.title.length
        })
        smart_tab_analyze.setCustomTabView { container, i, _ ->
            val view = container.inflate(this, R.layout.view_slide_tab_title_color)
            // Index i matches navList because the pager items were added in the same order.
            val title = view.findViewById<TextView>(R.id.slidetab_title)!!
            title.text = navList[i].title
            view
        }
        smart_tab_analyze.setViewPager(analyze_vp_content)
    }

    var pagerAdapter: PagerItemAdapterCustom? = null

}
