/*
 * Lists the child categories under one parent category in a pull-to-refresh, paged list, and
 * routes a tap either one level deeper or to a lesson list. readIntentExtras gives the parent id
 * and lesson type to the presenter, then initView wires the adapter, retry and refresh handlers
 * and requests the first page. Pages return through showFlowItems, which replaces the adapter's
 * list, or appendFlowItems, which adds to it, and hasMore from the latest page gates further
 * loading. lessonType, read once from the intent, chooses where a category without children leads.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonCategoryEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.PublicLessonSecondCategoryListAdapter
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonCategryListView
import com.ixnerix.yst.ui.presenter.lessons.PublicLessonCategryListPresenter
import com.ixnerix.yst.ui.view.lessons.train.PrivateTrainActivityKt
import com.ixnerix.yst.ui.view.lessons.train.TrainListActivityKt
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_plesson_categry_list.*
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class PublicLessonSecondCategoryListActivity : BaseViewStateActivity<PublicLessonCategryListView, PublicLessonCategryListPresenter>(), PublicLessonCategryListView, AdapterView.OnItemClickListener {

    /**
     * Whether the last loaded page reported more pages; it stays false until a non-empty page
     * arrives.
     */
    private var hasMore: Boolean = false

    override fun showLoadError(msg: String, code: Int) {
        mrl_plcl_refresh.isOver()
        msv_plcl_state_view.errorStateCheckToken(msg, code, this)
    }

    companion object {
        /**
         * Bundle keys this screen reads its own extras with.
         */
        private val categoryNameKey = "category_name"
        private val parentIdKey = "parentid"
        private val lessonTypeKey = "lessonType"
        private val titleKey = "title"
    }

    private var lessonType: String = ""
    private var categoryName: String = ""
    private var title: String = ""
    override fun readIntentExtras() {
        // The !! makes the screen throw if started without extras; a missing parent id reads as 0
        // and a missing lesson type as "public".
        val bundle = intent.extras!!
        val parentId = bundle.getInt(parentIdKey)
        categoryName = bundle.getString(categoryNameKey, "")
        title = bundle.getString(titleKey, "")
        lessonType = bundle.getString(lessonTypeKey, "public")
        presenter.setCategory(parentId, lessonType)
        // An empty category name falls back to the title, e.g. name "" and title "A" shows "A".
        toolbar.setTitleText(if (categoryName.isEmpty()) title else categoryName)
    }

    private lateinit var lessonsAdapter: PublicLessonSecondCategoryListAdapter
    override fun initView() {
        // The adapter starts empty and is filled by showFlowItems.
        lessonsAdapter = PublicLessonSecondCategoryListAdapter(this, ArrayList(), R.layout.adapter_plesson_second_category)
        lv_plcl_lesson.adapter = lessonsAdapter
        lv_plcl_lesson.setOnItemClickListener(this)
        msv_plcl_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_plcl_state_view.setStateLoading()
                presenter.loadCategories()
            }

        })
        mrl_plcl_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Refresh reloads from page one, so load-more switched off at the end of the data
                // is turned back on.
                mrl_plcl_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (hasMore) {
                    presenter.loadNextPage()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_plcl_refresh.isOver()
                    mrl_plcl_refresh.setLoadMore(false)
                }
            }
        })

        presenter.loadCategories()
    }

    override fun showFlowItems(flow: FlowDataEntity<PublicLessonCategoryEntity>) {
        // A null or empty page shows the empty state and leaves hasMore and the adapter's list
        // unchanged.
        if (flow.items != null && flow.items.isNotEmpty()) {
            msv_plcl_state_view.setStateContent()
            hasMore = flow.hasMore()
            lessonsAdapter.setList(flow.items)
        } else {
            msv_plcl_state_view.setStateEmpty()
            msv_plcl_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        }
        mrl_plcl_refresh.isOver()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The safe cast yields null for any item that is not a category, and then nothing is
        // opened.
        val entity = parent.adapter.getItem(position) as? PublicLessonCategoryEntity
        val bundle = Bundle()
        entity?.let {
            // A category with children opens another instance of this screen for the next level,
            // passing the tapped id as parent, its name, and the current lesson type and title
            // onward.
            if (it.isHasChild) {
                bundle.putInt(PublicLessonCategoryListActivity.parentIdKey, it.id)
                bundle.putString(PublicLessonCategoryListActivity.categoryNameKey, it.name)
                bundle.putString(PublicLessonCategoryListActivity.lessonTypeKey, lessonType)
                bundle.putString(PublicLessonCategoryListActivity.titleKey, title)
                openActivity(bundle, PublicLessonSecondCategoryListActivity::class.java)
            } else when (lessonType) {
                "public" -> {
                    bundle.putInt(PublicLessonListActivity.getCatIdKey(), it.id)
                    bundle.putString(PublicLessonListActivity.getCategoryNameKey(), it.name)
                    openActivity(bundle, PublicLessonListActivity::class.java)
                }
                "private" -> {
                    bundle.putInt(TrainListActivityKt.categoryIdKey, it.id)
                    // The private branch passes the screen title rather than the tapped category's
                    // name.
                    bundle.putString(TrainListActivityKt.categoryNameKey, title)
                    openActivity(bundle, PrivateTrainActivityKt::class.java)
                }
            }
        }
    }

    override fun appendFlowItems(flow: FlowDataEntity<PublicLessonCategoryEntity>) {
        hasMore = flow.hasMore()
        // Following pages are added to the current list rather than replacing it as showFlowItems
        // does.
        lessonsAdapter.appendToList(flow.items)
        mrl_plcl_refresh.isOver()
    }

    override fun createPresenter(): PublicLessonCategryListPresenter {
        return PublicLessonCategryListPresenter()
    }

    override fun showError(msg: String, code: Int) {
        msv_plcl_state_view.setErrorState(code, msg)
        mrl_plcl_refresh.isOver()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_plesson_categry_list
    }
}
