/*
 * Shows one lesson task: a task id is read from a deep-link VIEW intent or from extras, the
 * presenter loads the task, and the result fills a list with a header for the picture, title and
 * description. Loading starts in initView and runs again on retry, on pull-to-refresh, and on
 * resume after a broadcast marks the data as stale. Tapping an item saves the task id under
 * "from_task_id" and opens an exam, speaking or lesson screen, depending on the item's type.
 * onDestroy removes that key and unregisters the receiver.
 */
package com.ixnerix.yst.ui.view.company.lessontask

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.company.lessontask.LessonTaskEntity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.company.LessonTaskAdapter
import com.ixnerix.yst.ui.bridge.company.lessontask.LessonTaskView
import com.ixnerix.yst.ui.presenter.company.lessontask.LessonTaskPresenter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.LeftLineTextView

import kotlinx.android.synthetic.main.activity_lesson_task.*

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class LessonTaskActivity : BaseViewStateActivity<LessonTaskView, LessonTaskPresenter>(), LessonTaskView {

    lateinit var mSdvTaskPic: SimpleDraweeView

    lateinit var mTvTaskDesc: TextView

    lateinit var mTvTaskTitle: TextView

    /**
     * -1 is kept when no usable id is found, and loadDetail is still called with it.
     */
    private var taskId = -1
    lateinit var adapter: LessonTaskAdapter
    private var passTaskReceiver: PassTaskReceiver? = null


    /**
     * Set by PassTaskReceiver and cleared in onResume after the reload.
     */
    private var needRefresh: Boolean = false
    /**
     * True for deep links or for the "fromNoticeOpen" extra; it turns off swipe-back and is passed
     * to exitToMain on back.
     */
    private var isFromNotice = false

    companion object {
        var contentIdKey = "contentid"
    }

    override fun readIntentExtras() {
        // For a deep link the id comes from the "id" query parameter: "?id=12" gives 12, while
        // "?id=abc" or no parameter gives -1.
        if (intent.action == "android.intent.action.VIEW" && intent.data != null) {
            val id = intent.data.getQueryParameter("id")
            taskId = id?.toIntOrNull() ?: -1
            isFromNotice = true
        } else {
            // Any other launch must carry extras, or the !! throws.
            taskId = intent.extras!!.getInt(contentIdKey, -1)
            isFromNotice = intent.extras!!.getBoolean("fromNoticeOpen", false) //从push里启动调起的 返回时返回主页
        }

    }


    override fun initView() {
        toolbar.setTitleText("任务详情")
        // The receiver is registered before the login check, so it is registered even when
        // initView returns early, and onDestroy has a matching registration to undo.
        registerPassReceiver()
        // When the user is not logged in, the list is not set up and nothing is loaded.
        if (ActivityUtil.ensureLoggedIn(this).not()) {
            return
        }
        if (isFromNotice) {
            setSwipeBackEnable(false) //不能返回
        }

        // Retry puts the state view back to loading before it asks for the same task again.
        msv_lesson_task_state_view.setRetryOnClick {
            msv_lesson_task_state_view.setStateLoading()
            presenter.loadDetail(taskId)
        }
        // Must run before loadDetail, because showLessonTask writes into the lateinit header views
        // and the adapter created here.
        initListView()
        presenter.loadDetail(taskId)

        msv_lesson_task_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                presenter.loadDetail(taskId)
            }
        })
    }

    private fun initListView() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_header_lesson_task, null) as LinearLayout
        mSdvTaskPic = headerView.findViewById(R.id.sdv_lesson_task_pic)
        mTvTaskDesc = headerView.findViewById(R.id.tv_lesson_task_desc)
        mTvTaskTitle = headerView.findViewById(R.id.tv_lesson_task_title)
        headerView.findViewById<LeftLineTextView>(R.id.lltv_lesson_task_title)!!.setTitleTxt("课程列表")
        val screenWidth = SwipeActivity.getScreenWidth(this)
        // The picture gets a 16:9 height, truncated: a width of 1080 gives 1080 × 0.5625 = 607.5,
        // so 607.
        val screenHeight = (screenWidth * ((9.0) / (16.0))).toInt()
        val layoutParams = mSdvTaskPic.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = screenWidth
        layoutParams.height = screenHeight
        mSdvTaskPic.layoutParams = layoutParams
        mSdvTaskPic.maxWidth = screenWidth
        mSdvTaskPic.maxHeight = screenHeight
        // The header and footer are added before the adapter is set, which ListView needs on older
        // platforms.
        clv_lesson_task_lessons.addHeaderView(headerView)
        val footerView = LayoutInflater.from(this).inflate(R.layout.view_corner_bottom_footer, null) as RelativeLayout
        clv_lesson_task_lessons.addFooterView(footerView)

        val data = arrayListOf<CourseEntity>()
        adapter = LessonTaskAdapter(this, data, R.layout.adapter_task_course)
        clv_lesson_task_lessons.adapter = adapter
        clv_lesson_task_lessons.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = parent.adapter.getItem(position) as? CourseEntity
            item?.let {
                // Saved before any navigation so the opened screen can read it; onDestroy removes
                // it.
                DataStoreUtil.getInstance(this).saveKey("from_task_id", taskId)
                // "exam" passes the item id to the exam screen, and "speaking" passes it as
                // "speakId". Any other type opens the lesson detail with contentid as a string
                // plus the task id.
                when (it.type) {
                    "exam" -> {
                        val bundle = Bundle()
                        bundle.putInt(CompanyExamInfoActivity.stateKey, it.id)
                        bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
                        val intent = Intent(this, CompanyExamInfoActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        return@OnItemClickListener
                    }
                    "speaking" -> {
                        val bundle = Bundle()
                        bundle.putInt("speakId", item.id)
                        val intent = Intent(this, MedicineISpeakActivityKt::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        return@OnItemClickListener
                    }
                    else -> {
                        val bundle = Bundle()
                        bundle.putString(DetailTwoLessonActivity.getCourseKey(), item.contentid.toString())
                        bundle.putInt(DetailTwoLessonActivity.getTaskKey(), taskId)
                        val intent = Intent(this, DetailTwoLessonActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

            }
        }
    }


    override fun createPresenter(): LessonTaskPresenter {
        return LessonTaskPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_task
    }

    private fun registerPassReceiver() {
        passTaskReceiver = PassTaskReceiver()
        val filter = IntentFilter()
        filter.addAction("passLessonTask")
        filter.addAction("speakCompleteNumIncrease")
        registerReceiver(passTaskReceiver, filter)
    }


    override fun showLessonTask(t: LessonTaskEntity) {
        // The refresh indicator is stopped on both success and error.
        msv_lesson_task_refresh.isOver()
        msv_lesson_task_state_view.setStateContent()
        // Status 2 only shows an expired notice; the task is still rendered below it.
        if (t.status == 2) {
            AlertDisplayUtil.showAlert(this, "该任务已过期,学习后不再更新进度", "知道了", "", null)
        }
        if (!TextUtils.isEmpty(t.thumb)) {
            mSdvTaskPic.setImageURI(Uri.parse(t.thumb))
        }
        mTvTaskDesc.text = t.desc
        mTvTaskTitle.text = t.title
        // A null or empty item list leaves the rows already shown unchanged.
        if (ListUtils.isNotEmpty(t.items)) {
            adapter.setList(t.items)
        }

    }


    override fun showLessonTaskError(msg: String, retCode: Int) {
        msv_lesson_task_refresh.isOver()
        msv_lesson_task_state_view.setErrorState(retCode, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        DataStoreUtil.getInstance(this).removeKey("from_task_id")
        // Guarded because unregistering a receiver that was never registered throws.
        if (passTaskReceiver != null) {
            unregisterReceiver(passTaskReceiver)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back goes through exitToMain, which gets isFromNotice, and then finishes; the key
            // event is still passed to super afterwards.
            ActivityUtil.exitToMain(this, isFromNotice)
            finishActivity(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    // Marks the task for reloading once the activity is resumed
    inner class PassTaskReceiver : BroadcastReceiver() {
        /**
         * Reacts to the "passLessonTask" and "speakCompleteNumIncrease" broadcasts from the
         * filter; any intent with a non-null action sets the flag, and nothing is loaded here.
         */
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let {
                needRefresh = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload waits until the screen is visible again, so progress made on a child screen
        // shows on return; the flag is cleared so later resumes do not reload.
        if (needRefresh) {
            presenter.loadDetail(taskId)
            needRefresh = false
        }
    }
}
