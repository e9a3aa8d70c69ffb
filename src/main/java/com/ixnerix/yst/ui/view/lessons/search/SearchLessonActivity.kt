/*
 * Lists lesson search results as a full, paged list on a CourseListView built in code.
 * createContentView2 must create that view before appendItems or setItems touch the lateinit
 * field. setItems resets the list, fills it and scrolls back to the first row, while appendItems
 * adds a further page below what is shown. SearchLessonPresenter supplies the results.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchListPresenter
import com.ixnerix.yst.ui.presenter.lessons.search.SearchLessonPresenter
import com.ixnerix.yst.weight.listview.CourseListView

class SearchLessonActivity : BaseSearchListActivity<CourseEntity>() {

    private lateinit var lessonListView: CourseListView

    override fun appendItems(items: ArrayList<CourseEntity>) {
        lessonListView.appendCourseList(items)
    }

    override fun setItems(items: ArrayList<CourseEntity>) {
        lessonListView.resetList()
        lessonListView.setCourseList(items)
        lessonListView.setSelection(0)
    }

    override fun createContentView2(): View {
        lessonListView = CourseListView(this)
        lessonListView.dividerHeight = 0
        lessonListView.setBackgroundColor(getResColor(R.color.color_f2f2f2))
        return lessonListView
    }

    override fun getHintText(): String {
        return "搜索课程"
    }

    override fun createListPresenter(): BaseSearchListPresenter<CourseEntity> {
        return SearchLessonPresenter()
    }


}
