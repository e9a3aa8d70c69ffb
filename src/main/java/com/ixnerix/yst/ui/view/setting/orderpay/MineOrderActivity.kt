package com.ixnerix.yst.ui.view.setting.orderpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.R
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import kotlinx.android.synthetic.main.activity_order.*

class MineOrderActivity : BaseActivity() {

    private var successReceiver: PaySuccessListener? = null

    private var needRefresh = false

    companion object {}

    override fun initData() {
        // 注册广播
        successReceiver = PaySuccessListener()
        val intentFilter = IntentFilter()
        val actionStr = "payLessonOrderSuccess"
        intentFilter.addAction(actionStr)
        registerReceiver(successReceiver, intentFilter)

        val catNoneOrder = this.getString(R.string.title_order_none)
        val catSuccessOrder = this.getString(R.string.title_order_had)

        val b = mutableListOf<NavData>().apply {
            add(NavData(0, catNoneOrder))
            add(NavData(1, catSuccessOrder))

        }
        setupTabs(b)
    }

    override fun initView() {
        showLoading(false)

        val extras = intent.extras
        if (extras != null) {
            // The default title applies only when extras exist but carry no TITLE.
            toolbar.setTitleText(extras.getString("TITLE", getResString(R.string.title_order)))
        }
    }

    lateinit var pagerItemadapter: PagerItemAdapterCustom
    fun setupTabs(b: List<NavData>) {
        val tabFragmentItems = FragmentPagerItems(this)
        for (i in 0 until b.size) {
            val arguments: Bundle = Bundle()
            arguments.putInt(MineOrderFragment.idKey, b[i].catid)
            tabFragmentItems.add(FragmentPagerItem.of(b[i].title, 0f, MineOrderFragment::class.java, arguments))
        }

        pagerItemadapter = PagerItemAdapterCustom(supportFragmentManager, tabFragmentItems)
        // The limit equals the tab count (2 here), so neither order fragment is destroyed when
        // swiping between tabs.
        vp_order_content.offscreenPageLimit = tabFragmentItems.size
        vp_order_content.adapter = pagerItemadapter
        val title = ArrayList<Int>(b.size)
        // Each tab's title length in characters, in tab order, passed to the tab layout.
        b.mapTo(title) { data -> data.title.count() }
        stl_order_smart_tab.setTitleData(title)
        stl_order_smart_tab.setCustomTabView { container, position, adapter ->
            val view = container.inflate(this@MineOrderActivity, R.layout.view_slide_tab_title_color)
            val tabTitle = view.findViewById<TextView>(R.id.slidetab_title)!!
            tabTitle.text = b[position].title
            view
        }
        stl_order_smart_tab.setViewPager(vp_order_content)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁广播
        successReceiver?.apply { unregisterReceiver(this) }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Cleared before switching, so one broadcast causes at most one switch.
            needRefresh = false
            // A payment broadcast moves the tab indicator to index 1, the tab built from catid 1
            // (title_order_had), on the next resume.
            stl_order_smart_tab.setonCurrentIndicator(1)
        }
    }

    /** MineOrderFragment: a deleted order refreshes the tabs on the next resume. */
    fun setNeedRefresh() {
        needRefresh = true
    }

    fun setWaitLayoutVisible(visible : Boolean = true){
        if(visible){
            rlt_order_wait.visible()
        }else{
            rlt_order_wait.gone()
        }
    }

    override fun getLayoutId() : Int{
        return R.layout.activity_order
    }



    inner class PaySuccessListener : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action != null) {
                // Only sets a flag; the tab switch waits for onResume, so a broadcast received
                // while in the background takes effect once the screen is visible again.
                needRefresh = true
            }
        }
    }
}
