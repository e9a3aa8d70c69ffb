/*
 * Shows a pull-to-refresh list of company exams with a toolbar filter, and opens the detail screen
 * for a tapped exam. The activity serves as the presenter's view: initView wires the listeners and
 * calls presenter.reload, and the presenter answers through showExamList (replace rows),
 * appendExamList (next page), showExamError or showExamTip. Each of these callbacks ends the
 * refresh animation with isOver. The hasMore value saved from the latest page decides whether a
 * load-more pull asks the presenter or stops paging. The tapped row's position and id are kept so
 * a later EBCompanyExamState event can update that row.
 */
package com.ixnerix.yst.ui.view.company.exam

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.entity.eventbus.EBCompanyExamState
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.CompanyExamAdapter
import com.ixnerix.yst.ui.bridge.company.exam.CompanyExamView
import com.ixnerix.yst.ui.presenter.company.CompanyExamPresenter
import com.ixnerix.yst.utils.FilterDialogUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_company_exam.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class CompanyExamActivity : BaseViewStateActivity<CompanyExamView, CompanyExamPresenter>(), CompanyExamView, View.OnClickListener {

    private lateinit var mAdapter: CompanyExamAdapter

    /**
     * Set from the latest page by showExamList or appendExamList, and read when the user pulls to
     * load more.
     */
    private var hasMore: Boolean = false
    /**
     * Index into the filter dialog's option list. 0 is the first option, and the dialog opens with
     * the current index selected.
     */
    private var filterIndex = 0
    /**
     * Position and id of the last tapped row, recorded before the detail screen opens. Both are -1
     * until a row is tapped, and updateExamItemState reads both.
     */
    private var selectedPosition = -1
    private var selectedExamId = -1

    override fun initView() {

        setViewClick(this, this, tv_vtb_textbtn)
        // Registered here and unregistered in onDestroy, so updateExamItemState only receives
        // events while this activity exists.
        EventBus.getDefault().register(this)
        msv_cexam_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_cexam_state_view)
                presenter.reload()
            }
        })
        mrl_cexam_course_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout?) {
                // Turns load-more back on, because the branch below switches it off once the last
                // page is reached.
                mrl_cexam_course_refresh.setLoadMore(true)
                presenter.reload()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // When hasMore is false the pull is ended: a toast is shown, the spinner stops and
                // load-more stays disabled until the next full refresh.
                if (hasMore)
                    presenter.loadMore()
                else {
                    showToastResId(R.string.no_more)
                    mrl_cexam_course_refresh.isOver()
                    mrl_cexam_course_refresh.setLoadMore(false)
                }
            }
        })
        setupList()
        // The filter button stays hidden until showExamList receives a non-empty result.
        toolbar.setTextBtnVisible(false)
        presenter.reload()
    }

    fun setupList() {
        mAdapter = CompanyExamAdapter(this, ArrayList<CompanyExamEntity>(), R.layout.adapter_company_exam)
        lv_cexam_course.adapter = mAdapter
        lv_cexam_course.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                val itemData = parent.adapter.getItem(position)
                if (itemData is CompanyExamEntity) {
                    selectedExamId = itemData.id
                    selectedPosition = position
                    val itentData = Bundle()
                    // Only the exam id and the company-exam flag are put in the bundle. The detail
                    // screen's Course_ID extra is not set here.
                    itentData.putInt(CompanyExamInfoActivity.stateKey, itemData.id)
                    itentData.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
                    openActivity(itentData, CompanyExamInfoActivity::class.java)
                }
            }

        }
    }

    override fun showExamList(flow: FlowDataEntity<CompanyExamEntity>) {
        rlt_cexam_wait.gone()
        // An empty result switches to the empty state, and the adapter keeps whatever rows it
        // already had.
        if (flow.items == null || flow.items.isEmpty()) {
            // only an unfiltered empty result disables it; a filtered one keeps it available
            if (filterIndex == 0)
                toolbar.setTextBtnVisible(false)
            setStateEmpty(msv_cexam_state_view)
        } else {
            toolbar.setTextBtnVisible(true)

            setStateContent(msv_cexam_state_view)
            hasMore = flow.hasMore()
            // Replaces the adapter's rows instead of appending, so a reload or a new filter starts
            // from the first page's items.
            mAdapter.list = flow.items
        }
        // Stops the refresh or load-more animation whatever the result. The error, tip and append
        // callbacks below do the same.
        mrl_cexam_course_refresh.isOver()
    }

    override fun showExamError(errorCode: Int, msg: String) {
        rlt_cexam_wait.gone()
        msv_cexam_state_view.setErrorState(errorCode, msg)
        mrl_cexam_course_refresh.isOver()
    }

    override fun showExamTip(errorCode: Int, msg: String) {
        // Unlike showExamError, this goes through the token-checking helper and does not hide the
        // wait overlay.
        errorStateCheckToken(msv_cexam_state_view, msg, errorCode, this)

        mrl_cexam_course_refresh.isOver()
    }

    override fun appendExamList(flow: FlowDataEntity<CompanyExamEntity>) {
        // Adds the next page after the current rows, then refreshes hasMore from this page.
        mAdapter.appendToList(flow.items)
        hasMore = flow.hasMore()
        mrl_cexam_course_refresh.isOver()
    }

    override fun getLayoutId() = R.layout.activity_company_exam


    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_vtb_textbtn -> {
                    // filter options: all, full score, passed, failed, not answered
                    val filterDialog = FilterDialogUtil.createFilterDialog(this, arrayListOf("全部", "满分", "合格", "不合格", "未作答"), filterIndex)
                    FilterDialogUtil.setItemClickListener(filterDialog, object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // The index is saved first so that showExamList sees the new filter
                            // when it handles an empty result, and so the dialog reopens on this
                            // option. The wait overlay stays up until showExamList or
                            // showExamError hides it.
                            filterIndex = position
                            rlt_cexam_wait.visible()
                            presenter.setStatus(filterIndex)
                            filterDialog.dismiss()
                        }
                    })
                }
            }
        }
    }

    override fun createPresenter() = CompanyExamPresenter()
    override fun readIntentExtras() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateExamItemState(stateChange: EBCompanyExamState) {
        // Looks up the row at the position saved by the last item click and copies the event's
        // state into its status. It then asks the adapter to redraw that row using the saved exam
        // id.
        val item = mAdapter.list[selectedPosition]
        if (item != null) {
            item.status = stateChange.state
            mAdapter.refreshItemById(selectedExamId, lv_cexam_course)
        }
    }

}
