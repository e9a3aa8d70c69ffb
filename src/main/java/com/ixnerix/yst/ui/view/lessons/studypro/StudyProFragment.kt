/*
 * Shows one tab of the user's study history as a paged course list that can be refreshed, extended
 * page by page and switched into a multi-select delete mode. The StudyProgressPresenter does the
 * loading and deleting and reports back through the StudyProgressView callbacks: showFlowItems
 * replaces the list, appendFlowItems extends it, showSelected handles a finished delete, and the
 * failure callbacks reset the paging flags. The fields editMode, hasMore and loading are shared by
 * these callbacks and by the refresh listener, and the select-all label text doubles as the record
 * of whether everything is selected. The host StudyProgressActivity owns the title-bar button and
 * is told about edit availability and deleted ids.
 */
package com.ixnerix.yst.ui.view.lessons.studypro

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.StudyProgressView
import com.ixnerix.yst.ui.presenter.lessons.StudyProgressPresenter
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.courselist.CourseEditRListView
import kotlinx.android.synthetic.main.fragment_study.*
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * Serves as its own click listener for the select-all, delete and tips views, which are registered
 * in initData.
 */
class StudyProFragment : BaseViewStateFragment<StudyProgressView, StudyProgressPresenter>(), StudyProgressView, View.OnClickListener {
    /**
     * Runs after a delete succeeds: it drops the deleted rows locally, then either reloads from
     * the server when more pages exist or shows the empty state when nothing is left, and finally
     * passes stateIndex and the ids to the activity's updateHistory.
     */
    override fun showSelected(courseids: Set<Int>) {
        mActivity.setLoading(false)
        celv_spgs_progress.removeCourses(courseids)
        setDeleteText(0)
        showToast("删除成功")
        mrl_spgs_refresh.wantRefresh = false
        if(editMode) {
            setActivityTitle(R.string.menu_edit)
        }
        if(hasMore) {
            // A cancel label here means every row had been selected before the delete, and the
            // state view is given error state 3 instead of showing the progress bar.
            if(tv_spgs_select_all.text == getString(R.string.txt_seclect_cancle)) {
                msv_spgs_state_view.setErrorState(3)
            } else {
                pgbar_login.visible()
            }
            if(editMode) {
                llt_edit_menu.gone()
                celv_spgs_progress.setEditState(false)
                editMode = false
            }
            pgbar_login.visible()
            presenter.refresh()
        } else {
            if(editMode){
                llt_edit_menu.gone()
                celv_spgs_progress.setEditState(false)
                editMode = false
            }
            if(ListUtils.isEmpty(celv_spgs_progress.getList())) {
                setActivityProgress(false)
                msv_spgs_state_view.setEmptyState(getString(R.string.txt_empty_video), R.mipmap.icon_empty_visible)
            }
        }
        (activity as StudyProgressActivity).updateHistory(stateIndex, courseids)
    }

