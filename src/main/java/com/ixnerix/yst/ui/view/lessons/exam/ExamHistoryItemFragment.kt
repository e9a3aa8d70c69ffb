/*
 * Shows a paged list of exam log records inside a pull-to-refresh list, with a state view that
 * switches between loading, content, empty and error. Presenter calls always pass the
 * argument-supplied index and the current keyword: resetAndSearch runs on start, on retry and in
 * ReloadWithKeyword, search runs on pull-down, and loadNextPage runs on pull-up while hasMore is
 * true. Results come back through the ScoreListView callbacks, where showScores replaces the rows
 * and showMoreScores appends to them. An EventBus subscription, registered in initParams and
 * removed in onDestroy, only changes the keyword that later loads use.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.eventbus.EBExamSearch
import com.ixnerix.yst.entity.lesson.exam.ExamLogEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.setting.ScoreListView
import com.ixnerix.yst.ui.presenter.setting.ScoreListPresenter
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.LessonItemStateView
import kotlinx.android.synthetic.main.fragment_exam_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class ExamHistoryItemFragment : BaseViewStateFragment<ScoreListView, ScoreListPresenter>(), ScoreListView {
    /**
     * Read from the arguments in initParams and passed unchanged to every presenter call; nothing
     * in this class changes it afterwards.
     */
    private var pageIndex = 0
    private var keyword: String = ""
    private lateinit var mAdapter: AdapterBase<ExamLogEntity>
    /**
     * Decides whether pull-up asks for another page; it stays false until a non-empty first page
     * or an appended page reports more.
     */
    private var hasMore: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_exam_history
    }

    private fun initAdapter() {
        mAdapter = object : AdapterBase<ExamLogEntity>(activity, ArrayList<ExamLogEntity>(), R.layout.adapter_exam_log_item) {
            override fun convertView(helper: ViewHolder, entity: ExamLogEntity?) {
                if (entity == null) return
                helper.getView<LessonItemStateView>(R.id.litv_exam_log_state).setItemStateTxt(if (TextUtils.isEmpty(entity.description)) "" else entity.description)
                helper.setText(R.id.tv_exam_log_title, entity.exam_name)
                // Grade 1 picks the "out" icon and 2 the "pass" icon; any other value, 3 included,
                // falls through to the failed icon.
                helper.setImageDrawable(R.id.iv_exam_log_grade, when (entity.grade) {
                    1 -> resources.getDrawable(R.mipmap.icon_score_grade_out)
                    2 -> resources.getDrawable(R.mipmap.icon_score_grade_pass)
                    else -> resources.getDrawable(R.mipmap.icon_score_grade_failed)
                })
                helper.setImageUrl(R.id.sdv_exam_log_image, entity.exam_image, R.mipmap.bg_course_default)
                helper.setVisible(R.id.iv_exam_log_type, entity.isShowIcon())
                if (entity.isShowIcon()) {
                    helper.setImageResource(R.id.iv_exam_log_type, R.mipmap.icon_lesson_type_exam)
                }
                if (entity.study_score_desc.isNotEmpty()) {
                    helper.setVisible(R.id.tv_exam_log_score, true)
                    helper.setText(R.id.tv_exam_log_score, entity.study_score_desc)
                    if (entity.grade == 3) {
                        helper.setTextColor(R.id.tv_exam_log_score, resources.getColor(R.color.color_ee4e4e))
                    } else {
                        helper.setTextColor(R.id.tv_exam_log_score, resources.getColor(R.color.color_dddddd))
                    }
                } else {
                    helper.setVisible(R.id.tv_exam_log_score, false)
                }

                // This block runs after the one above on the same TextView, so its visibility,
                // colour and text are what the row ends up showing.
                val mTvScore = helper.getView<TextView>(R.id.tv_exam_log_score)
                when {
                    entity.isHadScore() -> {
                        mTvScore.visibility = View.VISIBLE
                        mTvScore.setTextColor(mContext.resources.getColor(R.color.color_dddddd))
                        mTvScore.setText("学分已发放")
                    }
                    TextUtils.isEmpty(entity.study_score_desc) -> mTvScore.visibility = View.GONE
                    else -> {
                        mTvScore.visibility = View.VISIBLE
                        mTvScore.setTextColor(mContext.resources.getColor(R.color.color_ee4e4e))
                        mTvScore.setText(entity.study_score_desc)
                    }
                }
            }

        }
        // The header is added before the adapter is set, which older ListView versions require,
        // and it takes list position 0.
        lv_scorel_score_list.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.view_header, null))
        lv_scorel_score_list.adapter = mAdapter
        lv_scorel_score_list.setOnItemClickListener { parent, view, position, _ ->
            val entity = parent!!.adapter.getItem(position)
            // parent.adapter is the header-wrapping adapter, so position 0 returns the header's
            // null data and this check skips it; tapping the first row gives position 1, which
            // maps to mAdapter item 0.
            if (entity is ExamLogEntity) {
                val bundle = Bundle()
                bundle.putString(ExaminationDetailActivity.courseIdKey, entity.courseid.toString())
                bundle.putString(ExaminationDetailActivity.examTypeKey, entity.exam_type)
                // recent_id is sent under testingIdKey; the course id goes as a String, while both
                // of these ids go as Ints.
                bundle.putInt(ExaminationDetailActivity.testingIdKey, entity.recent_id)
                bundle.putInt(ExaminationDetailActivity.examIdKey, entity.exam_id)
                openActivity(bundle, ExaminationDetailActivity::class.java)
            }
        }

    }

    override fun initData() {
        msv_scorel_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_scorel_stateview)
                // Retry restarts from the first page with the stored keyword, so it also picks up
                // a keyword set by the event.
                presenter.resetAndSearch(pageIndex, keyword)
            }
        })
        mrl_scorel_course_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Load-more is switched back on here because the no-more branch below turns it
                // off.
                mrl_scorel_course_refresh.setLoadMore(true)
                presenter.search(pageIndex, keyword)
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Without more pages the refresh animation is ended and load-more is disabled
                // until the next pull-down.
                if (hasMore) {
                    presenter.loadNextPage(pageIndex, keyword)
                } else {
                    showToastResId(R.string.no_more)
                    mrl_scorel_course_refresh.isOver()
                    mrl_scorel_course_refresh.setLoadMore(false)
                }
            }
        })
        // Runs before the first presenter call because mAdapter is lateinit and showScores writes
        // to it.
        initAdapter()
        //调用Presenter的相关方法
        presenter.resetAndSearch(pageIndex, keyword)


    }

    override fun createPresenter(): ScoreListPresenter {
        return ScoreListPresenter()
    }


    /**
     * No thread mode is given, so EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    fun onNeedRefreshData(entity: EBExamSearch) {
        // The event keyword is kept: the pager that the search rebuilds reloads this list with it
        // (a second search here would run alongside and append its page), and so do retry and
        // pull-to-refresh.
        keyword = entity.keywordd
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销
        EventBus.getDefault().unregister(this)
    }

    override fun initParams() {
        // Both non-null assertions throw if the arguments or the keyword entry are missing, so
        // callers must supply both keys.
        arguments!!.apply {
            pageIndex = getInt(KEY_INDEX_STATE)
            keyword = getString(KEY_WORD)!!
        }
        EventBus.getDefault().register(this)
    }

    override fun showMoreScoreFailure(code: Int, msg: String, keyword: String) {

        // A failed next page leaves the rows already loaded in place and only ends the refresh.
        mrl_scorel_course_refresh.isOver()
        msv_scorel_stateview.errorStateCheckToken(msg, code, activity!!)
    }

    override fun showScoreFailure(code: Int, msg: String, keyword: String) {
        // A failed first load puts the state view into its error state, where the retry handler
        // above can reload.
        msv_scorel_stateview.setErrorState(code, msg)
        mrl_scorel_course_refresh.isOver()
    }

    override fun showScores(flow: FlowDataEntity<ExamLogEntity>, keyword: String) {
        // Only a non-empty result replaces the rows and updates hasMore; an empty one only
        // switches to the empty state.
        if (ListUtils.isEmpty(flow.items))
            setStateEmpty(msv_scorel_stateview)
        else {
            setStateContent(msv_scorel_stateview)
            mAdapter.clear()
            mAdapter.list = flow.items
            hasMore = flow.hasMore()
        }
        mrl_scorel_course_refresh.isOver()

    }

    override fun showMoreScores(flow: FlowDataEntity<ExamLogEntity>, keyword: String) {
        // Adds the new rows after the existing ones, then takes hasMore from this page.
        mAdapter.appendToList(flow.items)
        hasMore = flow.hasMore()
        mrl_scorel_course_refresh.isOver()
    }

    /**
     * Keeps the keyword so that later retry, refresh and load-more use it, then reloads from the
     * first page behind a loading state.
     */
    fun ReloadWithKeyword(keyword: String) {
        this.keyword = keyword
        setStateLoading(msv_scorel_stateview)
        presenter.resetAndSearch(pageIndex, keyword)
    }

    companion object {
        /**
         * Argument keys read in initParams; the value under KEY_WORD must be a non-null String.
         */
        val KEY_INDEX_STATE = "indexState"
        val KEY_WORD = "keyword"
    }
}
