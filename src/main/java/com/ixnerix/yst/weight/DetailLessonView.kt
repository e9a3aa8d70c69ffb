/*
 * Shows a lesson's detail page: comments, a catalog or related-lesson list, pricing, a study-plan
 * toggle and an exam button. A host calls setTaskID and setListener, then bindData. bindData sends
 * single lessons to a related-lesson list and multi or chapter lessons to an expandable catalog,
 * and both paths push the course and lesson into the data binding. User actions go out through the
 * DetailViewCallBack listener (buy, catalog and related clicks) or as an EventBus event (plan
 * toggle). Results come back through onCollectResult, postState and the catalog update methods,
 * and messages to the internal handler decide whether startExam may open the exam.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.databinding.DetailLesson
import com.ixnerix.yst.entity.eventbus.EBDetailLessonState
import com.ixnerix.yst.entity.lesson.CommentItem
import com.ixnerix.yst.entity.lesson.Comments
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity
import com.ixnerix.yst.entity.lesson.video.RelatedLessonItem
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.helper.DetailViewCallBack
import com.ixnerix.yst.ui.adapter.exam.IndicatorExpandableListAdapter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity

import kotlinx.android.synthetic.main.view_detaillesson.view.*

import org.greenrobot.eventbus.EventBus

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.utils.ViewHolder
import yst.ixnerix.library.utils.WeakHandler
import yst.vodjk.library.weight.star.RatingStarView

class DetailLessonView @JvmOverloads constructor(context: Context, attr: AttributeSet) : LinearLayout(context, attr), AdapterView.OnItemClickListener {
    /**
     * This block runs before the property initializers declared further down the class. initView
     * may therefore only set lateinit fields such as binding and commentAdapter, because any field
     * with an initializer below would overwrite a value assigned here.
     */
    init {
        initView()
    }

    private lateinit var binding: DetailLesson
    fun initView() {
        val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated and attached to this view here, and the synthetic view references
        // used below resolve against it, so this step must come first.
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflate, R.layout.view_detaillesson, this, true) as DetailLesson

        commentAdapter = object : BaseQuickAdapter<CommentItem, BaseViewHolder>(R.layout.adapter_comment_item, ArrayList<CommentItem>()) {
            override fun convert(helper: BaseViewHolder, item: CommentItem?) {
                item?.let {
                    helper.setText(R.id.tv_video_title, it.name)
                    helper.setText(R.id.tv_creat_time, it.time)
                    helper.setText(R.id.tv_video_comment, it.content)
                    val rating = helper.getView<RatingStarView>(R.id.rating_star_view)
                    rating.setRating(it.score)
                    val iconIv = helper.getView<ImageView>(R.id.iv_header_icon)
                    iconIv.load(context, it.avatar, R.mipmap.bg_circle_default, R.mipmap.bg_circle_fail)
                }
            }
        }.apply { bindToRecyclerView(recycle_comments); setContext(context); setupLayout(1) }
        recycle_comments.adapter = commentAdapter
        // Nested scrolling is disabled, so the comment list does not take part in nested scrolling
        // with its parent.
        recycle_comments.isNestedScrollingEnabled = false

        cb_collection_course.setOnClickListener {
            // 添加或者移除学习计划
            EventBus.getDefault().post(EBDetailLessonState(1, false, !inPlan))
        }
        // The catalog tab shows linear_container and the intro tab shows the scroll view. Checking
        // the catalog button from code also goes through this listener, as bindChapterLesson does
        // for purchased courses.
        radio_lesson_radio.setOnCheckedChangeListener { rg, checkedId ->
            when (checkedId) {
                R.id.radio_lesson_catalog -> showContainer()
                R.id.radio_lesson_intro -> showScrollContent()
            }
        }
        btn_video_start_exam.setOnClickListener { startExam(this.examId) }
        lesson_buy.setOnClickListener {
            // A purchase is reported only when a listener is set and a course is bound. courseInfo
            // may be a catalog child picked later rather than the course passed to bindData.
            lisenter?.takeIf { courseInfo != null }?.showCourseInfo(courseInfo!!)
        }
    }

    private lateinit var commentAdapter: BaseQuickAdapter<CommentItem, BaseViewHolder>
    /**
     * Only state 2 reveals tv_ishave_rp, and any other value leaves it unchanged.
     */
    fun setTvIshaveRp(state: Int) {
        when (state) {
            2 -> {
                var tmp = tv_ishave_rp
                tmp.visible()
            }
        }
    }

    /**
     * This reads taskId, so setTaskID must be called first for task mode to hide the plan button
     * and change how single lessons are shown. Lesson types other than single, multi and chapter
     * bind only the comments, the plan button and the price state.
     */
    fun bindData(view_detail_lesson: DetailLessonTpyeView, lessonInfo: DetailLessonEntity, comment: Comments, courseid: String) {
        typeView = view_detail_lesson
        this.courseId = courseid
        showComments(comment)
        when (lessonInfo.course.lesson_type) {
            "single" -> {
                bindSingleLesson(lessonInfo)
            }
            "multi", "chapter" -> {
                bindChapterLesson(lessonInfo)
            }
        }

        // A taskId of -1, the default, means no task. Only in that case is the study-plan toggle
        // shown and inPlan loaded from the lesson.
        if (taskId == -1) {
            cb_collection_course.visibility = View.VISIBLE
            inPlan = lessonInfo.isInPlan()
            if (inPlan) {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_joined_plan)
            } else {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_normal)
            }
        } else {
            cb_collection_course.visibility = View.GONE
        }

        // An empty or null price hides tv_course_state but keeps its space, because INVISIBLE is
        // used rather than GONE.
        if (TextUtils.isEmpty(lessonInfo.course.price)) {
            tv_course_state.visibility = View.INVISIBLE
        } else {
            tv_course_state.visibility = View.VISIBLE
        }
    }

    /**
     * At most three comments are shown. For example, five items show the first three plus the more
     * link, and the header count comes from total rather than from the list size.
     */
    fun showComments(comments: Comments?) {
        if (comments == null || comments.items == null || comments.items.isEmpty()) {
            linear_comment.visibility = View.GONE
            return
        }
        val items = comments.items
        linear_comment.visibility = View.VISIBLE
        tv_comment_nums.text = "课程评论(${comments.total})"
        if (items.size > 3) {
            commentAdapter.setNewData(items.subList(0, 3))
            tv_comment_more.visible()
        } else {
            commentAdapter.setNewData(items)
            tv_comment_more.gone()
        }
    }

    /**
     * The expandable catalog replaces the related list, and setPriceLinearVisible hides the exam
     * button. A purchased course switches to the catalog tab, while an unpurchased one keeps the
     * current tab.
     */
    private fun bindChapterLesson(lesson: DetailLessonEntity) {
        setRelatedListVisible(false)
        courseInfo = lesson.course
        setupCatalog(lesson)
        setPriceLinearVisible(lesson.isPurchased())
        if (lesson.isPurchased()) { //已经购买
            radio_lesson_catalog.isChecked = true
        }
        binding.setCourseInfo(courseInfo)
        binding.setDetailLessonEntity(lesson)
    }

    /**
     * After each call exactly one of the related list and the catalog list is visible.
     */
    fun setRelatedListVisible(visible: Boolean) {
        if (visible) {
            lv_related_lesson.visibility = View.VISIBLE
            el_expandable_list.visibility = View.GONE
        } else {
            lv_related_lesson.visibility = View.GONE
            el_expandable_list.visibility = View.VISIBLE
        }
    }

    private fun bindSingleLesson(lesson: DetailLessonEntity) {
        setRelatedListVisible(true)
        courseInfo = lesson.course
        setExamState(lesson)
        setBlvRelatedLesson(lesson)
        binding.setCourseInfo(courseInfo)
        binding.setDetailLessonEntity(lesson)
        // With one album entry in task mode, the completion mark follows that entry's finished
        // value (1 shows it). In every other case its visibility is left as it was.
        if (lesson.album.size == 1 && taskId != -1) {
            lesson.album.first().takeIf {
                it.finished == 1
            }?.let {
                iv_video_lesson_complete.visibility = View.VISIBLE
            } ?: let {
                iv_video_lesson_complete.visibility = View.GONE
            }
        }
    }

    /**
     * typeView is null until bindData sets it, and then only this view's own widgets change.
     * Unpurchased lessons show the price row and never the exam button.
     */
    fun setExamState(lessonInfo: DetailLessonEntity) {
        if (lessonInfo.isPurchased()) {
            typeView?.setOnlyBuyVisible(View.GONE)
            price_linear.visibility = View.GONE
            setExamInfo(lessonInfo)
        } else {
            typeView?.setOnlyBuyVisible(View.VISIBLE)
            price_linear.visibility = View.VISIBLE
            btn_video_start_exam.visibility = View.GONE
        }
    }

    /**
     * The finish state of the first lesson in the first catalog group decides which message goes
     * to the handler. That message makes the exam button either open the exam (stateFinished) or
     * show the watch-first prompt (statePending).
     */
    private fun setExamInfo(lesson: DetailLessonEntity) {
        if (lesson.course.isNeedExam()) {
            this.examId = lesson.course.exam_id
            btn_video_start_exam.visibility = View.VISIBLE
            lesson.catalog.firstOrNull()?.lesson?.firstOrNull()?.let { if (it.isFinish()) handler.sendEmptyMessage(stateFinished) else handler.sendEmptyMessage(statePending) }
        } else {
            btn_video_start_exam.visibility = View.GONE
        }
    }

    /**
     * This applies the outcome of the plan request sent by the toggle. On success, the icon and
     * toast follow the state being left and then inPlan flips. On failure only the toast appears.
     */
    fun onCollectResult(successs: Boolean) {
        if (successs) {
            if (inPlan) {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_normal)
                ToastUtils.show(context, R.string.colection_cancle)
            } else {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_joined_plan)
                ToastUtils.show(context, R.string.colection_ok)
            }
            inPlan = !inPlan
        } else {
            ToastUtils.show(context, R.string.colection_fail)
        }
    }

    /**
     * Holds the course bound by bindData or last picked in the catalog, and is read by the buy
     * button and getCourseInfo.
     */
    private var courseInfo: CourseInfo? = null
    /**
     * Stays 0 until a purchased single lesson that needs an exam is bound.
     */
    private var examId: Int = 0
    private var relatedAdapter: AdapterBase<RelatedLessonItem>? = null
    /**
     * Missing adapters or items are ignored, as is a click on the lesson already open (compared by
     * id string), so the listener hears only about a different lesson.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val adapter = parent?.adapter ?: return
        adapter.getItem(position) ?: return
        val item = adapter.getItem(position) as RelatedLessonItem
        if (this.courseId == item.id.toString()) {
            return
        }
        lisenter?.showRelatedLesson(item)
    }

    /**
     * Id of the lesson currently shown, set by bindData and by catalog child clicks. It drives row
     * highlighting, duplicate-click checks and the exam intent.
     */
    private var courseId: String? = null
    private var catalogAdapter: IndicatorExpandableListAdapter? = null
    private fun setupCatalog(lesson: DetailLessonEntity?) {
        if (lesson == null) {
            return
        }
        catalogAdapter = IndicatorExpandableListAdapter(context, lesson)
        el_expandable_list.setAdapter(catalogAdapter)
        el_expandable_list.setGroupIndicator(null)
        // The indicator receives the expanded state from before the click, and returning false
        // lets the list still expand or collapse the group itself.
        el_expandable_list.setOnGroupClickListener { parent, v, groupPosition, id ->
            val groupExpanded = parent.isGroupExpanded(groupPosition)
            catalogAdapter?.setGroupIndicatorState(groupPosition, groupExpanded)
            return@setOnGroupClickListener false
        }
        // The click is consumed in every case, and a null child or the current lesson does
        // nothing. For a new lesson, courseInfo and courseId switch before the listener is told,
        // so getCourseInfo already returns the new course. The purchased flag defaults to false
        // when there is no adapter.
        el_expandable_list.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            parent.expandableListAdapter.getChild(groupPosition, childPosition) ?: return@setOnChildClickListener true
            val item = parent.expandableListAdapter.getChild(groupPosition, childPosition) as CourseInfo
            if (item.id.toString() == this.courseId) {
                return@setOnChildClickListener true
            }
            this.courseInfo = item
            this.courseId = item.id.toString()
            this.lisenter?.let { it.showCourseInfoWithFlags(item, catalogAdapter?.isPurchased() ?: false, item.isFreeToSee) }
            catalogAdapter?.setSelectedLessonId(item.id)
            true
        }
        val catalog = lesson.catalog
        // Every catalog group starts expanded.
        for (i in 0 until catalog.size) {
            el_expandable_list.expandGroup(i)
        }
    }


    /**
     * This does nothing for single lessons, because catalogAdapter is created only for multi or
     * chapter lessons.
     */
    fun setSeriesItemCurrent(courseid: Int) {
        catalogAdapter?.let { catalogAdapter?.setSelectedLessonId(courseid) }
    }

    /**
     * This also does nothing without a catalog, and the positions must match the adapter's group
     * and child layout.
     */
    fun updateChildState(groupPosition: Int, childPosition: Int, isFinsh: Boolean) {
        catalogAdapter?.let { catalogAdapter?.updateLessonProgress(groupPosition, childPosition, isFinsh) }
    }

    private fun showContainer() {
        linear_container.visibility = View.VISIBLE
        sv_video_content.visibility = View.GONE
    }

    private fun showScrollContent() {
        sv_video_content.visibility = View.VISIBLE
        linear_container.visibility = View.GONE
    }

    /**
     * Hides the tab switch, so the intro is the only section left.
     */
    protected fun showIntroOnly() {
        radio_lesson_radio.visibility = View.GONE
        tv_video_desc.visibility = View.VISIBLE
        showScrollContent()
    }

    /**
     * An empty album, or a single album entry in task mode, shows only the intro. The adapter is
     * created once with this view as its click listener, and later binds replace its items
     * instead.
     */
    private fun setBlvRelatedLesson(lesson: DetailLessonEntity) {
        if (ListUtils.isEmpty(lesson.album)) {
            showIntroOnly()
            return
        }
        if (lesson.album.size == 1 && taskId != -1) {
            showIntroOnly()
            return
        }
        if (relatedAdapter == null) {
            relatedAdapter = object : AdapterBase<RelatedLessonItem>(context, lesson.album, R.layout.adapter_related_lessons) {
                override fun convertView(holder: ViewHolder, item: RelatedLessonItem) {
                    val textView = holder.getView(R.id.adpRelateTitle) as TextView
                    textView.text = item.name
                    // The row matching courseId is drawn in the theme color, and the others use
                    // the normal color.
                    if (this@DetailLessonView.courseId == item.id.toString()) {
                        textView.setTextColor(resources.getColor(R.color.theme_color))
                    } else {
                        textView .setTextColor(resources.getColor(R.color.theme_colornormal))
                    }
                    holder.setImageUrl(R.id.adpRelateThumb, item.image)
                }
            }
            lv_related_lesson.adapter = relatedAdapter
            lv_related_lesson.onItemClickListener = this
        } else {
            relatedAdapter?.clear()
            relatedAdapter?.appendToList(lesson.album)
        }
    }

    /**
     * Lets a host set the exam button state with stateFinished (2) or statePending (3). The
     * handler ignores other values.
     */
    fun postState(state: Int) {
        handler.sendEmptyMessage(state)
    }

    private lateinit var handler: WeakHandler
    private val stateFinished = 2
    private val statePending = 3

    init {
        // The tag written here is what startExam reads: true after stateFinished and false after
        // statePending.
        handler = WeakHandler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    stateFinished -> {
                        btn_video_start_exam.setBackgroundResource(R.drawable.shape_click_bg)
                        btn_video_start_exam.tag = true
                    }
                    statePending -> {
                        btn_video_start_exam.setBackgroundResource(R.drawable.shape_solid_circle)
                        btn_video_start_exam.tag = false
                    }
                }
                return false

            }
        })
    }

    /**
     * The exam button is hidden whichever branch runs.
     */
    fun setPriceLinearVisible(isBuy: Boolean) {
        btn_video_start_exam.visibility = View.GONE
        if (isBuy) {
            price_linear.visibility = View.GONE
        } else {
            price_linear.visibility = View.VISIBLE
        }
    }

    fun getExpandAdater(): IndicatorExpandableListAdapter? = catalogAdapter
    fun getCourseInfo(): CourseInfo? = courseInfo
    /**
     * The exam screen opens with the exam id and the current courseId only when the tag is true.
     * Otherwise the watch-first toast is shown.
     */
    fun startExam(id: Int) {
        //视频学完才能考试
        if (btn_video_start_exam.tag == true) {
            val bundle = Bundle()
            bundle.putInt(CompanyExamInfoActivity.stateKey, id)
            bundle.putString(CompanyExamInfoActivity.Course_ID, courseId)
            val intent = Intent(context, CompanyExamInfoActivity::class.java).putExtras(bundle)
            context.startActivity(intent)
        } else {
            context.showToast(R.string.first_need_lookedvideo)
        }
    }

    /**
     * -1 is the no-task value tested by bindData, bindSingleLesson and setBlvRelatedLesson.
     */
    private var taskId = -1
    fun setTaskID(taskID: Int) {
        this.taskId = taskID
    }

    private var lisenter: DetailViewCallBack? = null
    fun setListener(listener: DetailViewCallBack) {
        this.lisenter = listener
    }

    /**
     * Mirrors whether the course is in the study plan. It is loaded in bindData and flipped only
     * by a successful onCollectResult.
     */
    private var inPlan: Boolean = false
    /**
     * Set by bindData and used by setExamState to show or hide its buy control.
     */
    private var typeView: DetailLessonTpyeView? = null
}
