/*
 * Shows one study map: a header with its title, phase count and update time, above an expandable
 * list with one group per phase. Each group's children come from that phase's required items, its
 * optional items and its exam. The id and two flags are read from the intent extras. initView sets
 * up the views and starts a load, and onResume loads again. The presenter answers through
 * showDetail or showError, and expandedGroup decides which phase opens after each load.
 */
package com.ixnerix.yst.ui.view.company.studymap

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.studymap.MapSectionEntity
import com.ixnerix.yst.entity.company.studymap.SectionContentEntity
import com.ixnerix.yst.entity.company.studymap.StudyMapDetailEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.StudyMapDetailAdapter
import com.ixnerix.yst.ui.bridge.company.studymap.StudyMapDetailView
import com.ixnerix.yst.ui.presenter.company.studymap.StudyMapDetailPresenter
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import kotlinx.android.synthetic.main.activity_studymap_detail.*

class StudyMapDetailActivity : BaseViewStateActivity<StudyMapDetailView, StudyMapDetailPresenter>(), StudyMapDetailView {

    // Stays -1 when the extra is absent, and is passed unchanged to every loadDetail call.
    private var studyMapId = -1
    private var isFromCompany = false
    // Selects the root color and the header background, in both initView and setupListView.
    private var isComplete = false

    private lateinit var mAdapter: StudyMapDetailAdapter

    private lateinit var topView: View

    // Stays -1 until the first showDetail call, becomes -2 when the user collapses the open group,
    // and otherwise holds the index of the group the user last opened.
    private var expandedGroup = -1

    override fun getLayoutId() = R.layout.activity_studymap_detail

    override fun readIntentExtras() {
        // The double-bang throws if the activity is started with no extras at all.
        val extras = intent.extras!!
        studyMapId = extras.getInt(extraStudyMapId, -1)
        isFromCompany = extras.getBoolean(extraIsFromCompany, false)
        isComplete = extras.getBoolean(extraIsComplete, false)
        StatusBarUtil.applyStatusBar(this, false, 0)
    }

    override fun createPresenter() = StudyMapDetailPresenter()

    override fun initView() {
        // 为状态栏留出顶部边距
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        if (statusBarHeight > 0) {
            // The cast assumes the top bar sits inside a LinearLayout; the margin is added only
            // when a positive status bar height is reported.
            val params = rlt_studymap_detail_top.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, statusBarHeight, 0, 0)
            rlt_studymap_detail_top.layoutParams = params
        }

