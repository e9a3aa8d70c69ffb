/*
 * Shows three StudyProFragment pages, each built with a different state id, in a pager that has
 * swiping turned off. Pages change through SmartTabLayout tabs. The toolbar's text button turns
 * edit mode on or off for the fragment at currentPosition. Leaving a tab while that button reads
 * "cancel" first ends edit mode on the old page. The public methods let pages drive the toolbar
 * button, the loading overlay and selection syncing across tabs.
 */
package com.ixnerix.yst.ui.view.lessons.studypro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import kotlinx.android.synthetic.main.activity_study_progress.*

class StudyProgressActivity : BaseActivity(), View.OnClickListener {

    // Adapter index of the page that button clicks act on; only the tab click listener changes it.
    private var currentPosition = 0//当前真实位置

    private lateinit var pagerItemAdapter: PagerItemAdapterCustom

    // Starts as txt_visible_history in initData and is replaced by the "title" extra when the
    // intent carries one.
    private var title = ""


    companion object {
        val titleKey = "title"
    }


    override fun getLayoutId() = R.layout.activity_study_progress

    override fun initView() {
        // The !! throws if the inflated layout has no tv_vtb_textbtn.
        setViewClick(this, findViewById<TextView>(R.id.tv_vtb_textbtn)!!)

        showTextBtn(false)
        toolbar.setTextBtnText(getString(R.string.menu_edit))
        vp_task_content.setCanScroll(false)
        //设置ViewPager的数据
        setupViewPager(listOf(
                NavData(0, getString(R.string.txt_visible_all)),
                NavData(2, getString(R.string.txt_unvisible)),
                NavData(1, getString(R.string.txt_visibled))
        ))
    }

    override fun initData() {

        title = getString(R.string.txt_visible_history)

        var bundle = intent.extras
        if (bundle != null) {
            // The default argument keeps the fallback title when the key is absent.
            title = bundle.getString(titleKey, title)
        }
        toolbar.setTitleText(title)
    }

    // Showing the button leaves its text as is; hiding it also clears the text, so a later click
    // reads neither "edit" nor "cancel".
    fun setEditMode(isEdit: Boolean) {
        toolbar.setTextBtnVisible(isEdit)
        if (!isEdit) {
            setRightButtonText("")
        }
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            rlt_sprogress_wait.visible()
        } else {
            rlt_sprogress_wait.gone()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_vtb_textbtn -> {
                var fragment = pagerItemAdapter.getPage(currentPosition) as StudyProFragment
                // The button label acts as the mode flag: the "edit" label enters edit mode, and
                // any other label, such as cancel or empty, exits it.
                when (toolbar.getTxtBtnText()) {
                    getString(R.string.menu_edit) -> {
                        //进入编辑模式
                        fragment.setEditMode(true)
                    }
                    else -> {
                        //退出编辑模式
                        fragment.setEditMode(false)
                    }
                }

            }
            else -> {
            }
        }

    }

    fun setupViewPager(navDatas: List<NavData>) {

        val inflater = LayoutInflater.from(this)
        val adapter = FragmentPagerItems(this)
        // List order sets adapter indexes: index 0 gets state 0, index 1 state 2 and index 2 state
        // 1. updateHistory addresses pages by these indexes.
        for ((id, title) in navDatas) {
            val bundle = Bundle()
            bundle.putInt(StudyProFragment.stateKey, id)
            adapter.add(FragmentPagerItem.of(title, 0f, StudyProFragment::class.java, bundle))
        }
        pagerItemAdapter = PagerItemAdapterCustom(supportFragmentManager, adapter)
        //设置ViewPager预加载页面的数量，避免重复加载和销毁
        vp_task_content.setOffscreenPageLimit(adapter.size)
        vp_task_content.setAdapter(pagerItemAdapter)

        //设置ViewPager自定义title
        stl_task_smart_tab.setTitleData(navDatas.map { it.title.length })
        stl_task_smart_tab.setCustomTabView(object : SmartTabLayout.TabProvider {

            override fun createTabView(container: ViewGroup, index: Int, adapter: PagerAdapter): View {
                var view = inflater.inflate(R.layout.view_slide_tab_title_color, container, false)
                var nameTv = view.findViewById<TextView>(R.id.slidetab_title)!!
                nameTv.text = navDatas.get(index).title
                return view
            }

        })

        // Binding comes after setCustomTabView so the tabs are built by the provider above.
        stl_task_smart_tab.setViewPager(vp_task_content)
        stl_task_smart_tab.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                // Clicking the tab that is already shown does nothing. Otherwise the old page
                // leaves edit mode only when the button reads "cancel", so edit state does not
                // carry over to the new tab.
                if (position != currentPosition) {
                    var fragment = pagerItemAdapter.getPage(currentPosition) as StudyProFragment
                    when (toolbar.getTxtBtnText()) {
                        getString(R.string.cancel) -> {
                            //退出编辑模式
                            fragment.setEditMode(false)
                        }
                    }

                    currentPosition = position
                }
            }

        })
    }

    fun setRightButtonText(tip: String) {
        toolbar.setTextBtnText(tip)

    }

    // Keeps selections in step across tabs. From page 0 ("all") both filtered pages 1 and 2 get
    // pids. From page 1 or 2 only page 0 is updated. Any other position is ignored.
    fun updateHistory(position: Int, pids: Set<Int>) {
        if (position == 0) {
            //更新未观看
            (pagerItemAdapter.getPage(1) as StudyProFragment)
                    .restoreSelection(pids)
            //更新已观看
            (pagerItemAdapter.getPage(2) as StudyProFragment)
                    .restoreSelection(pids)
        } else if (position == 1 || position == 2) {
            //更新全部
            (pagerItemAdapter.getPage(0) as StudyProFragment)
                    .restoreSelection(pids)
        }
    }
}
