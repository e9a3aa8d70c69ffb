/*
 * Shows one level of a lesson category tree as a paged, pull-to-refresh list, and opens either a
 * deeper level of itself or a lesson page when an item is tapped. readIntentExtras hands the
 * parent id and lesson type to the presenter. initView then builds the adapter and requests the
 * first page. The presenter answers through the show, append and error callbacks, and the hasMore
 * flag they write decides whether load-more asks for another page.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson

import android.os.Bundle
import android.text.TextUtils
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
import com.ixnerix.yst.ui.adapter.PublicLessonCategoryListAdapter
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonCategryListView
import com.ixnerix.yst.ui.presenter.lessons.PublicLessonCategryListPresenter
import com.ixnerix.yst.ui.view.lessons.train.PrivateTrainActivityKt
import com.ixnerix.yst.ui.view.lessons.train.TrainListActivityKt
import kotlinx.android.synthetic.main.activity_plesson_categry_list.*
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class PublicLessonCategoryListActivity : BaseViewStateActivity<PublicLessonCategryListView, PublicLessonCategryListPresenter>(), PublicLessonCategryListView, AdapterView.OnItemClickListener {

    /**
     * Empty until readIntentExtras sets it. It is passed unchanged to child category pages and
     * picks the destination for leaf items.
     */
    private var lessonType = ""
    private var categoryName = ""
    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_plesson_categry_list
    }


    lateinit var lessonsAdapter: PublicLessonCategoryListAdapter
    override fun initView() {

        // The last argument is true only when lessonType is "public", so readIntentExtras must
        // already have run; with lessonType still empty the flag would be false.
        lessonsAdapter = PublicLessonCategoryListAdapter(this, mutableListOf(), R.layout.adapter_plesson_category, TextUtils.equals(lessonType, "public"))
        lv_plcl_lesson.adapter = lessonsAdapter
        lv_plcl_lesson.setOnItemClickListener(this)

        msv_plcl_state_view.setRetryOnClick {
            msv_plcl_state_view.setStateLoading()
            presenter.reloadFirstPage()
        }
        mrl_plcl_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on after the no-more branch below switched it off.
                mrl_plcl_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Holds the value from the latest non-empty page. It starts false, so load-more
                // before any page arrives only shows the toast.
                if (hasMore) {
                    presenter.loadNextPage()

                } else {
                    showToastResId(R.string.no_more)
                    mrl_plcl_refresh.isOver()
                    mrl_plcl_refresh.setLoadMore(false)
                }
            }
        })
        presenter.reloadFirstPage()
    }


    // Keys of the intent extras this page reads and passes on
    companion object {
        val categoryNameKey = "category_name"
        val parentIdKey = "parentid"
        val lessonTypeKey = "lessonType"
        val titleKey = "title"
    }

    override fun readIntentExtras() {
        // Throws if the activity was started without extras. A missing parent id reads as 0 and a
        // missing lesson type as "public".
        val bundle = intent.extras!!
        val parentid = bundle.getInt(parentIdKey)

        categoryName = bundle.getString(categoryNameKey, "")
        title = bundle.getString(titleKey, "")
        lessonType = bundle.getString(lessonTypeKey, "public")
        presenter.setCategory(parentid, lessonType)

        // Nested pages show the tapped category's name; a page opened without one falls back to
        // the passed title.
        toolbar.setTitleText(if (categoryName.isEmpty()) title else categoryName)

    }

    /**
     * Left unchanged when a page comes back null or empty.
     */
    private var hasMore = false
    override fun showFlowItems(flow: FlowDataEntity<PublicLessonCategoryEntity>) {
        if (flow.items == null || flow.items.isEmpty()) {
            msv_plcl_state_view.setStateEmpty()
            msv_plcl_state_view.setEmptyState(getString(R.string.txt_empty_lesson), R.mipmap.icon_empty_lesson)
        } else {
            msv_plcl_state_view.setStateContent()
            hasMore = flow.hasMore()
            lessonsAdapter.setList(flow.items)
        }
        // Every result callback, errors included, calls isOver, so the refresh layout is released
        // whatever the outcome.
        mrl_plcl_refresh.isOver()
    }

    override fun appendFlowItems(flow: FlowDataEntity<PublicLessonCategoryEntity>) {
        hasMore = flow.hasMore()
        // Unlike showFlowItems, this does not check items for null or empty before appending them.
        lessonsAdapter.appendToList(flow.items)
        mrl_plcl_refresh.isOver()
    }

    override fun showError(msg: String, code: Int) {
        msv_plcl_state_view.setErrorState(code, msg)
        mrl_plcl_refresh.isOver()
    }

    override fun showLoadError(msg: String, code: Int) {
        mrl_plcl_refresh.isOver()
        msv_plcl_state_view.errorStateCheckToken(msg,code,this)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val data = parent.adapter.getItem(position)
        if (data is PublicLessonCategoryEntity) {
            val args = Bundle()
            // A category with children opens another instance of this activity one level deeper.
            // It carries lessonType and title down so the whole chain keeps the same type and
            // fallback title.
            if (data.isHasChild) {
                args.putInt(parentIdKey, data.id)
                args.putString(categoryNameKey, data.name)
                args.putString(lessonTypeKey, lessonType)
                args.putString(titleKey, title)
                openActivity(args, PublicLessonCategoryListActivity::class.java)
            } else {
                // Leaf categories are routed by type; any lessonType other than "public" or
                // "private" opens nothing.
                when (lessonType) {
                    "public" -> {
                        args.putInt(PublicLessonListActivity.getCatIdKey(), data.id)
                        args.putString(PublicLessonListActivity.getCategoryNameKey(), data.name)
                        openActivity(args, PublicLessonListActivity::class.java)
                    }

                    "private" -> {
                        args.putInt(TrainListActivityKt.categoryIdKey, data.id)
                        // The private-train page gets the page title under the category name key,
                        // not the tapped item's name.
                        args.putString(TrainListActivityKt.categoryNameKey, title)
                        openActivity(args, PrivateTrainActivityKt::class.java)
                    }
                }

            }
        }
    }

    override fun createPresenter(): PublicLessonCategryListPresenter {
        return PublicLessonCategryListPresenter()
    }

}
