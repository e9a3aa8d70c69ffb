/*
 * Shows public lesson categories in a list with a search box header, and sets the toolbar title
 * from the launching intent's extras. initView adds the header, wires retry and asks the presenter
 * for categories. The presenter replies through showLessons or showLoadError.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.PublicLessonAdapter
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsView
import com.ixnerix.yst.ui.presenter.lessons.PublicLessonsPresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.header.SearchBoxView

import kotlinx.android.synthetic.main.activity_public_lesson.*

import yst.vodjk.library.utils.ListUtils

class PublicLessonActivity : BaseViewStateActivity<PublicLessonsView, PublicLessonsPresenter>(), PublicLessonsView {

    override fun showLoadError(msg: String, code: Int) {
        msv_plesson_state_view.setErrorState(code, msg)
    }

    override fun initView() {
        msv_plesson_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_plesson_state_view)
                presenter.loadCategories()
            }

        })
        // The header is added before showLessons sets an adapter, which is the order a ListView
        // expects.
        createContentView()
        presenter.loadCategories()
    }

    override fun initData() {
        val intent = intent
        // The launching intent must carry extras, or the !! throws; a missing title key gives an
        // empty title.
        toolbar.setTitleText(intent.extras!!.getString(titleKey, ""))
    }

    fun createContentView() {
        val searchBoxView = SearchBoxView(this)
        searchBoxView.setHintText("搜索课程")
        searchBoxView.setOnClickListener(BaseSearchActivity.searchClickListener())
        lv_plesson_category.addHeaderView(searchBoxView)
    }

    override fun showLessons(list: List<PublicLessonDataEntity>) {
        if (ListUtils.isEmpty(list)) {
            // Unlike the company list, this branch does not call setStateEmpty first and only sets
            // the empty message and icon.
            msv_plesson_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        } else {
            setStateContent(msv_plesson_state_view)
            // A new adapter is built on each successful load, so a retry replaces the earlier list
            // rather than adding to it.
            var adapter = PublicLessonAdapter(list)
            lv_plesson_category.adapter = adapter
        }
    }

    companion object {
        /**
         * Extras key that initData reads for the toolbar title.
         */
        val titleKey = "title"
    }

    override fun createPresenter(): PublicLessonsPresenter {
        return PublicLessonsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_public_lesson
    }
}