    /**
     * mActivity is assigned here, so every callback that reads it must come after initData.
     */
    override fun initData() {
        activity!!.setViewClick(this, tv_spgs_select_all, tv_spgs_delete, iv_spgs_tips, rlt_spgs_tips)
        mActivity = (getActivity() as StudyProgressActivity)
        msv_spgs_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_spgs_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.loadHistory()
            }
        })
        mrl_spgs_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A pull-down refresh turns load-more back on, because reaching the last page
                // turns it off.
                mrl_spgs_refresh.setLoadMore(true)
                presenter.reloadFirstPage()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Blocks a second page request while one is in flight; appendFlowItems or a failed
                // load clears the flag.
                if(loading) {
                    return
                }
                if(hasMore) {
                    loading = true
                    presenter.loadCurrentPage()
                } else {
                    showToast(getString(R.string.no_more))
                    mrl_spgs_refresh.isOver()
                    mrl_spgs_refresh.setLoadMore(false)
                }
            }
        })
        celv_spgs_progress.setItemClickListener(object : CourseEditRListView.CourseItemClickListener {
            override fun onSelectedCountChanged(count: Int) {
                setDeleteText(count)
                // The label flips to cancel only when every child is selected and there is at
                // least one, so an empty list never reads as all selected.
                if(count == celv_spgs_progress.getChildTotalCount() && count > 0) {
                    tv_spgs_select_all.text = "取消选择"
                } else {
                    tv_spgs_select_all.text = "选择"
                }
            }

            override fun onItemDelete(historyid: Int) {
                // A swipe-style single delete goes through the same presenter path as a batch
                // delete, using a one-element set.
                var historys = hashSetOf(historyid)
                mActivity.setLoading(true)
                presenter.deleteHistory(historys)
            }
        })
        // The status is passed before the first request so the presenter has this tab's index when
        // it loads page one.
        presenter.setStatus(stateIndex)
        presenter.reloadFirstPage()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_spgs_select_all -> {
                // The label text is the only select-all state, so it is compared against the
                // string resource to decide which way to toggle.
                if(tv_spgs_select_all.text.toString() == getString(R.string.txt_seclect)) {
                    tv_spgs_select_all.text = getString(R.string.txt_seclect_cancle)
                    celv_spgs_progress.selectAll()
                } else {
                    tv_spgs_select_all.text = getString(R.string.txt_seclect)
                    celv_spgs_progress.clearSelection()
                }
            }
            R.id.tv_spgs_delete -> {
                val historys = celv_spgs_progress.getSelectCoursesId()
                // An empty selection sends no request and shows no loading indicator.
                if (historys.isEmpty()) {
                    return
                }
                mActivity.setLoading(true)
                presenter.deleteHistory(historys)
            }
            R.id.iv_spgs_tips, R.id.rlt_spgs_tips ->{
                rlt_spgs_tips.gone()
            }
            else -> {}

        }
    }

    override fun onDestroy() {
        // Cancelling stops the tips countdown so it no longer works on the view after the fragment
        // is destroyed.
        if(tipsTimer != null) {
            tipsTimer?.cancel()
            tipsTimer = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initParams() {
        var args = getArguments()
        // With no arguments, or no value under the key, stateIndex stays 0.
        if (args != null) {
            stateIndex = args.getInt(indexStateKey)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_study
    }

    override fun createPresenter(): StudyProgressPresenter {
        return StudyProgressPresenter()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Every time the tab becomes visible, page one is reloaded, discarding any pages appended
        // earlier.
        presenter?.reloadFirstPage()
    }

    override fun showFailure(code: Int, msg: String) {
        // Clearing loading lets the next load-more attempt go through after a failed page request.
        loading = false
        mrl_spgs_refresh.isOver()
        msv_spgs_state_view.errorStateCheckToken(msg, code, context!!)
    }

    override fun showError(state: Int, msg: String) {
        mActivity.setLoading(false)
        // Only an invalid token replaces the list with an error view; other errors show a toast
        // and leave the list as it was.
        if(state == MultiStateView.CODE_TOKEN_INVALID) {
            msv_spgs_state_view.setErrorState(state, msg)
        } else {
            showToast(msg)
        }
    }

    override fun showRefreshError(state: Int, msg: String) {
        loading = false
        msv_spgs_state_view.setErrorState(state, msg)
        // When the state is 2, the empty placeholder replaces the error view that was just set.
        if(state == 2) {
            msv_spgs_state_view.setEmptyState(getString(R.string.txt_empty_video), R.mipmap.icon_empty_visible)
        }
        setActivityProgress(false)
        mrl_spgs_refresh.isOver()
        if(editMode) {
            llt_edit_menu.gone()
        }
    }


    //是否是编辑模式
    private var editMode = false

    /**
     * Handles a first page or reload. An empty result shows the placeholder and tells the activity
     * that editing is unavailable; otherwise it replaces the list, stores hasMore, restores the
     * edit-mode title and scrolls to the top.
     */
    override fun showFlowItems(flow: FlowDataEntity<CourseEntity>) {
        pgbar_login.gone()
        if (ListUtils.isEmpty(flow.items)) {
            msv_spgs_state_view.setEmptyState(getString(R.string.txt_empty_video), R.mipmap.icon_empty_visible)
            setActivityProgress(false)
        } else {
            setActivityProgress(true)
            msv_spgs_state_view.setStateContent()
            hasMore = flow.hasMore()
            celv_spgs_progress.setCourseList(flow.items)
            // The tips banner is shown at most once per install: the flag defaults to true, is
            // saved as false at once, and a five-unit countdown hides the banner.
            if(DataStoreUtil.getInstance(getActivity()).getKeyBooleanValue("isFirstLookStudyProgress", true)) {
                DataStoreUtil.getInstance(getActivity()).saveKey("isFirstLookStudyProgress", false)
                tipsTimer = ViewUtil.countDownHide(rlt_spgs_tips, 5)
            }
            //恢复编辑模式
            if (editMode) {
                llt_edit_menu.visible()
                setActivityTitle(R.string.cancel)
            } else {
                setActivityTitle(R.string.menu_edit)
            }
            // Selection is cleared after a reload because the rows it referred to have been
            // replaced.
            celv_spgs_progress.clearSelection()
            celv_spgs_progress.scrollToPosition(0)
        }
        mrl_spgs_refresh.isOver()
    }
    private var tipsTimer: CountDownTimer? = null
    //加载更多的标志量
    private var hasMore = false
    /**
     * True while a next-page request is in flight.
     */
    private var loading = false

    override fun appendFlowItems(flow: FlowDataEntity<CourseEntity>) {
        loading = false
        mrl_spgs_refresh.isOver()
        hasMore = flow.hasMore()
        celv_spgs_progress.addCourseList(flow.items)

        // When everything was selected in edit mode, the newly appended rows are selected too, so
        // the all-selected label stays accurate.
        if (editMode) {
            //编辑模式中加载更多
            if (TextUtils.equals(tv_spgs_select_all.text, getString(R.string.txt_seclect_cancle))) {
                celv_spgs_progress.selectAll()
            }
        }
    }

    /**
     * @param historys 历史记录id集合
     */
    fun restoreSelection(historys: Set<@JvmSuppressWildcards Int>) {
        // Removes the rows whose ids are in historys; an empty set leaves the list untouched.
        if (historys.isEmpty()) return
        celv_spgs_progress.removeCourses(historys)
    }

    /**
     * Public so that the host activity can switch the mode; leaving edit mode also clears the
     * selection and resets the select-all label.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        celv_spgs_progress.setEditState(edit)
        if (edit) {
            llt_edit_menu.visible()
            setActivityTitle(R.string.cancel)
        } else {
            llt_edit_menu.gone()
            setActivityTitle(R.string.menu_edit)
            celv_spgs_progress.clearSelection()
            tv_spgs_select_all.text = "选择"
        }
    }

    /**
     * 修改父Activity标题栏文字并设置
     */
    private fun setActivityTitle(@StringRes titleRes: Int) {
        (getActivity() as StudyProgressActivity).setRightButtonText(getString(titleRes))
    }

    /**
     * 修改删除按钮的文字
     *
     * @param size 删除按钮显示的个数
     */
    fun setDeleteText(size: Int) {
        // For example, a size of 3 gives "删除（3）", and 0 gives the plain label.
        tv_spgs_delete.text = if (size == 0) "删除" else "删除（" + size + "）"
    }

    /**
     * 通知父布局更新内容
     */
    private fun setActivityProgress(show: Boolean) {
        (getActivity() as StudyProgressActivity).setEditMode(show)
    }

    private lateinit var mActivity: StudyProgressActivity
    /**
     * Index of the tab this fragment shows, read from the arguments in initParams.
     */
    private var stateIndex: Int = 0

    companion object {
        private val indexStateKey = "indexState"
        /**
         * Exposes the argument key so that callers can build the bundle read by initParams.
         */
        val stateKey :String
            get() = indexStateKey

    }
}
