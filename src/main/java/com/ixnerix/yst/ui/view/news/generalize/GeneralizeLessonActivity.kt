/*
 * Lists generalized courses page by page with pull-to-refresh and load-more, and opens a lesson's
 * detail page when a row is tapped. The presenter's first page arrives in showLessons and replaces
 * the adapter list, while later pages arrive in showMoreLessons and are appended. Two flags link
 * the refresh layout's callbacks to those answers: hasMore decides whether a load-more gesture
 * asks for another page, and isLoadingMore drops repeat gestures until the pending page or its
 * failure comes back.
 */
package com.ixnerix.yst.ui.view.news.generalize

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.news.GeneralizeLessonEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.bridge.news.generalize.GeneralizeLessonView
import com.ixnerix.yst.ui.presenter.news.generalize.GeneralizeLessonPresenter
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_generalize_lesson.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * the generalize course page
 */
class GeneralizeLessonActivity : BaseViewStateActivity<GeneralizeLessonView, GeneralizeLessonPresenter>(), GeneralizeLessonView, View.OnClickListener {
    private lateinit var mAdapter: AdapterBase<GeneralizeLessonEntity>
    /**
     * Set when loadMore is sent and cleared only by showMoreLessons or showLoadMoreFailure; if
     * neither arrives, later load-more gestures are all ignored.
     */
    private var isLoadingMore = false
    /**
     * False until the first page arrives, so a load-more gesture before that only shows the
     * no-more toast.
     */
    private var hasMore = false
    override fun initView() {
        setViewClick(this, this, tv_genlesson_qrcode, iv_vtb_imgbtn2)

        msv_genlesson_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_genlesson_stateview.setStateLoading()
                presenter.resetAndLoad()
            }
        })
        mrl_genlesson_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Load-more is switched back on because it was turned off when the list ran out of
                // pages.
                mrl_genlesson_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Extra load-more gestures are ignored while a page request is in flight;
                // showMoreLessons and showLoadMoreFailure clear the flag.
                if (isLoadingMore) {
                    return
                }
                if (hasMore) {
                    isLoadingMore = true
                    presenter.loadMore()
                } else {
                    // Once the pages run out, load-more is disabled until the next pull-to-refresh
                    // turns it back on.
                    toast(getString(R.string.no_more))
                    mrl_genlesson_refresh.isOver()
                    mrl_genlesson_refresh.setLoadMore(false)
                }
            }
        })
        initAdapter()
        // Runs after initAdapter, so mAdapter is set before any page can arrive.
        presenter.resetAndLoad()
    }

    private fun initAdapter() {
        mAdapter = object : AdapterBase<GeneralizeLessonEntity>(this, arrayListOf(), R.layout.adapter_generalize_lesson) {
            override fun convertView(helper: ViewHolder, item: GeneralizeLessonEntity?) {
                if (item != null) {
                    helper.run {
                        setText(R.id.tv_agl_title, item.getNameTxt)
                        setText(R.id.tv_agl_single_price, item.unit_money)
                        setText(R.id.tv_agl_total_price, item.total_money)
                        setImageUrl(R.id.sdv_agl_thumb, item.image, R.mipmap.bg_course_default)
                    }
                }
            }
        }
        lv_genlesson_lesson.adapter = mAdapter
        lv_genlesson_lesson.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(view: AdapterView<*>, itemView: View?, position: Int, id: Long) {
                // The cast assumes every row holds a GeneralizeLessonEntity, which is all the
                // adapter is given.
                val entity = view.getItemAtPosition(position) as GeneralizeLessonEntity
                val bundle = Bundle()
                // Uses the detail page's own key, so its readIntentExtras finds the id.
                bundle.putInt(GenerLessonDetailActivity.lessonIdKey, entity.id)
                openActivity(bundle, GenerLessonDetailActivity::class.java)
            }
        })
    }


    override fun initData() {


    }

    override fun showLessonFailure(code: Int, msg: String) {
        msv_genlesson_stateview.setErrorState(code, msg)
        mrl_genlesson_refresh.isOver()
    }


    /**
     * Clears the in-flight flag so the next gesture can retry, but it also switches the whole
     * state view to the error state.
     */
    override fun showLoadMoreFailure(code: Int, msg: String) {
        isLoadingMore = false
        msv_genlesson_stateview.setErrorState(code, msg)
        mrl_genlesson_refresh.isOver()
    }

    override fun onClick(view: View?) {
        // Only the QR view's id is acted on; its page gets 0 because no single lesson is chosen
        // here.
        if (view?.id == R.id.tv_genlesson_qrcode) {
            val bundle = Bundle()
            bundle.putInt(QRCodeActivity.getKey(), 0)
            openActivity(bundle, QRCodeActivity::class.java)
        }
    }

    override fun createPresenter() = GeneralizeLessonPresenter()

    override fun showMoreLessons(entities: FlowDataEntity<GeneralizeLessonEntity>) {
        mAdapter.appendToList(entities.items)
        // Each appended page replaces hasMore, so the last page received decides whether load-more
        // goes on.
        hasMore = entities.hasMore()
        isLoadingMore = false
        mrl_genlesson_refresh.isOver()
    }

    override fun showLessons(entities: FlowDataEntity<GeneralizeLessonEntity>) {
        // A null or empty first page shows the empty state and leaves hasMore and the old list
        // unchanged.
        if (entities.items == null || entities.items?.isEmpty()!!) {
            msv_genlesson_stateview.setStateEmpty()
        } else {
            msv_genlesson_stateview.setStateContent()
            hasMore = entities.hasMore()
            // setList replaces the rows, so a refresh does not add duplicates to earlier pages.
            mAdapter.setList(entities.items)
        }
        // Called on every outcome so the refresh indicator stops whether or not there were items.
        mrl_genlesson_refresh.isOver()
    }

    override fun getLayoutId(): Int = R.layout.activity_generalize_lesson
}
