/*
 * Shows a course detail panel: the description, rating, collect button, exam button, related
 * lessons and a comment list, all inside one LinearLayout whose children come from an inflated
 * data-binding layout. The host calls setTaskID and setListener, then bindData with the entity,
 * comments and course id; bindData fills the common parts and hands off to bindSingleLesson or
 * bindMultiLesson by lesson_type. The exam button keeps its unlock state in its view tag, which
 * the handler writes and startExam reads. The collect button sends the wanted state on the
 * EventBus, and the host reports the outcome through toggleCollection, which updates the collected
 * flag.
 */
package com.ixnerix.yst.weight

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.databinding.DetailLessonTwo
import com.ixnerix.yst.entity.eventbus.EBDetailLessonState
import com.ixnerix.yst.entity.lesson.CommentItem
import com.ixnerix.yst.entity.lesson.Comments
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity
import com.ixnerix.yst.entity.lesson.video.RelatedLessonItem
import com.ixnerix.yst.extension.loadAsCorner
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.helper.DetailViewCallBack
import com.ixnerix.yst.ui.adapter.exam.IndicatorExpandableListAdapter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.view_detaillesson_two.view.*

import org.greenrobot.eventbus.EventBus

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ListViewUtil
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.utils.ViewHolder
import yst.ixnerix.library.utils.WeakHandler
import yst.vodjk.library.weight.star.ProperRatingBar

class DetailWeightTwoLessonView : LinearLayout, AdapterView.OnItemClickListener {

