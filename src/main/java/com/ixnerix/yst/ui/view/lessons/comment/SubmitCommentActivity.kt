/*
 * Collects a text comment and a star score for one course and posts them to the course API.
 * initData reads the course id from the intent. initView wires the editor, the send button and the
 * rating bar, all fetched through findView, which caches lookups by id. The send icon tracks
 * whether the editor is empty. A tap sends the comment while the submitting flag blocks repeat
 * taps. On success the activity posts an EventBus event, shows a toast and finishes.
 */
package com.ixnerix.yst.ui.view.lessons.comment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.eventbus.EBDetailLessonState
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.toast
import org.greenrobot.eventbus.EventBus
import yst.vodjk.library.listener.LimitEditListener
import yst.vodjk.library.weight.LimitScrollEditText
import yst.vodjk.library.weight.star.ProperRatingBar
import yst.vodjk.library.weight.star.RatingListener
import java.util.HashMap
import java.util.LinkedHashMap

class SubmitCommentActivity : BaseActivity() {

    /**
     * Created lazily by findView; maps view ids to views already found so the many casts in
     * listeners reuse one lookup.
     */
    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Replaced by the "course_id" extra in initData; "0" only before that runs.
     */
    private var courseId: String = "0"
    /**
     * Sent as 5 if the user never touches the rating bar; onRatePicked overwrites it.
     */
    private var score: Int = 5
    /**
     * True from sending a request until its success or failure callback runs.
     */
    private var submitting = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitleBarVisible(false)
        (findView(R.id.input_comment_content) as LimitScrollEditText).setLimitEditListener(object : LimitEditListener {
            override fun onLimitEdit(edit: String) {
                // Only swaps the send icon's drawable; the click handler checks for empty content
                // again on its own.
                if (TextUtils.isEmpty(edit))
                (findView(R.id.tv_comment_level) as ImageView).setImageResource(R.mipmap.btn_send_norma)
                else
                (findView(R.id.tv_comment_level) as ImageView).setImageResource(R.mipmap.btn_send_press)

            }
        })
        //提交评论
        (findView(R.id.tv_comment_level) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val comment = findView(R.id.input_comment_content) as LimitScrollEditText
                if (TextUtils.isEmpty(comment.content)) {
                    toast(getString(R.string.txt_comment_empty))
                    return
                }

                // Checked after the emptiness test, so an empty comment still gets its toast while
                // a request is pending.
                if (submitting) return
                submitting = true
                val dataMap = LinkedHashMap<String, Any>()
                dataMap.put("modules", "submitcomment:1")
                dataMap.put("userid", UserMannager.getInstance().userId)
                dataMap.put("courseid", courseId)
                // Reads the same cached view as the check above, so the content sent is the text
                // just validated.
                dataMap.put("content", (findView(R.id.input_comment_content) as LimitScrollEditText).content)
                dataMap.put("score", score)
                var call = Lemon.newPost()
                call.url(ApiConfig.api_Course)
                call.params(dataMap)
                call.build().execute(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        submitting = false
                        // Codes above 100 show the server's message as given; 100 or below, e.g.
                        // 5, show the generic failure string.
                        if (errorCode > 100) {
                            toast(message)
                        } else {
                            toast(getString(R.string.txt_comment_fail))
                        }
                    }

                    override fun onSuccess() {
                        EventBus.getDefault().post(EBDetailLessonState(0, true))
                        toast(getString(R.string.txt_comment_success))
                        finishActivity(this@SubmitCommentActivity)
                        submitting = false
                    }
                })
            }
        })
        val ratingBar = findView(R.id.submit_comment_star) as ProperRatingBar
        ratingBar.setListener(object : RatingListener {
            override fun onRatePicked(ratingBar: ProperRatingBar) {
                score = ratingBar.rating
            }
        })
    }

    override fun getLayoutId(): Int {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return R.layout.activity_submit_comment
    }

    override fun initData() {
        // Requires a "course_id" string extra; without extras or without that key the !! operators
        // throw.
        courseId = intent.extras!!.getString("course_id")!!
    }

    //拦截返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen through finishActivity; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On a cache miss calls findViewById and stores the result; returns null only when no view has
     * that id.
     */
    fun findView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

}
