/*
 * Builds the discover tab as a vertical stack of four-column menu grids, one grid per group
 * returned by the presenter. initData wires the retry button and calls refresh, which shows the
 * loading state and asks for the groups. showTabMenus rebuilds all the grids and showFailure shows
 * the error state. refresh is public, so the same reload can be started from outside the fragment.
 */
package com.ixnerix.yst.ui.view.news

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.adapter.recycleview.HomeLessonCategoryAdapter
import com.ixnerix.yst.ui.bridge.news.TabNewsView
import com.ixnerix.yst.ui.presenter.news.TabNewsPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_tab_news.*

/**
 * 发现 tab：按分组显示的菜单，点击经 ActivityUtil.openMenuItem 打开
 */
class TabNewsFragment : BaseViewStateFragment<TabNewsView, TabNewsPresenter>(), TabNewsView, MultiStateView.OnRetryClick {

    override fun getLayoutId(): Int = R.layout.fragment_tab_news

    override fun createPresenter(): TabNewsPresenter = TabNewsPresenter()

    override fun initParams() {}

    override fun initView(view: View) {}

    override fun initData() {
        // The retry button is wired here because initView is left empty.
        msv_tab_news.setRetryOnClick(this)
        refresh()
    }

    fun refresh() {
        msv_tab_news.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadTabs()
    }

    override fun onRetry() {
        refresh()
    }

    override fun showTabMenus(menus: List<MutableList<MenuItemEntity>>) {
        msv_tab_news.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // Old grids are removed first, so a repeated refresh replaces the groups instead of
        // stacking them.
        llt_tab_news_groups.removeAllViews()
        menus.forEach { group ->
            val groupView = RecyclerView(activity!!)
            groupView.layoutManager = GridLayoutManager(activity, 4)
            groupView.adapter = HomeLessonCategoryAdapter().apply {
                context = activity!!
                items = group
            }
            llt_tab_news_groups.addView(groupView)
        }
    }

    override fun showFailure(code: Int, msg: String) {
        msv_tab_news.setErrorState(code, msg)
        // When the fragment is detached, the token check is skipped and only the error state is
        // set.
        activity?.requestErrorCheckToken(code, msg)
    }
}
