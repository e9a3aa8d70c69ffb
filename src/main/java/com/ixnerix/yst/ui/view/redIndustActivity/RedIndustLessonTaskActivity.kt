/*
 * Shows a red-packet task: a header with the task image, title and description, followed by a list
 * of its lessons, exams and speaking items. The task id comes from a deep-link URI or from intent
 * extras. initView registers a broadcast receiver, checks login, builds the list header and asks
 * the presenter for the detail, which returns through showRedIndustTask or showRedIndustError. The
 * broadcasts only set needRefresh, and onResume reloads once when the flag is set, so progress
 * made in child screens shows on return. When a loaded task has isluckymoney equal to 1, the red
 * packet screen opens.
 */
package com.ixnerix.yst.ui.view.redIndustActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskEntity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.company.LessonTaskAdapter
import com.ixnerix.yst.ui.bridge.company.lessontask.RedIndustLessonTaskView
import com.ixnerix.yst.ui.presenter.company.lessontask.RedIndustLessonTaskPresenter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_lesson_task.*
import kotlinx.android.synthetic.main.view_header_red_indust_lesson_task.view.*
import org.greenrobot.eventbus.EventBus
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class RedIndustLessonTaskActivity :
    BaseViewStateActivity<RedIndustLessonTaskView, RedIndustLessonTaskPresenter>(),
    RedIndustLessonTaskView {
    companion object {
        /**
         * Launchers put the task id under this key, and readIntentExtras reads it with a default
         * of -1.
         */
        private var contentIdKey = "contentid"

        fun getKey(): String {
            return contentIdKey
        }
    }

    /**
     * -1 means no id was found in the deep link or the extras, and it is still sent to loadDetail
     * as is.
     */
    private var contentId: Int = -1
    /**
     * Set by PassTaskReceiver and cleared by onResume after one reload, so several broadcasts
     * while away cause a single reload.
     */
    private var needRefresh: Boolean = false
    /**
     * True for deep-link opens or when the extras say so, and it is passed to exitToMain when Back
     * is pressed.
     */
    private var fromNoticeOpen: Boolean = false

    override fun initView() {
        toolbar.setTitleText("红包任务详情")
        // The receiver is registered even when the login check below returns early, and onDestroy
        // unregisters it whenever it is non-null.
        registerPassReceiver()
        // When the user is not logged in, initView stops here, with no header, no retry handler
        // and no load.
        if (!ActivityUtil.ensureLoggedIn(this)) {
            return
        }
        // fromNoticeOpen is set in readIntentExtras, which must have run for this to take effect.
        if (fromNoticeOpen) {
            showLoadingState(false)
        }

        msv_lesson_task_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_lesson_task_state_view.setStateLoading()
                presenter.loadDetail(contentId)
            }
        })
        addListHeader()
        // The first load, retry and pull-to-refresh all request the same contentId.
        presenter.loadDetail(contentId)

        msv_lesson_task_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                presenter.loadDetail(contentId)
            }
        })
    }

    override fun readIntentExtras() {
        // A VIEW intent with a data URI is treated as a deep link and its extras are ignored: a
        // URI with the query id=42 gives contentId 42, and id=abc gives -1.
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            // A deep link without an integer "id" query parameter leaves contentId at -1.
            contentId = intent.data!!.getQueryParameter("id")?.toIntOrNull() ?: -1
            fromNoticeOpen = true
            return
        }
        // Any other launch must carry extras, or extras!! throws.
        contentId = intent.extras!!.getInt(contentIdKey, -1)
        fromNoticeOpen = intent.extras!!.getBoolean("fromNoticeOpen", false)
    }

    private fun showLoadingState(isLoading: Boolean) {
        if (isLoading) msv_lesson_task_state_view.setStateLoading() else msv_lesson_task_state_view.setStateContent()
    }

    private lateinit var mSdvTaskPic :SimpleDraweeView
    private lateinit var mTvTaskDesc : TextView
    private lateinit var mTvTaskTitle : TextView
    private lateinit var adapter: LessonTaskAdapter

    /**
     * Builds the header and footer before the adapter is attached and keeps references to the
     * header views so showRedIndustTask can fill them later.
     */
    private fun addListHeader() {
        val lltTaskIntroduce =
            LayoutInflater.from(this).inflate(R.layout.view_header_red_indust_lesson_task, null) as LinearLayout
        mSdvTaskPic = lltTaskIntroduce.sdv_lesson_task_pic
        mTvTaskDesc = lltTaskIntroduce.tv_lesson_task_desc
        mTvTaskTitle = lltTaskIntroduce.tv_lesson_task_title
        lltTaskIntroduce.red_envelope_collection_rules.setTitleTxt("红包领取规则")
        lltTaskIntroduce.task_score.setTitleTxt("任务得分")
        lltTaskIntroduce.lltv_lesson_task_title.setTitleTxt("课程列表")

        val windowWidth = SwipeActivity.getScreenWidth(this);
        // 0.5625 is 9/16, so the image spans the full width at 16:9; for example, a width of 1080
        // px gives a height of 607 px (607.5 truncated).
        val windowHeight = (windowWidth * 0.5625).toInt()
        val linearParams = mSdvTaskPic.layoutParams as LinearLayout.LayoutParams
        linearParams.width = windowWidth
        linearParams.height = windowHeight
        mSdvTaskPic.layoutParams = linearParams
        mSdvTaskPic.maxWidth = windowWidth
        mSdvTaskPic.maxHeight = windowHeight
        clv_lesson_task_lessons.addHeaderView(lltTaskIntroduce)

        val listFooter =
            LayoutInflater.from(this).inflate(R.layout.view_corner_bottom_footer, null) as RelativeLayout
        clv_lesson_task_lessons.addFooterView(listFooter)

        // The adapter starts empty, and showRedIndustTask replaces its list on each load.
        adapter = LessonTaskAdapter(this,ArrayList<CourseEntity>(),R.layout.adapter_task_course)
        clv_lesson_task_lessons.adapter = adapter
        clv_lesson_task_lessons.setOnItemClickListener { parent, view, position, id ->
            var taskEntity = parent.adapter.getItem(position) as? CourseEntity
            taskEntity?.let {
                // The current task id is saved under from_task_id before any item opens, and
                // onDestroy removes it.
                DataStoreUtil.getInstance(this@RedIndustLessonTaskActivity).saveKey("from_task_id", contentId)
                // An exam opens exam info with the item id, a speaking item opens the speaking
                // screen with the item id, and any other type is opened as a lesson using its
                // contentid as a string together with this task's id.
                when (it.type) {
                    "exam" -> {
                        var examBundle = Bundle()
                        examBundle.putInt(CompanyExamInfoActivity.stateKey, it.id)
                        examBundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
                        val examIntent = Intent(this@RedIndustLessonTaskActivity, CompanyExamInfoActivity::class.java)
                        examIntent.putExtras(examBundle)
                        startActivity(examIntent)
                    }
                    "speaking" -> {
                        var speakBundle = Bundle()
                        speakBundle.putInt("speakId", it.id)
                        val speakIntent = Intent(this@RedIndustLessonTaskActivity, MedicineISpeakActivityKt::class.java)
                        speakIntent.putExtras(speakBundle)
                        startActivity(speakIntent)
                    }
                    else -> {
                        var lessonBundle = Bundle()
                        lessonBundle.putString(DetailTwoLessonActivity.getCourseKey(),
                            it.contentid.toString())
                        lessonBundle.putInt(DetailTwoLessonActivity.getTaskKey(), contentId)
                        val lessonIntent = Intent(this@RedIndustLessonTaskActivity, DetailTwoLessonActivity::class.java)
                        lessonIntent.putExtras(lessonBundle)
                        startActivity(lessonIntent)
                    }
                }
            }
        }
    }
    private var passTaskReceiver: PassTaskReceiver? = null


    /**
     * 注册闯关成功刷新任务广播
     */
    private fun registerPassReceiver() {
        passTaskReceiver = PassTaskReceiver()
        //动态注册广播
        var intentFilter = IntentFilter();
        intentFilter.addAction("passLessonTask")
        intentFilter.addAction("speakCompleteNumIncrease")
        registerReceiver(passTaskReceiver, intentFilter)
    }

    private inner class PassTaskReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Any broadcast with a non-null action marks the task for reload, and the filter only
            // admits the two actions registered above.
            if (action != null) {
                needRefresh = true
            }
        }
    }

    override fun showRedIndustError(msg: String, code: Int) {
        // isOver ends the pull-to-refresh spinner on both the success path and the error path.
        msv_lesson_task_refresh.isOver()
        msv_lesson_task_state_view.setErrorState(code,msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        DataStoreUtil.getInstance(this).removeKey("from_task_id")
        if (passTaskReceiver != null) {
            unregisterReceiver(passTaskReceiver)
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.exitToMain(this, fromNoticeOpen);
            finishActivity(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // A reload happens at most once per resume, however many broadcasts arrived in the
        // meantime.
        if(needRefresh) {
            presenter.loadDetail(contentId)
            needRefresh =false
        }
    }

    override fun createPresenter(): RedIndustLessonTaskPresenter {
        return RedIndustLessonTaskPresenter()
    }

    override fun showRedIndustTask(entity: RedIndustLessonTaskEntity) {
        msv_lesson_task_refresh.isOver()
        msv_lesson_task_state_view.setStateContent()
        // A status of 2 shows the expiry alert, but the task content is still filled in below.
        if (entity.status == 2) {
            AlertDisplayUtil.showAlert(this, "该任务已过期,学习后不再更新进度","知道了","" , null)
        }
        if (!TextUtils.isEmpty(entity.thumb)) {
            mSdvTaskPic.setImageURI(Uri.parse(entity.thumb))
        }
        mTvTaskDesc.text = entity.desc
        mTvTaskTitle.text = entity.title
        // An empty item list clears the rows from an earlier load.
        if (ListUtils.isNotEmpty(entity.items)) {
            adapter.setList(entity.items)
        } else {
            adapter.setList(ArrayList<CourseEntity>())
        }

        // Passes the task's isluckymoney flag as statusModify and the task id as the award id.
        openRedPacket(entity,entity.isluckymoney, entity.id)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_task
    }

    /**
     * 拆开红包
     */
    fun openRedPacket(entity: RedIndustLessonTaskEntity,statusModify: Int, awardId: Int) {
        // Only a statusModify of 1 opens the red packet screen, with the award id, the company
        // name, addition, money and tips from price_info, and a fixed from-speak value of 2; any
        // other value does nothing.
        if (statusModify == 1) {
            EventBus.getDefault().unregister(this)
            var bundle = Bundle()
            bundle.putInt(RedPacketActivity.getAwardIdKey(), awardId)
            bundle.putString(RedPacketActivity.getCompanyKey(), entity.price_info.company_name)
            bundle.putInt(RedPacketActivity.getAdditionKey(), entity.price_info.addition)
            bundle.putInt(RedPacketActivity.getIsFromSpeakKey(), 2)
            bundle.putInt(RedPacketActivity.getMoneyKey(), entity.price_info.money)
            bundle.putString(RedPacketActivity.getTipsKey(), entity.price_info.tips)
            val intent = Intent(this, RedPacketActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
}
