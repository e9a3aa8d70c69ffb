/*
 * Shows one category's courses as a pull-to-refresh, paged list, with an optional completion
 * filter. The category id and block id come from the launching intent and go to the presenter
 * before initView asks for the first page. The presenter answers through showFlowItems for a first
 * page, appendFlowItems for a following page, and showError or showFailure on errors, and each of
 * these stops the refresh animation. hasMore, taken from the latest page, decides whether pulling
 * up requests another page or switches load-more off.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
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
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsListView
import com.ixnerix.yst.ui.presenter.lessons.PublicLessonsListPresenter
import com.ixnerix.yst.utils.FilterDialogUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_public_lesson_list.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class PublicLessonListActivity : BaseViewStateActivity<PublicLessonsListView, PublicLessonsListPresenter>(), PublicLessonsListView, View.OnClickListener {
    override fun showFlowItems(flow: FlowDataEntity<CourseEntity>) {
        // The filter progress bar shown after choosing a filter option is hidden once the reloaded
        // page or an error arrives.
        pgb_plessonllist_filter.gone()
        if (ListUtils.isEmpty(flow.items)) {
            msv_plessonl_state_view.setStateEmpty()
            msv_plessonl_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        } else {
            msv_plessonl_state_view.setStateContent()
            // The filter button label is set only when no block id was passed (-1).
            if (blockId == -1) toolbar.setTextBtnText("筛选")
            // An empty page leaves hasMore at its previous value.
            hasMore = flow.hasMore()
            clv_plessonl_lesson.setCourseList(flow.items)
        }
        mrl_plessonl_refresh.isOver()
    }

    override fun showError(msg: String, code: Int) {
        pgb_plessonllist_filter.gone()
        msv_plessonl_state_view.setErrorState(code, msg)
        mrl_plessonl_refresh.isOver()
    }

    override fun appendFlowItems(flow: FlowDataEntity<CourseEntity>) {
        hasMore = flow.hasMore()
        clv_plessonl_lesson.appendCourseList(flow.items)
        mrl_plessonl_refresh.isOver()
    }

    /**
     * blockId is -1 when the intent carried no block id.
     */
    private var hasMore: Boolean = false
    private var blockId = 0
    override fun readIntentExtras() {
        // Without extras nothing is read, so the presenter gets no category id and blockId keeps
        // its initial 0.
        intent.extras?.let {
            presenter.setCategoryId(it.getInt(catIdKey, -1))
            blockId = it.getInt(blockIdKey, -1)
            toolbar.setTitleText(it.getString(categoryNameKey))
        }
    }

    /**
     * Bundle key names for the category id, block id and category name; the getters expose the
     * private keys to launchers, as the second-level category screen does when opening this one.
     */
    companion object {
        private val catIdKey = "catId"
        fun getCatIdKey(): String {
            return catIdKey
        }

        private val blockIdKey = "blockId"
        fun getBlockIdKey(): String {
            return blockIdKey
        }

        private val categoryNameKey = "categoryName"
        fun getCategoryNameKey(): String {
            return categoryNameKey
        }
    }

    override fun createPresenter(): PublicLessonsListPresenter {
        return PublicLessonsListPresenter()
    }

    override fun showFailure(msg: String, code: Int) {
        mrl_plessonl_refresh.isOver()
        msv_plessonl_state_view.errorStateCheckToken(msg, code, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_public_lesson_list
    }

    override fun initView() {
        setViewClick(this, tv_vtb_textbtn)
        val listHeader = LayoutInflater.from(this).inflate(R.layout.view_header, null)
        clv_plessonl_lesson.addHeaderView(listHeader)
        // initView reads blockId, so readIntentExtras must already have run for the section id to
        // reach the presenter before the first load below.
        if (blockId != -1) {
            presenter.setSectionId(blockId)
        }
        msv_plessonl_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_plessonl_state_view.setStateLoading()
                presenter.reloadFirstPage()
            }

        })
        mrl_plessonl_refresh.setMaterialRefreshListener(object: MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A pull-down refresh starts again from page one, so load-more is turned back on
                // after it was switched off when pages ran out.
                mrl_plessonl_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // With no more pages, the footer spinner is stopped and load-more is disabled
                // instead of requesting a page.
                if (hasMore) {
                    presenter.loadNextPage()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_plessonl_refresh.isOver()
                    mrl_plessonl_refresh.setLoadMore(false)
                }
            }
        })
        presenter.reloadFirstPage()
    }

    /**
     * Position of the chosen filter option, starting at 0 (the first option); it is passed to the
     * dialog to mark the current choice.
     */
    private var filterIndex = 0
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_vtb_textbtn -> {
                val dialog = FilterDialogUtil.createFilterDialog(this, arrayListOf("全部课程", "已学完", "未学完"), filterIndex)
                // The tapped position goes to the presenter unchanged, so choosing the third
                // option sends 2.
                FilterDialogUtil.setItemClickListener(dialog, AdapterView.OnItemClickListener { _, _, position, _ ->
                    filterIndex = position
                    pgb_plessonllist_filter.visible()
                    presenter.setFinished(filterIndex)
                    dialog.dismiss()
                })
            }
        }
    }
}
