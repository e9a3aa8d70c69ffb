/*
 * Lists lesson task or speak search results in a plain ListView backed by a ResultAdapter, with
 * searchType deciding which screen a tapped row opens. createContentView2 builds the list, adapter
 * and click handler, so it has to run before appendItems or setItems use the lateinit fields.
 * setItems replaces the rows and scrolls to the top; appendItems adds further rows below.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.SearchResultEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.ui.adapter.ResultAdapter
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchListPresenter
import com.ixnerix.yst.ui.presenter.lessons.search.SearchLessonTaskOrSpeakPresenter
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt

class SearchLessonTaskOrSpeakActivity : BaseSearchListActivity<SearchResultEntity>() {

    private lateinit var resultList: ListView
    private lateinit var adapter: ResultAdapter

    override fun createContentView2(): View {
        resultList = ListView(this)
        resultList.divider = resultList.resources.getDrawable(R.drawable.listview_spacing_line_marginleft)
        // Set after the divider, since assigning a divider resets the height to the drawable's
        // intrinsic height.
        resultList.dividerHeight = 1
        resultList.setBackgroundColor(getResColor(R.color.color_f2f2f2))
        adapter = ResultAdapter(this, ArrayList<SearchResultEntity>(), R.layout.adapter_search_all)
        resultList.adapter = adapter
        resultList.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.adapter.getItem(position)
            // Rows that are not a SearchResultEntity are ignored, and a searchType matching
            // neither constant also opens nothing.
            if (item !is SearchResultEntity)return@setOnItemClickListener
            if (searchType == BaseSearchActivity.getMedicineISpeakType()) {
                val bundle = Bundle()
                // This is the same literal key that SearchAllActivity uses for speak items.
                bundle.putInt("speakId", item.id)
                openActivity(bundle, MedicineISpeakActivityKt::class.java)
            } else if (searchType == BaseSearchActivity.getLessonTaskType() ) {
                val bundle = Bundle()
                bundle.putInt(LessonTaskActivity.contentIdKey, item.id)
                openActivity(bundle, LessonTaskActivity::class.java)
            }
        }
        return resultList
    }

    override fun appendItems(items: ArrayList<SearchResultEntity>) {
        adapter.appendToList(items)
    }

    override fun setItems(items: ArrayList<SearchResultEntity>) {
        adapter.setList(items)
        resultList.setSelection(0)
    }

    override fun getHintText(): String {
        return "请输入搜索关键字"
    }

    override fun createListPresenter(): BaseSearchListPresenter<SearchResultEntity> {
        return SearchLessonTaskOrSpeakPresenter()
    }
}
