/*
 * Shows one combined search result page split into three sections: lessons, lesson tasks and speak
 * items, each filled from one SearchAllEntity. initViews inflates the section layout once, gives
 * each list an adapter and click listeners, and adds it to the refresh layout. bindSearchResult
 * then refills the adapters and shows or hides each section and its 'more' row on every result.
 * Tapping a row opens that item's detail screen, chosen by which list was tapped. Tapping a 'more'
 * row opens a full, single-type search for the current keyword.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.ixnerix.yst.entity.lesson.SearchAllEntity
import com.ixnerix.yst.entity.lesson.SearchResultEntity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.R
import com.ixnerix.yst.ui.adapter.CourseAdapter
import com.ixnerix.yst.ui.adapter.ResultAdapter
import com.ixnerix.yst.ui.presenter.lessons.search.SearchAllPresenter
import com.ixnerix.yst.ui.presenter.lessons.search.SearchPresenter
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import yst.ixnerix.library.weight.BaseListView

/**
 * Description:<br></br>
 * 搜索结果
 */
class SearchAllActivity : SearchActivity<SearchAllEntity>(), AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Nullable until initViews runs; while an adapter is still null, the safe calls in
     * bindSearchResult skip refilling its section.
     */
    private var speakAdapter: ResultAdapter? = null
    private var lessonAdapter: CourseAdapter? = null
    private var lessonTaskAdapter: ResultAdapter? = null

    /**
     * 存放全部搜索结果的 View
     */
    private lateinit var searchView: View

    override fun getSearchHint(): String {
        return "搜索课程、课程任务、药我说"
    }

    /**
     * Each section follows the same rule: if its has...Set flag is false, the whole block is
     * hidden. Otherwise the adapter is cleared and refilled, and the 'more' row shows only when
     * the section reports isHasMore. Relies on initViews having assigned searchView, because
     * reading the lateinit field earlier throws UninitializedPropertyAccessException.
     */
    override fun bindSearchResult(entity: SearchAllEntity) {

        if (entity.hasLessonSet) {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson)!!.visible()
            lessonAdapter?.clear()
            lessonAdapter?.setList(entity.course?.items)
            // A null course counts as having no more results, so the 'more' row is hidden.
            if (entity.course?.isHasMore ?: false) {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_more)!!.visible()
            } else {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_more)!!.gone()
            }
        } else {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson)!!.gone()
        }

        if (entity.hasLessonTaskSet) {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_task)!!.visible()
            lessonTaskAdapter?.clear()
            lessonTaskAdapter?.setList(entity.coursetask?.items)
            if (entity.coursetask?.isHasMore ?: false) {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_task_more)!!.visible()
            } else {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_task_more)!!.gone()
            }
        } else {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_task)!!.gone()
        }

        if (entity.hasSpeakSet) {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_speak)!!.visible()
            speakAdapter?.clear()
            speakAdapter?.setList(entity.speaking?.items)
            if (entity.speaking?.isHasMore ?: false) {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_speak_more)!!.visible()
            } else {
                searchView.findViewById<LinearLayout>(R.id.llt_searchall_speak_more)!!.gone()
            }
        } else {
            searchView.findViewById<LinearLayout>(R.id.llt_searchall_speak)!!.gone()
        }

    }

    override fun initViews() {

        // Inflated without a parent and attached to the refresh layout at the end of this method.
        // After that, the activity-level findViewById calls in onItemClick and onClick can reach
        // these views.
        searchView = LayoutInflater.from(this).inflate(R.layout.activity_search_all, null)

        // Lesson tasks and speak items share ResultAdapter and its row layout; lessons use
        // CourseAdapter with a different row.
        speakAdapter = ResultAdapter(this, ArrayList<SearchResultEntity>(), R.layout.adapter_search_all)
        lessonTaskAdapter = ResultAdapter(this, ArrayList<SearchResultEntity>(), R.layout.adapter_search_all)
        lessonAdapter = CourseAdapter(this, ArrayList(), R.layout.adapter_course)

        searchView.findViewById<BaseListView>(R.id.lv_searchall_speak)!!.adapter = speakAdapter
        searchView.findViewById<BaseListView>(R.id.lv_searchall_lesson)!!.adapter = lessonAdapter
        searchView.findViewById<BaseListView>(R.id.lv_searchall_lesson_task)!!.adapter = lessonTaskAdapter

        // All three lists report clicks to onItemClick, which tells them apart by comparing the
        // parent with each list.
        searchView.findViewById<BaseListView>(R.id.lv_searchall_speak)!!.onItemClickListener = this
        searchView.findViewById<BaseListView>(R.id.lv_searchall_lesson)!!.onItemClickListener = this
        searchView.findViewById<BaseListView>(R.id.lv_searchall_lesson_task)!!.onItemClickListener = this

        searchView.findViewById<LinearLayout>(R.id.llt_searchall_speak_more)!!.setOnClickListener(this)
        searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_more)!!.setOnClickListener(this)
        searchView.findViewById<LinearLayout>(R.id.llt_searchall_lesson_task_more)!!.setOnClickListener(this)

        getRefreshLayout().addView(searchView)

    }

    override fun newPresenter(): SearchPresenter<SearchAllEntity> {
        return SearchAllPresenter()
    }

    /**
     * No extras are read here.
     */
    override fun readExtras(bundle: Bundle) {

    }


    /**
     * Reads the row from the clicked list's own adapter and picks the target screen by which list
     * sent the click. A null item or a parent that matches none of the three lists starts nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position)

        if (item != null) {
            val bundle = Bundle()
            when (parent) {
                findViewById<BaseListView>(R.id.lv_searchall_lesson)!! -> {
                    val lessonEntity = item as CourseEntity
                    // Lessons pass contentid as a string, whereas lesson tasks and speak items
                    // pass their int id.
                    bundle.putString(DetailTwoLessonActivity.getCourseKey(), lessonEntity.contentid.toString())
                    val intent = Intent(this, DetailTwoLessonActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                findViewById<BaseListView>(R.id.lv_searchall_lesson_task)!! -> {
                    val tastEntity = item as SearchResultEntity
                    bundle.putInt(LessonTaskActivity.contentIdKey, tastEntity.id)
                    val intent = Intent(this, LessonTaskActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                findViewById<BaseListView>(R.id.lv_searchall_speak)!! -> {
                    val tastEntity = item as SearchResultEntity
                    // The 'speakId' key is the same literal that SearchLessonTaskOrSpeakActivity
                    // uses, so both routes hand MedicineISpeakActivityKt the id under one key.
                    bundle.putInt("speakId",tastEntity.id)
                    val intent = Intent(this, MedicineISpeakActivityKt::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Each 'more' row opens a full search for the current keyword. Lessons go to
     * SearchLessonActivity with the keyword alone. Lesson tasks and speak items share
     * SearchLessonTaskOrSpeakActivity and also pass a search type, which that screen compares to
     * decide what a row tap opens.
     */
    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v) {
            findViewById<LinearLayout>(R.id.llt_searchall_lesson_more)!! -> {
                bundle.putString(BaseSearchActivity.getKeywordKey(), getKeyword())
                val intent = Intent(this, SearchLessonActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.llt_searchall_lesson_task_more)!! -> {
                bundle.putString(BaseSearchActivity.getSearchTypeKey(), BaseSearchActivity.getLessonTaskType())
                bundle.putString(BaseSearchActivity.getKeywordKey(), getKeyword())
                val intent = Intent(this, SearchLessonTaskOrSpeakActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.llt_searchall_speak_more)!! -> {
                bundle.putString(BaseSearchActivity.getSearchTypeKey(), BaseSearchActivity.getMedicineISpeakType())
                bundle.putString(BaseSearchActivity.getKeywordKey(), getKeyword())
                val intent = Intent(this, SearchLessonTaskOrSpeakActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }
}
