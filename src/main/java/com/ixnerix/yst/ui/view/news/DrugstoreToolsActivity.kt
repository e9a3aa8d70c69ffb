/*
 * Shows tool menu items in a four-column grid behind a multi-state container. initData sets the
 * loading state and asks the presenter for the tools. The presenter answers with showMenuItems,
 * which replaces the adapter's items, or with showFailure. Retry reruns initData. The shared
 * HomeLessonCategoryAdapter gets its context and an empty list in initView, before any data
 * arrives.
 */
package com.ixnerix.yst.ui.view.news

import androidx.recyclerview.widget.GridLayoutManager
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.adapter.recycleview.HomeLessonCategoryAdapter
import com.ixnerix.yst.ui.bridge.news.DrugstoreToolsView
import com.ixnerix.yst.ui.presenter.news.DrugstoreToolsPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_drugstore_tools.*

/**
 * 药店工具（discover storetools:1），点击经 ActivityUtil.openMenuItem 打开
 */
class DrugstoreToolsActivity : BaseViewStateActivity<DrugstoreToolsView, DrugstoreToolsPresenter>(), DrugstoreToolsView, MultiStateView.OnRetryClick {
    companion object {
        fun getKeyTitle() = "title"
    }

    private val toolsAdapter = HomeLessonCategoryAdapter()

    override fun createPresenter(): DrugstoreToolsPresenter = DrugstoreToolsPresenter()

    override fun getLayoutId(): Int = R.layout.activity_drugstore_tools

    override fun initView() {
        // A title passed in the extras wins over the default string resource.
        toolbar?.setTitleText(intent.extras?.getString(getKeyTitle()) ?: getString(R.string.txt_drugstore_tools))
        toolsAdapter.context = this
        // The adapter is given an empty list so the grid can bind before the tools load.
        toolsAdapter.items = ArrayList()
        // Four items per row.
        rv_drugstore_tools.layoutManager = GridLayoutManager(this, 4)
        rv_drugstore_tools.adapter = toolsAdapter
        msv_drugstore_tools.setRetryOnClick(this)
    }

    override fun initData() {
        msv_drugstore_tools.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadTools()
    }

    override fun onRetry() {
        initData()
    }

    override fun showMenuItems(data: MutableList<MenuItemEntity>) {
        msv_drugstore_tools.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        // Each result replaces the whole item list instead of adding to it.
        toolsAdapter.items = data
        toolsAdapter.notifyDataSetChanged()
    }

    override fun showFailure(code: Int, msg: String) {
        msv_drugstore_tools.setErrorState(code, msg)
        // Besides showing the error state, the code and message go to requestErrorCheckToken.
        requestErrorCheckToken(code, msg)
    }
}
