/*
 * Lists a course's comments page by page, with pull-to-refresh and load-more. courseId comes from
 * the intent extras. refreshComments resets page to 1 while loadNextPage keeps it, and both post
 * to ApiConfig.api_Course through requestComments. The shared isRefreshing flag decides whether a
 * successful response replaces the adapter data or is appended to it, and the response's more
 * field decides whether load-more fetches again. An EBDetailLessonState event of type 0 with a
 * successful submit reloads from the first page.
 */
package com.ixnerix.yst.ui.view.lessons.comment

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.eventbus.EBDetailLessonState
import com.ixnerix.yst.entity.lesson.CommentItem
import com.ixnerix.yst.entity.lesson.Comments
import com.ixnerix.yst.extension.loadAsCorner
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_course_comment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener
import yst.vodjk.library.weight.star.RatingStarView

class CourseCommentsActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_course_comment
    }



    /**
     * The next page to request. It starts at 1 and moves on only after a non-empty response, so a
     * failed or empty fetch asks for the same page again.
     */
    private var page: Int = 1
    private val pageSize: Int = 20
    private var courseId: String = "0"
    /**
     * Holds only the latest request; each call overwrites it, so onDestroy cancels only the most
     * recent one.
     */
    private var request: Request? = null
    /**
     * Set from each response's more field. It stays false until the first success, so a load-more
     * before then only shows the no-more message.
     */
    private var hasMore: Boolean = false
    /**
     * When true, the next successful response replaces the list; when false, it is appended. The
     * refresh listener and the submit event set it before each request.
     */
    private var isRefreshing: Boolean = true
    private lateinit var commentAdapter: BaseQuickAdapter<CommentItem, BaseViewHolder>

    override fun initView() {
        commentAdapter = object :
            BaseQuickAdapter<CommentItem, BaseViewHolder>(R.layout.adapter_comment_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: CommentItem?) {
                item?.run {
                    helper.setText(R.id.tv_creat_time, item.time)
                    helper.setText(R.id.tv_video_title, item.name)
                    helper.setText(R.id.tv_video_comment, item.content)
                    helper.getView<RatingStarView>(R.id.rating_star_view).setRating(item.score)
                    helper.getView<ImageView>(R.id.iv_header_icon).loadAsCorner(
                        this@CourseCommentsActivity,
                        avatar,
                        R.mipmap.bg_circle_default,
                        R.mipmap.bg_circle_fail
                    )
                }
            }
        }.apply {
            bindToRecyclerView(rcy_comments)
            setContext(this@CourseCommentsActivity)
            setupLayout(1)
        }
        rcy_comments.adapter = commentAdapter

        mrl_commtents_refresh.setMaterialRefreshListener(refreshListener)
        iv_vtb_imgbtn2.setOnClickListener {
            // 发表评价
            val bundle = Bundle()
            bundle.putString("course_id", courseId)
            val intent = Intent(this, SubmitCommentActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The first load uses whatever courseId holds at this point; it stays "0" until
        // readIntentExtras sets it.
        refreshComments(courseId)
    }

    /**
     * 刷新监听
     */
    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Turns load-more back on, because the end-of-list branch below switches it off.
            mrl_commtents_refresh.setLoadMore(true)
            isRefreshing = true
            refreshComments(courseId)
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            isRefreshing = false
            // With more equal to 1 in the last response, the current page number is fetched and
            // appended.
            if (hasMore) {
                loadNextPage(courseId)
            } else {
                mrl_commtents_refresh.isOver()
                mrl_commtents_refresh.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    override fun readIntentExtras() {
        EventBus.getDefault().register(this)
        // extras!! requires the starting intent to carry extras, and course_id is read from them.
        intent.extras!!.let {
            courseId = it.getString("course_id")
        }
    }

    fun showErrorState(msg: String, code: Int) {
        // Always stops the refresh animation first, then switches the state view to error with
        // this code and message only when the adapter is empty.
        mrl_commtents_refresh.isOver()
        if (commentAdapter.itemCount == 0)
            msv_video_state_view.run {
                setErrorState(code, msg)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.cancel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEBSumitState(state: EBDetailLessonState) {
        // Only StateTpye 0 with a successful submit reloads; other types and failed submits are
        // ignored.
        if (state.StateTpye == 0) {
            if (state.isSumitSuccess) {
                isRefreshing = true
                refreshComments(courseId)
            }
        }
    }

    fun loadNextPage(courseID: String) {
        requestComments(courseID)
    }

    fun refreshComments(courseID: String) {
        page = 1
        requestComments(courseID)
    }


    private fun requestComments(id: String) {
        val params = LinkedHashMap<String, Any>()
        // The string is concatenated, so the value sent is "comments:1".
        params.put("modules", "comments:" + 1)
        params.put("courseid", id)
        params.put("page", page)
        params.put("pagesize", pageSize)

        // Each call builds a new request and keeps it in request, replacing the reference to any
        // earlier one.
        request = Lemon.newPost().run {
            url(ApiConfig.api_Course)
            params(params)
            build()
        }

        request?.run {
            execute(object : OnRequestObjectListener<Comments> {
                override fun onSuccess(obj: Comments) {
                    mrl_commtents_refresh.isOver()
                    msv_video_state_view.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                    // Only more equal to exactly 1 allows another page; any other value ends
                    // paging.
                    hasMore = obj.more == 1
                    obj.items.let {
                        if (it.isNotEmpty()) {
                            // On a refresh, setNewData replaces the list; for example, after three
                            // pages a refresh asks for page 1 and shows only its items.
                            if (isRefreshing) {
                                commentAdapter.setNewData(obj.items)
                            } else {
                                commentAdapter.addData(it as Collection<CommentItem>)
                            }
                            // For example, page 1 coming back with 20 items moves page to 2 for
                            // the next load-more.
                            page++
                        } else {
                            // An empty page shows the empty state only when the list has no items
                            // yet.
                            showErrorState("", 2)
                        }

                    }
                }

                override fun onFailure(errorCode: Int, message: String) {
                    mrl_commtents_refresh.isOver()
                    // A failure goes through showErrorState, so comments already listed stay
                    // visible.
                    showErrorState(message, errorCode)
                }
            })
        }
    }
}
