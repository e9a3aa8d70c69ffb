/*
 * Shows the top-level public lesson categories in a list headed by a search box. initData wires
 * the retry action, adds the header and asks the presenter for categories. The presenter reports
 * back through showLessons or showLoadError.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.PublicLessonAdapter
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsView
import com.ixnerix.yst.ui.presenter.lessons.PublicLessonsPresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.weight.header.SearchBoxView
import kotlinx.android.synthetic.main.activity_public_lesson.*
import yst.vodjk.library.utils.ListUtils

class PublicLessonFragment : BaseViewStateFragment<PublicLessonsView, PublicLessonsPresenter>(), PublicLessonsView {

    override fun createPresenter(): PublicLessonsPresenter {
        return PublicLessonsPresenter()
    }

    override fun initData() {

        msv_plesson_state_view.setRetryOnClick {
            msv_plesson_state_view.setStateLoading()
            presenter.loadCategories()
        }

        addSearchHeader()
        presenter.loadCategories()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_public_lesson
    }



    override fun initView(view: View) {
    }

    companion object

    fun addSearchHeader(){
        // context!! throws if the fragment is not attached when this runs.
        val head = SearchBoxView(context!!);
        head.setHintText("搜索课程");
        head.setOnClickListener(BaseSearchActivity.searchClickListener());
        // initData calls this before loadCategories, so the header is in place before showLessons
        // sets an adapter; older Android ListView versions reject headers added after setAdapter.
        lv_plesson_category.addHeaderView(head);
    }
    override fun showLessons(list: List<PublicLessonDataEntity>) {
        if (ListUtils.isEmpty(list)){
            msv_plesson_state_view.setEmptyState(getString(R.string.txt_empty_lesson),R.mipmap.icon_empty_lesson)
        }else{
            msv_plesson_state_view.setStateContent()
            // Each successful load builds a new adapter instead of updating the old one, so the
            // previous list is replaced outright.
            val adapter = PublicLessonAdapter(list)
            lv_plesson_category.adapter = adapter
        }
    }


    override fun initParams() {

    }

    override fun showLoadError(msg: String, code: Int) {
        msv_plesson_state_view.setErrorState(code,msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
