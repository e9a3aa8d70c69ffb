/*
 * An abstract activity that shows one category's training courses in a pull-to-refresh list, with
 * a search header and a filter dialog. Subclasses supply categoryId(), which goes with filterIndex
 * into every presenter call (reload, loadMore, refresh). The presenter answers through
 * showFlowItems for a fresh page, appendFlowItems for a further page, and showLoadError or
 * showFailure for errors. hasMore is set from each result and decides whether a load-more gesture
 * asks the presenter or ends paging. A broadcast receiver is registered in initView and
 * unregistered in onDestroy; it sets needRefresh so the list reloads on the next resume.
 */
package com.ixnerix.yst.ui.view.lessons.train

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.annotation.RequiresApi
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.TrainListView
import com.ixnerix.yst.ui.presenter.lessons.TrainListPresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.utils.FilterDialogUtil
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.header.SearchBoxView
import kotlinx.android.synthetic.main.activity_train_list.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

abstract class TrainListActivityKt : BaseViewStateActivity<TrainListView, TrainListPresenter>(), TrainListView, View.OnClickListener {

    /**
     * Gate for load-more. It is taken from the latest page's hasMore() and forced to false by an
     * empty result.
     */
    private var hasMore: Boolean = false
    /**
     * Set by PassTaskReceiver while another screen is on top, and cleared in onResume when the
     * reload starts.
     */
    private var needRefresh = false
    /**
     * Position chosen in the filter dialog, from 0 to 2. The default 0 is the first option.
     */
    private var filterIndex: Int = 0
    private var passTaskReceiver: PassTaskReceiver? = null//标记状态改变广播接收器

    companion object {
        var categoryNameKey = "categoryName"
        var categoryIdKey = "categoryId"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_list
    }

    override fun createPresenter(): TrainListPresenter {
        return TrainListPresenter()
    }

    override fun initData() {
        // The !! throws if the activity was started without extras, so callers must always pass a
        // bundle.
        val extras = intent.extras!!
        toolbar.setTitleText(extras.getString(categoryNameKey))
        // Falls back to -1 when the starting intent has no category id.
        presenter.categoryId = extras.getInt(categoryIdKey, -1)
    }

    override fun initView() {
        setViewClick(this, tv_vtb_textbtn)
        //注册标记状态广播接收器
        registerPassTaskReceiver()
        //状态组件
        msv_trainl_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                //重新加载
                msv_trainl_state_view.setStateLoading()
                // Retry keeps the current filter, so it repeats the request that failed.
                presenter.reload(filterIndex, categoryId())
            }
        })
        //刷新组件
        mrl_trainl_course_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            //刷新
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Re-enables load-more, which the end-of-list branch below may have switched off.
                mrl_trainl_course_refresh.setLoadMore(true)
                presenter.reload(filterIndex, categoryId())
            }

            //加载更多
            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // With no further pages, the indicator is stopped and load-more is disabled until
                // the next pull-to-refresh turns it back on.
                if (hasMore) {
                    presenter.loadMore(filterIndex, categoryId())
                } else {
                    showToastResId(R.string.no_more)
                    mrl_trainl_course_refresh.isOver()
                    mrl_trainl_course_refresh.setLoadMore(false)
                }
            }
        })
        //添加头部
        addHeaderViews()
    }

    //注册标记状态广播接收器
    private fun registerPassTaskReceiver() {
        // Only the "passLessonTask" action is in the filter, so onReceive sees only that
        // broadcast.
        passTaskReceiver = PassTaskReceiver()
        val filter = IntentFilter()
        filter.addAction("passLessonTask")
        registerReceiver(passTaskReceiver, filter)
    }

    private fun addHeaderViews() {
        //头部搜索组件
        val searchBoxView = SearchBoxView(this)
        searchBoxView.setOnClickListener(BaseSearchActivity.searchClickListener())
        clv_trainl_course.addHeaderView(searchBoxView)
        //头部条目组件
        clv_trainl_course.addHeaderView(LayoutInflater.from(this).inflate(R.layout.view_header, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load starts through the refresh layout's autoRefresh once the base onCreate
        // has returned, not through a direct presenter call.
        mrl_trainl_course_refresh.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared before reloading, so several broadcasts received while paused
            // lead to a single reload.
            needRefresh = false
            presenter.reload(filterIndex, categoryId())
        }
    }

    @RequiresApi(17)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_vtb_textbtn//标题栏右侧文字点击
            -> {
                //筛选点击
                val menuDialog = FilterDialogUtil.createFilterDialog(this, arrayListOf("全部", "已学完", "未学完"), filterIndex)
                FilterDialogUtil.setItemClickListener(menuDialog, AdapterView.OnItemClickListener { _, _, position, _ ->
                    filterIndex = position
                    pgb_trainlist_filter.visible()
                    presenter.refresh(filterIndex, categoryId())
                    menuDialog.dismiss()
                })
            }
        }
    }

    override fun showFlowItems(flow: FlowDataEntity<CourseEntity>) {
        pgb_trainlist_filter.gone()
        if (ListUtils.isEmpty(flow.items)) {
            msv_trainl_state_view.setStateEmpty()
            msv_trainl_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
            hasMore = false
            // The filter button is hidden only when presenter.refreshing is false. Otherwise it
            // keeps whatever visibility it had.
            if (!presenter.refreshing) {
                toolbar.setTextBtnVisible(false)
            }
        } else {
            msv_trainl_state_view.setStateContent()
            toolbar.setTextBtnVisible(true)
            // hasMore follows the first page. An empty result clears it.
            hasMore = flow.hasMore()
            clv_trainl_course.setCourseList(flow.items)
        }
        mrl_trainl_course_refresh.isOver()
    }

    /**
     * Appends to the existing list without touching the state view. hasMore then follows this
     * latest page.
     */
    override fun appendFlowItems(flow: FlowDataEntity<CourseEntity>) {
        clv_trainl_course.appendCourseList(flow.items)
        hasMore = flow.hasMore()
        mrl_trainl_course_refresh.isOver()
    }

    override fun showLoadError(code: Int, msg: String) {
        pgb_trainlist_filter.gone()
        // Code 2 sets the empty-lesson text and icon before the error state is applied. Every
        // code stops the refresh indicator.
        if (code == 2) {
            msv_trainl_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        }
        mrl_trainl_course_refresh.isOver()
        msv_trainl_state_view.setErrorState(code, msg)
    }

    override fun showFailure(errorCode: Int, errorMsg: String) {
        // Error display and any token check are delegated to the extension, which gets this
        // activity as context.
        msv_trainl_state_view.errorStateCheckToken(errorMsg, errorCode, this)
        mrl_trainl_course_refresh.isOver()
    }

    /**
     * 标记完成后课程列表变化
     */
    inner class PassTaskReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                // Any non-null action counts, which under the registered filter means only
                // "passLessonTask".
                needRefresh = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check guards the case where initView never registered the receiver.
        if (passTaskReceiver != null) {
            unregisterReceiver(passTaskReceiver)
        }
    }

    /**
     * 提供列表分类
     */
    abstract fun categoryName(): String

    /**
     * 提供列表id
     */
    abstract fun categoryId(): String

}
