/*
 * Hosts TaskCategoryFragmentKt in fl_task_center_content and gives it a copy of the intent extras
 * as its arguments. The toolbar title comes from the title extra, with a default string as
 * fallback. showLoading toggles the progress bar, and needRefresh is only stored and cleared.
 */
package com.ixnerix.yst.ui.view.lessons.taskcenter

import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_task_center.*

/**
 * 任务中心：承载任务列表 TaskCategoryFragmentKt
 */
class TaskCenterActivityKt : BaseActivity() {

    private var needRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.activity_task_center
    }

    override fun initView() {
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager restores the earlier fragment and adding again would stack a second
        // one.
        if (supportFragmentManager.findFragmentById(R.id.fl_task_center_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_task_center_content, TaskCategoryFragmentKt().apply { arguments = Bundle(intent.extras ?: Bundle()) })
                .commit()
        }
    }

    override fun initData() {
        val title = intent.extras?.getString("title")
        // An empty title also falls back to the default.
        toolbar?.setTitleText(if (title.isNullOrEmpty()) getString(R.string.task_center_title) else title)
    }

    override fun onResume() {
        super.onResume()
        // 从任务页返回时，任务列表在自身 onResume 中重新加载
        needRefresh = false
    }

    fun showLoading(show: Boolean = true) {
        pgb_task_center_loading.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setNeedRefresh(refresh: Boolean) {
        needRefresh = refresh
    }
}
