/*
 * Shows the signed-in user's study maps in a paged list that a presenter fills, and opens a map's
 * detail page when a row is tapped. Every resume and every retry put the state view into loading
 * and ask the presenter to reset and load. The presenter answers through appendFlowItems, which
 * replaces the rows, while showFlowItems adds later pages after them. hasMore, taken from each
 * answer, decides whether a pull-up asks for another page or stops paging.
 */
package com.ixnerix.yst.ui.view.company.studymap

import android.os.Bundle
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.studymap.StudyMapEntity
import com.ixnerix.yst.entity.company.studymap.UserStudyMapIdEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.company.studymap.StudyMapListView
import com.ixnerix.yst.ui.presenter.company.studymap.StudyMapListPresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_study_map_list.*

import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 学习地图列表页面
 */
class StudyMapListActivity : BaseViewStateActivity<StudyMapListView, StudyMapListPresenter>(), StudyMapListView {


    /**
     * Created in setupAdapter, which initView calls, so nothing may touch it before initView has
     * run.
     */
    lateinit var mMapAdapter: AdapterBase<StudyMapEntity>
    /**
     * Whether the presenter reported further pages; stays false until the first non-empty answer
     * arrives.
     */
    private var hasMore: Boolean = false
    /**
     * Stays -1 when no member is loaded, and is then used as is in the saved-map key.
     */
    private var userId = -1

    private val mDataStoreUtil by lazy {
        DataStoreUtil.getInstance(this)
    }

    override fun readIntentExtras() {
        val loadMember = UserMannager.getInstance().loadMember()
        this.userId = loadMember?.id ?: -1
    }

    override fun initView() {
        msv_studymap_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_studymap_state.setStateLoading()
                presenter.resetAndLoad()
            }
        })
        mrl_studymap_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns pull-up paging back on, since the else branch below switches it off once
                // the pages run out.
                mrl_studymap_refresh.setLoadMore(true)
                presenter.refresh()

            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Reads the flag from the last answer, so a pull-up before any data has arrived
                // shows the no-more toast and disables paging.
                if (hasMore) {
                    presenter.loadNextPage()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_studymap_refresh.isOver()
                    mrl_studymap_refresh.setLoadMore(false)
                }

            }
        })
        setupAdapter()
    }

    fun setupAdapter() {
        mMapAdapter = object : AdapterBase<StudyMapEntity>(this, ArrayList(), R.layout.adapter_study_map) {
            override fun convertView(helper: ViewHolder, item: StudyMapEntity) {
                val progressBar = helper.getView(R.id.pbg_asm_progress) as ProgressBar
                // Finished maps get the finished drawable, background and text colour, others the
                // theme ones; rows are recycled, so both branches set all three.
                if (item.isFinishedStudyMap) {
                    //已完成
                    progressBar.progressDrawable = ContextCompat.getDrawable(this@StudyMapListActivity, R.drawable.progressbar)!!
                    helper.setBackgroundRes(R.id.rlt_asm_root, R.mipmap.bg_study_mapl_finished)
                    helper.setTextColor(R.id.tv_asm_current, getResColor(this@StudyMapListActivity, R.color.color_fbac7e))

                } else {
                    progressBar.progressDrawable = ContextCompat.getDrawable(this@StudyMapListActivity, R.drawable.progressbar_theme)!!
                    helper.setTextColor(R.id.tv_asm_current, getResColor(this@StudyMapListActivity, R.color.color_1f89e6))
                    helper.setBackgroundRes(R.id.rlt_asm_root, R.mipmap.bg_study_mapl_no)

                }
                // Max is set before progress so the progress is not clamped to a smaller max left
                // over from a recycled row; with total_phase 5 and finished_phase 2 the bar fills
                // two fifths and the row shows "共5个阶段", "2" and "/5".
                progressBar.max = item.total_phase
                progressBar.progress = item.finished_phase
                helper.setText(R.id.tv_asm_title, item.title)
                helper.setText(R.id.tv_asm_total, "共" + item.total_phase + "个阶段")
                helper.setText(R.id.tv_asm_current,item.finished_phase.toString())
                helper.setText(R.id.tv_asm_totals,"/"+item.total_phase)

            }
        }
        lv_studymap_content.adapter = mMapAdapter
        lv_studymap_content.setOnItemClickListener { parent, view, position, id ->
            val mapEntity = parent.adapter.getItem(position) as StudyMapEntity
            //存储用户的学习地图id
            mDataStoreUtil.saveDataToLocate(userId.toString()+"studymap",UserStudyMapIdEntity(mapEntity.id,))
            // The tapped map's id has just been stored under the user id followed by "studymap";
            // the bundle then passes that id and the map's finished flag to the detail page.
            val bundle = Bundle()
            bundle.putInt(StudyMapDetailActivity.extraStudyMapId, mapEntity.id)
            bundle.putBoolean(StudyMapDetailActivity.extraIsComplete, mapEntity.isFinishedStudyMap)
            openActivity(bundle, StudyMapDetailActivity::class.java)
        }
    }

    override fun showFailure(msg: String, code: Int) {
        msv_studymap_state.setErrorState(code, msg)
        // Failures also stop the refresh layout's running animation, as every other callback does.
        mrl_studymap_refresh.isOver()
    }

    override fun onResume() {
        super.onResume()
        msv_studymap_state.setStateLoading()
        // Reloads on every resume, so coming back from the detail page shows fresh progress.
        presenter.resetAndLoad()
    }

    override fun appendFlowItems(flow: FlowDataEntity<StudyMapEntity>) {
        // An empty answer shows the empty state and leaves hasMore and the existing rows
        // unchanged.
        if (ListUtils.isEmpty(flow.items)) {
            msv_studymap_state.setStateEmpty()
        } else {
            msv_studymap_state.setStateContent()
            hasMore = flow.hasMore()
            // The old rows are cleared and the new list set, so this answer replaces everything
            // shown.
            mMapAdapter.clear()
            mMapAdapter.list = flow.items
        }
        mrl_studymap_refresh.isOver()
    }

    override fun showFlowItems(flow: FlowDataEntity<StudyMapEntity>) {
        this.hasMore = flow.hasMore()
        // Adds the rows after the existing ones, as needed for later pages.
        mMapAdapter.appendToList(flow.items)
        mrl_studymap_refresh.isOver()
    }

    override fun showLoadError(msg: String, code: Int) {
        // Hands the state view, message and code to errorStateCheckToken, which picks the state to
        // show.
        errorStateCheckToken(msv_studymap_state, msg, code, this)
        mrl_studymap_refresh.isOver()
    }


    override fun createPresenter(): StudyMapListPresenter {
        return StudyMapListPresenter()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_study_map_list
    }
}