        if (isComplete) {
            llt_studymap_detail_root.setBackgroundColor(getResColor(R.color.color_fca582))
        } else {
            llt_studymap_detail_root.setBackgroundColor(getResColor(R.color.color_1f89e6))
        }
        if (isFromCompany) {
            iv_studymap_detail_enter.visible()
            // 进入学习地图列表
            iv_studymap_detail_enter.setOnClickListener {
                openActivity(StudyMapListActivity::class.java)
                // Finishing here lets the list screen replace this one instead of stacking on top
                // of it.
                finishActivity(this)
            }
        }
        // 返回
        iv_studymap_detail_back.setOnClickListener {
            finishActivity(this)
        }
        // 重试
        msv_studymap_detail_state.setRetryOnClick({
            // Shows the loading state again before the reload, so the retry view does not stay
            // visible while the request runs.
            msv_studymap_detail_state.setStateLoading()
            presenter.loadDetail(studyMapId)
        })
        // 初始化视图控件
        setupListView()
        // 加载数据
        presenter.loadDetail(studyMapId)
    }

    override fun onResume() {
        super.onResume()
        // 重新加载数据
        msv_studymap_detail_state.setStateLoading()
        // Reloads each time the screen returns to the foreground, so progress made elsewhere shows
        // up here.
        presenter.loadDetail(studyMapId)
    }

    /**
     * 初始化列表相关信息
     * 1.adapter初始化
     * 2.添加顶部视图
     * 3.设置监听
     */
    fun setupListView() {
        mAdapter = StudyMapDetailAdapter(this, arrayListOf(), arrayListOf())

        topView = LayoutInflater.from(this).inflate(R.layout.view_header_study_map, null)
        if (isComplete) {
            topView.findViewById<RelativeLayout>(R.id.rlt_hsm_root)!!.setBackgroundResource(R.mipmap.bg_study_map_finished)
        } else {
            topView.findViewById<RelativeLayout>(R.id.rlt_hsm_root)!!.setBackgroundResource(R.mipmap.bg_study_map_no)
        }
        lv_studymap_detail_content.addHeaderView(topView)
        lv_studymap_detail_content.setAdapter(mAdapter)
        // 只保留一个展开的分组
        lv_studymap_detail_content.setOnGroupExpandListener { i ->
            (0..mAdapter.groupCount).toList().filterNot { it == i }.forEach { lv_studymap_detail_content.collapseGroup(it) }
        }
        lv_studymap_detail_content.setOnGroupClickListener { parent, v, groupPosition, id ->
            val expanded = parent.isGroupExpanded(groupPosition)
            // For example, tapping open group 2 stores -2, and tapping closed group 3 stores 3;
            // returning false keeps the list's own expand and collapse.
            expandedGroup = if (expanded) {
                -2
            } else {
                groupPosition
            }
            false
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        msv_studymap_detail_state.setErrorState(errorCode, msg)
    }

    override fun showDetail(detail: StudyMapDetailEntity?) {
        // Shows the empty state when the map or its items are null or the item list is empty.
        if (detail?.learnmap == null || detail.items == null || detail.items!!.size == 0) {
            msv_studymap_detail_state.setStateEmpty()
            return
        }
        msv_studymap_detail_state.setStateContent()
        detail?.let {
            val mapDetail = detail.learnmap!!
            topView.findViewById<TextView>(R.id.tv_hsm_title)!!.text = mapDetail.title
            topView.findViewById<TextView>(R.id.tv_hsm_total)!!.text = "共${mapDetail.total_phase}个阶段"
            topView.findViewById<TextView>(R.id.tv_hsm_time)!!.text = "${mapDetail.update_time}更新"
            val sections = detail.items!!
            val sectionContents = buildSectionContents(sections)
            mAdapter.setData(sections, sectionContents)
            // current_phase counts from 1, so a current_phase of 3 becomes group index 2.
            val currentPhaseIndex = mapDetail.current_phase - 1
            // With total_phase 4, a stored index of 5 is out of range and falls back to the
            // current phase; -2 is kept, so a group the user collapsed stays closed.
            if (expandedGroup == -1 || expandedGroup > (mapDetail.total_phase - 1)) {
                expandedGroup = currentPhaseIndex
            }
            // Negative values expand nothing; for example, a current_phase of 0 gives -1.
            if (expandedGroup > -1) {
                lv_studymap_detail_content.expandGroup(expandedGroup)
            }
        }
    }

    // Builds one child list per section, in section order: the required header and its items, then
    // the option header and its items when isShowOption is set, then an exam entry when exam_id is
    // positive. For example, a required block with 2 items plus an exam gives 4 children.
    fun buildSectionContents(data: ArrayList<MapSectionEntity>): ArrayList<ArrayList<SectionContentEntity>> {
        val groupContents = arrayListOf<ArrayList<SectionContentEntity>>()
        val size = data.size
        for (i in 0 until size) {
            val sectionChildren = arrayListOf<SectionContentEntity>()
            val sectionEntity = data[i]
            sectionEntity.required?.let {
                sectionChildren.add(SectionContentEntity(it))
                it.items?.forEach {
                    sectionChildren.add(SectionContentEntity(it))
                }
            }
            if (sectionEntity.isShowOption) {
                // Throws if isShowOption is true while option is null.
                val option = sectionEntity.option!!
                sectionChildren.add(SectionContentEntity(option))
                option.items?.forEach {
                    sectionChildren.add(SectionContentEntity(it))
                }
            }
            if (sectionEntity.exam_id > 0) {
                val examItem = SectionContentEntity(sectionEntity.exam_id, sectionEntity.exam_opening)
                sectionChildren.add(examItem)
            }
            groupContents.add(sectionChildren)
        }
        return groupContents
    }

    // These are the intent extra keys; the private setters let other classes read them but not
    // change them.
    companion object {
        var extraStudyMapId = "studyMapId"
            private set
        var extraIsFromCompany = "isFromCompany"
            private set
        var extraIsComplete = "isComplete"
            private set
    }
}
