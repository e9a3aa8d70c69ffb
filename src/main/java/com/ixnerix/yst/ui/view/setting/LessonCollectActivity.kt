/*
 * Shows a user's collected courses as a paged list, with pull-to-refresh, load-more and an edit
 * mode for deleting several courses at once. The activity sends requests to
 * LessonCollectPresenter, and the presenter answers through the LessonCollectView callbacks.
 * showCourses replaces the list with the first page, showMoreCourses appends a page,
 * showCollectedIds applies a finished deletion, and the show*Failure methods handle errors.
 * hasMore, loadingMore and editMode are shared between the gesture handlers and these callbacks.
 * The text of the select-all button also serves as the record of whether everything is selected.
 */
package com.ixnerix.yst.ui.view.setting

import android.text.TextUtils
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.ui.bridge.setting.LessonCollectView
import com.ixnerix.yst.ui.presenter.setting.LessonCollectPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.courselist.CourseEditRListView
import kotlinx.android.synthetic.main.activity_lesson_collect.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class LessonCollectActivity : BaseViewStateActivity<LessonCollectView, LessonCollectPresenter>(), LessonCollectView, View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_lesson_collect

    override fun createPresenter() = LessonCollectPresenter()

    override fun initView() {
        showTextBtn(false)
        // The title comes from the launching intent under titleKey, and a missing key gives an
        // empty title.
        val title = intent.extras!!.getString(titleKey, "")
        toolbar.setTitleText(title)
    }

    override fun initData() {
        // The activity is the single click listener for all three buttons, and onClick tells them
        // apart by view id.
        setViewClick(this, tv_collect_select_all, tv_collect_delete, tv_vtb_textbtn)
        msv_collect_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                // Retry switches to the loading state before reloading with loadCourses, so the
                // error view is not left on screen while the request runs.
                msv_collect_state_view.setStateLoading()
                presenter.loadCourses()
            }
        })
        mrl_collect_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Refresh turns load-more back on, because reaching the last page switches it off
                // in onRefreshLoadMore.
                mrl_collect_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Drops load-more gestures while a page request is in flight, so the same page is
                // not requested twice. The flag is cleared when the page arrives or the request fails.
                if (loadingMore) return
                if (hasMore) {
                    loadingMore = true
                    presenter.loadMore()
                } else {
                    showToast(getString(R.string.no_more))
                    // With no pages left, this ends the refresh animation and disables further
                    // load-more gestures until the next refresh.
                    mrl_collect_refresh.isOver()
                    mrl_collect_refresh.setLoadMore(false)
                }
            }
        })
        celv_collect_lesson.setItemClickListener(object : CourseEditRListView.CourseItemClickListener {
            override fun onSelectedCountChanged(selectCount: Int) {
                updateDeleteText(selectCount)
                // The button offers deselect only when every item is selected and there is at
                // least one. For example, 5 of 5 selected shows deselect, while 4 of 5 or 0 of 0
                // shows select.
                if (selectCount == celv_collect_lesson.childTotalCount && selectCount > 0) {
                    updateSelectAllText(false)
                } else {
                    updateSelectAllText(true)
                }
            }

            override fun onItemDelete(courseId: Int) {
                // A single-item delete goes through the same deleteCourses path as a batch delete.
                // The wait spinner stays until showCollectedIds or showCollectFailure hides it.
                val courseIds = hashSetOf<Int>()
                courseIds.add(courseId)
                pgbar_lc_wait.visible()
                presenter.deleteCourses(courseIds)
            }
        })
        presenter.refresh()
    }

    private fun updateSelectAllText(selectAll: Boolean) {
        // onClick, showMoreCourses and showCollectedIds compare against these exact strings, so
        // changing a label means changing those comparisons too.
        tv_collect_select_all.setText(if (selectAll) "选择" else "取消选择")
    }

    private fun updateDeleteText(number: Int) {
        // For example, 3 selected items show the count in parentheses, and 0 shows the plain
        // label.
        tv_collect_delete.text = if (number == 0) "删除" else "删除（$number）"
    }

    /**
     * Set from each page's flow in showCourses and showMoreCourses, and read by load-more and by
     * showCollectedIds.
     */
    private var hasMore: Boolean = false
    private var loadingMore: Boolean = false
    private var editMode: Boolean = false
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_collect_select_all -> {
                if (tv_collect_select_all.text.toString() == "选择") {
                    updateSelectAllText(false)
                    celv_collect_lesson.selectAll()
                } else {
                    updateSelectAllText(true)
                    celv_collect_lesson.clearSelection()
                }
            }
            R.id.tv_collect_delete -> {
                val courseIds = celv_collect_lesson.selectCoursesId
                // An empty selection sends no request and shows no spinner.
                if (courseIds.isEmpty()) return
                pgbar_lc_wait.visible()
                presenter.deleteCourses(courseIds)
            }
            R.id.tv_vtb_textbtn -> {
                editMode = !editMode
                celv_collect_lesson.setEditState(editMode)
                // The selection is cleared on both entering and leaving edit mode.
                celv_collect_lesson.clearSelection()
                if (editMode) {
                    llt_edit_menu.visible()
                    toolbar.setTextBtnText("取消")
                    mrl_collect_refresh.wantRefresh = true
                } else {
                    llt_edit_menu.gone()
                    toolbar.setTextBtnText("编辑")
                    updateSelectAllText(true)
                    mrl_collect_refresh.wantRefresh = false
                }
            }
        }
    }

    //数据未加载出来时的各种状态
    override fun showListFailure(code: Int, msg: String) {
        loadingMore = false
        msv_collect_state_view.setErrorState(code, msg)
        toolbar.setTextBtnVisible(false)
        mrl_collect_refresh.isOver()
        // Only the menu is hidden here; editMode stays true.
        if (editMode) {
            llt_edit_menu.gone()
        }
    }

    override fun showRefreshFailure(code: Int, msg: String) {
        loadingMore = false
        mrl_collect_refresh.isOver()
        showStateMessage(code, msg)
    }

    override fun showCollectFailure(code: Int, msg: String) {
        // A failed delete only hides the spinner and reports the error, leaving the list and
        // selection unchanged.
        pgbar_lc_wait.gone()
        showStateMessage(code, msg)
    }

    //各种失败提示
    fun showStateMessage(code: Int, msg: String) {
        msv_collect_state_view.errorStateCheckToken(msg, code, this@LessonCollectActivity)
    }

    /**
     * Appends a later page (the presenter's showMoreCourses) to the current list. showCourses
     * (the first page) replaces the whole list and scrolls to the top.
     */
    override fun showMoreCourses(flow: FlowDataEntity<CourseEntity>) {
        loadingMore = false
        mrl_collect_refresh.isOver()
        hasMore = flow.hasMore()
        celv_collect_lesson.addCourseList(flow.items)
        // If everything was selected before the page arrived, the appended items are selected too,
        // so the deselect label stays accurate.
        if (editMode && tv_collect_select_all.text == "取消选择") {
            celv_collect_lesson.selectAll()
        }
    }

    override fun showCourses(flow: FlowDataEntity<CourseEntity>) {
        pgbar_lc_wait.gone()
        // An empty first page shows the empty state and hides the edit button. hasMore is not
        // updated in this branch.
        if (ListUtils.isEmpty(flow.items)) {
            msv_collect_state_view.setEmptyState(getString(R.string.txt_empty_collection), R.mipmap.icon_empty_collection)
            toolbar.setTextBtnVisible(false)
        } else {
            msv_collect_state_view.setStateContent()
            toolbar.setTextBtnVisible(true)
            hasMore = flow.hasMore()
            celv_collect_lesson.setCourseList(flow.items)
            if (editMode) {
                llt_edit_menu.visible()
                toolbar.setTextBtnText("取消")
            } else {
                toolbar.setTextBtnText("编辑")
            }
            // The items were replaced, so any earlier selection is cleared and the list scrolls
            // back to the top.
            celv_collect_lesson.clearSelection()
            celv_collect_lesson.scrollToPosition(0)
        }
        mrl_collect_refresh.isOver()
    }

    override fun showCollectedIds(courseids: MutableSet<Int>) {
        pgbar_lc_wait.gone()
        // The deleted ids are first removed from the local list, and the delete count is reset.
        celv_collect_lesson.removeCourses(courseids)
        updateDeleteText(0)
        showToast("删除成功")
        mrl_collect_refresh.wantRefresh = false
        if (editMode) {
            toolbar.setTextBtnText("编辑")
        }

        // When more pages exist, the list reloads from the first page. If everything had been
        // selected, the whole view switches to the loading state. Otherwise the small spinner is
        // shown, and showCourses hides it.
        if (hasMore) {
            if (TextUtils.equals(tv_collect_select_all.text, "取消选择")) {
                msv_collect_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
            } else {
                pgbar_lc_wait.visible()
            }
            if (editMode) {
                llt_edit_menu.gone()
                celv_collect_lesson.setEditState(false)
                editMode = false
            }
            presenter.refresh()
        } else {
            // Both branches leave edit mode after a delete, so the user starts again from normal
            // browsing.
            if (editMode) {
                llt_edit_menu.gone()
                celv_collect_lesson.setEditState(false)
                editMode = false
            }
            // With no further pages, the empty state is shown only if the delete removed every
            // item.
            if (ListUtils.isEmpty(celv_collect_lesson.list)) {
                toolbar.setTextBtnVisible(false)
                msv_collect_state_view.setEmptyState(getString(R.string.txt_empty_collection), R.mipmap.icon_empty_collection)
            }
        }
    }

    companion object {
        /**
         * initView reads the toolbar title from the intent extras under this key.
         */
        val titleKey = "title"
    }
}