    private lateinit var dataBinding: DetailLessonTwo
    private var lessonTypeView: DetailLessonTpyeView? = null
    var courseInfo: CourseInfo? = null
        private set
    /**
     * Exam id taken from the course in setExamInfo; stays 0 if the course needs no exam or is not
     * purchased.
     */
    private var examId: Int = 0
    /**
     * -1 means no task context; any other value changes the single-album rules in bindSingleLesson
     * and setBlvRelatedLesson, so setTaskID must run before bindData.
     */
    private var taskId = -1
    /**
     * Handler message codes; the handler matches message.what against these two values only, so
     * any other code is ignored.
     */
    private val unfinishedMsg = 3
    private val finishedMsg = 2
    /**
     * Mirrors whether the course is in the plan; set by bindData and flipped only by
     * toggleCollection(true).
     */
    private var collected = false
    private lateinit var newsAdapter: AdapterBase<CommentItem>
    private lateinit var relatedAdapter: BaseQuickAdapter<RelatedLessonItem, BaseViewHolder>
    /**
     * Kept as a string and compared with item.id.toString(), so a related item with id 42 matches
     * courseId "42".
     */
    private var courseId: String? = null
    /**
     * Sets the exam button's look and Boolean tag: finishedMsg gives true and the clickable
     * background, unfinishedMsg gives false. Returning false leaves the message unmarked as
     * handled by this callback.
     */
    private var handler: WeakHandler = WeakHandler(Handler.Callback { message ->
        when (message.what) {
            finishedMsg -> {
                btn_video_start_exam.setBackgroundResource(R.drawable.shape_click_bg)
                btn_video_start_exam.tag = true
            }
            unfinishedMsg -> {
                btn_video_start_exam.setBackgroundResource(R.drawable.shape_solid_circle)
                btn_video_start_exam.tag = false
            }
        }
        false
    })
    var expandAdater: IndicatorExpandableListAdapter? = null
        private set
    private var callBack: DetailViewCallBack? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initView()
    }

    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout;
        // every synthetic view reference below resolves only after this call.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.view_detaillesson_two, this, true)
        newsAdapter = object : AdapterBase<CommentItem>(context, ArrayList(), R.layout.adapter_comment_item) {
            // Fills one comment row from name, time, content, score and avatar; null items are
            // skipped and leave the recycled row as it was.
            override fun convertView(helper: ViewHolder, item: CommentItem?) {
                if (item == null) return
                helper.setText(R.id.tv_video_title, item.name)
                helper.setText(R.id.tv_creat_time, item.time)
                helper.setText(R.id.tv_video_comment, item.content)
                (helper.getView<View>(R.id.rating_star_view_bar) as ProperRatingBar).setRating(item.score)
                (helper.getView<View>(R.id.iv_header_icon) as ImageView).loadAsCorner(context, item.avatar, R.mipmap.bg_circle_default, R.mipmap.bg_circle_fail)
            }
        }
        recycle_comments.adapter = newsAdapter
        val adapter = object : BaseQuickAdapter<RelatedLessonItem, BaseViewHolder>(R.layout.adapter_related_lessons_two, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: RelatedLessonItem?) {
                if (item == null) return
                (helper.getView<TextView>(R.id.adpRelateTitle)).setText(item.name)
                // Highlights the related lesson that is the current course in the theme colour and
                // draws the others in white.
                if (courseId == item.id.toString()) {
                    (helper.getView<TextView>(R.id.adpRelateTitle)).setTextColor(resources.getColor(R.color.theme_color))
                } else {
                    (helper.getView<TextView>(R.id.adpRelateTitle)).setTextColor(resources.getColor(R.color.color_ffffff))
                }
                (helper.getView<SimpleDraweeView>(R.id.adpRelateThumb)).setImageURI(item.image);
            }
        }
        adapter.bindToRecyclerView(recycle_related_lesson)
        adapter.setContext(context)
        adapter.setupLayout(0)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.getItem(i) as? RelatedLessonItem
                if (item == null) return
                // Tapping the lesson already shown does nothing; only other lessons go to the
                // callback.
                if (courseId == item.id.toString()){
                    return
                }else{
                    callBack?.showRelatedLesson(item)
                }
            }
        })
        relatedAdapter = adapter
        recycle_related_lesson.adapter = relatedAdapter
        recycle_related_lesson.isNestedScrollingEnabled = false
        recycle_related_lesson.setHasFixedSize(true)
        // Posts the opposite of collected as the wanted state; collected itself changes only when
        // toggleCollection reports success.
        cb_collection_course.setOnClickListener { EventBus.getDefault().post(EBDetailLessonState(1, false, !collected)) }
        tv_check_catalog.setOnClickListener { callBack?.onLoadStart() }//查看目录
        btn_video_start_exam.setOnClickListener { startExam(examId) }//开始考试
        // Needs both a callback and bound courseInfo; before bindData has run, the tap does
        // nothing.
        lesson_buy.setOnClickListener {
            if (callBack != null && courseInfo != null) {
                callBack?.showCourseInfo(courseInfo!!)
            }
        }
        view_lesson_introduce.setTitleTxt(context.getString(R.string.lesson_introduce))
        view_lesson_related.setTitleTxt(context.getString(R.string.txt_related))
    }

    /**
     * Same rule as the RecyclerView click for AdapterView-based lists: null items and the current
     * course are ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        parent?.let {
            if (parent.adapter?.getItem(position) == null) return
            val item = parent.adapter.getItem(position) as RelatedLessonItem
            if (courseId == item.id.toString()) return
            callBack?.showRelatedLesson(item)
        }
    }

    fun disableCommentLoadMore() {//强制关闭评论上拉加载
        mrl_refresh_comment.setLoadMore(false)
    }

    /**
     * Single-video path: exam and price state come from setExamState, and the current-lesson row
     * is hidden.
     */
    fun bindSingleLesson(courseInfo: DetailLessonEntity) {
        this.courseInfo = courseInfo.course
        setExamState(courseInfo)
        setLessonStateVisible(false)
        setBlvRelatedLesson(courseInfo)
        dataBinding.setCourseInfo(this.courseInfo)
        dataBinding.setDetailLessonEntity(courseInfo)
        // In a task whose album holds exactly one lesson, the completion mark follows that lesson:
        // finished == 1 shows it, anything else hides it. Outside that case the mark is left
        // unchanged.
        if (courseInfo.album.size == 1 && taskId != -1) {
            val albumItem = courseInfo.album.last()
            if (albumItem.finished == 1) {
                iv_video_lesson_complete.visibility = View.VISIBLE
            } else {
                iv_video_lesson_complete.visibility = View.GONE
            }
        }
    }

    /**
     * Series path: price visibility depends only on isPurchased, and setPriceLinearVisible always
     * hides the exam button, so series courses never show it here.
     */
    fun bindMultiLesson(courseInfo: DetailLessonEntity) {
        this.courseInfo = courseInfo.course
        bindLessonInfo(courseInfo)
        setBlvRelatedLesson(courseInfo)
        setPriceLinearVisible(courseInfo.isPurchased)
        dataBinding.setCourseInfo(this.courseInfo)
        dataBinding.setDetailLessonEntity(courseInfo)
        setLessonStateVisible(true)
        val currentPlaying = courseInfo.course.name
        setCurrentPlaying(currentPlaying)
    }

    //设置推荐课程
    private fun setBlvRelatedLesson(detailLessonEntity: DetailLessonEntity) {
        // An empty album hides the related section. Inside a task, a one-item album is also
        // hidden, because its only entry is the current lesson. Otherwise the adapter data is
        // replaced.
        if (ListUtils.isEmpty(detailLessonEntity.album)) {
            linear_container_related.gone()
            return
        }
        if (detailLessonEntity.album.size == 1 && taskId != -1) {//当前是任务时，如果album只有一个值，隐藏相关课程
            linear_container_related.gone()
            return
        }
        relatedAdapter.setNewData(detailLessonEntity.album)
    }

    /**
     * Runs only for purchased courses, from setExamState. The unlock state comes from the first
     * lesson of the first catalog entry.
     */
    private fun setExamInfo(courseInfo: DetailLessonEntity) {
        val courseEntity = courseInfo.course
        if (courseEntity.isNeedExam) {
            examId = courseInfo.course.exam_id
            btn_video_start_exam.visibility = View.VISIBLE
            // With an empty catalog or a lesson-less first entry, no message is sent and the
            // button tag keeps its earlier value, which is false if it was never set.
            val item = courseInfo.catalog.firstOrNull()?.lesson?.firstOrNull()
            if (item != null) {
                if (item.isFinish) {
                    sendMessage(finishedMsg)
                } else {
                    sendMessage(unfinishedMsg)
                }
            }
        } else {
            btn_video_start_exam.visibility = View.GONE
        }
    }

    /**
     * Changes reach the button through the handler's message queue rather than right away, so the
     * tag is updated when the message is handled.
     */
    fun sendMessage(what: Int) {
        handler.sendEmptyMessage(what)
    }

    /**
     * Not purchased shows the price bar and the buy-only part of lessonTypeView and hides the exam
     * button. Purchased hides both and hands the exam button to setExamInfo.
     */
    fun setExamState(lessonInfo: DetailLessonEntity) {
        if (lessonInfo.isPurchased) {//已购买
            lessonTypeView?.onlyBuyVisible = View.GONE
            price_linear.visibility = View.GONE
            setExamInfo(lessonInfo)
        } else {
            lessonTypeView?.onlyBuyVisible = View.VISIBLE
            price_linear.visibility = View.VISIBLE
            btn_video_start_exam.visibility = View.GONE
        }
    }

    fun setLessonStateVisible(isShow: Boolean) {
        if (isShow) {
            linear_current_lesson_state.visible()
        } else {
            linear_current_lesson_state.gone()
        }
    }

    /**
     * A null or non-Boolean tag counts as not watched and only shows a toast. Otherwise it opens
     * the exam screen with the exam id and courseId in the extras.
     */
    fun startExam(examId: Int) {
        var isLookedVideo = btn_video_start_exam.tag as? Boolean ?: false
        if (isLookedVideo) {
            val bundle = Bundle()
            bundle.putInt(CompanyExamInfoActivity.stateKey, examId)
            bundle.putString(CompanyExamInfoActivity.Course_ID, courseId)
            context.startActivity(Intent(context, CompanyExamInfoActivity::class.java).putExtras(bundle))
        } else {
            context.showToast(R.string.first_need_lookedvideo)
        }
    }

    fun bindLessonInfo(courseInfo: DetailLessonEntity) {

    }

    /**
     * lessonTypeView and courseId must be stored before the branch, because the single/multi bind
     * methods and the related adapter read them. A lesson_type other than single, chapter or multi
     * skips both branches.
     */
    fun bindData(lessonTypeView: DetailLessonTpyeView, courseInfo: DetailLessonEntity, comment: Comments, courseId: String) {
        this.lessonTypeView = lessonTypeView
        this.courseId = courseId
        rating_star_view.setRating(courseInfo.comment_score)
        setDescription(courseInfo.course.company_name, courseInfo.course.description)//描述
        when (courseInfo.course.lesson_type) {
            "single" -> bindSingleLesson(courseInfo)//单课单视频
            "chapter", "multi" -> bindMultiLesson(courseInfo)//系列课多视频
        }
        cb_collection_course.visibility = View.VISIBLE
        collected = courseInfo.isInPlan
        if (collected) {
            cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_joined_plan)
        } else {
            cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_normal)
        }
        // INVISIBLE rather than GONE, so the price-state label keeps its space when there is no
        // price.
        if (TextUtils.isEmpty(courseInfo.course.price)) {
            tv_course_state.visibility = View.INVISIBLE
        } else {
            tv_course_state.visibility = View.VISIBLE
        }
    }


    @SuppressLint("SetTextI18n")
    fun setComments(isRefresh: Boolean, comments: List<CommentItem>) {
        // A refresh replaces the list, even with an empty one. A load-more appends, and an empty
        // page is ignored.
        if (isRefresh) {
            newsAdapter.setList(comments)
        } else {
            if (ListUtils.isNotEmpty(comments)) {
                newsAdapter.appendToList(comments)
            }
        }
        ListViewUtil.setListViewHeightBasedOnChildren(recycle_comments)
        // The count in the title is the adapter's current size; with 3 stored comments it reads 3.
        // An empty list turns off load-more and shows the empty image.
        if (ListUtils.isNotEmpty(newsAdapter.list)) {
            iv_no_comments.gone()
            recycle_comments.visible()
            tv_comment_nums.setTitleTxt("课程评论",newsAdapter.count.toString())
        } else {
            disableCommentLoadMore()
            recycle_comments.gone()
            iv_no_comments.visible()
            tv_comment_nums.setTitleTxt("课程评论")
        }
    }

    /**
     * Always appends, and titles the section with the server total rather than the adapter count.
     * A page under 20 items is the last one: 12 items disables load-more, 20 leaves it on.
     */
    fun setCommentData(commentList: Comments?) {
        if (commentList != null && commentList.items != null) {
            if (commentList.items.isNotEmpty()) {
                linear_comment.visibility = View.VISIBLE
                tv_comment_nums.setTitleTxt("课程评论",commentList.total.toString())
                newsAdapter.appendToList(commentList.items)
                if (commentList.items.size < 20) {
                    disableCommentLoadMore()
                }
            } else {// 为空时做操作处理
                // An empty page and a null list both hide the whole comment section and stop
                // load-more.
                disableCommentLoadMore()
                linear_comment.visibility = View.GONE
            }
        } else {
            disableCommentLoadMore()
            linear_comment.visibility = View.GONE
        }
    }

    /**
     * On success the icon switches away from the previous state, and then the flag flips. On
     * failure only a toast is shown and both the flag and the icon stay.
     */
    fun toggleCollection(isSuccess: Boolean) {
        if (isSuccess) {
            if (collected) {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_normal)
                ToastUtils.show(context, R.string.colection_cancle)
            } else {
                cb_collection_course.setImageResource(R.mipmap.btn_lesson_state_joined_plan)
                ToastUtils.show(context, R.string.colection_ok)
            }
            collected = !collected
        } else {
            ToastUtils.show(context, R.string.colection_fail)
        }
    }

    /**
     * 设置课程简介*
     */
    fun setDescription(source: String, description: String) {
        // An empty description hides the block. Otherwise the text is shown with the source label
        // prefixed to the source name.
        if (TextUtils.isEmpty(description)) {
            rl_des_detail.gone()
        } else {
            rl_des_detail.visible()
            expand_text_view.setText(description, context.getString(R.string.txt_source) + source)
            expand_text_view.setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
                // Expanded shows the source line and makes the bottom expand bar INVISIBLE,
                // keeping its space. Collapsed brings the bar back and removes the source line.
                override fun onExpandStateChanged(textView: TextView, isExpaned: Boolean) {
                    if (isExpaned) {
                        expand_collapse_source.visible()
                        rl_bottom_expand.invisible()
                    } else {
                        rl_bottom_expand.visible()
                        expand_collapse_source.gone()
                    }
                }

                // Whatever value is reported, this hides the expand bar and the source line.
                override fun onExpandableChanged(isExpanable: Boolean) {
                    rl_bottom_expand.invisible()
                    expand_collapse_source.gone()
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    fun setCurrentPlaying(courseName: String) {
        tv_current_palying_lesson.text = "当前播放:" + courseName
    }

    fun setListener(callBack: DetailViewCallBack) {
        this.callBack = callBack
    }

    /**
     * Hides the exam button on every call, whether or not the course is bought.
     */
    fun setPriceLinearVisible(isBuy: Boolean) {
        btn_video_start_exam.visibility = View.GONE
        if (isBuy) {
            price_linear.visibility = View.GONE
        } else {
            price_linear.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing while expandAdater is null.
     */
    fun setSeriesItemCurrent(courseid: Int) {
        expandAdater?.setSelectedLessonId(courseid)
    }

    fun setTaskID(taskID: Int) {
        taskId = taskID
    }

    /**
     * Only state 2 hides the label; other values leave its visibility as it is.
     */
    fun setTvIshaveRp(state: Int) {
        if (state == 2) {
            tv_ishave_rp.invisible()
        }
    }

}
