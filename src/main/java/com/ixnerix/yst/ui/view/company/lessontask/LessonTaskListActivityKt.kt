/*
 * Shows a paged list of lesson tasks with pull-to-refresh and load-more, and opens
 * LessonTaskActivity when a row is tapped. appendLessonTasks replaces all rows with a page or
 * shows the empty state, while showLessonTasks appends a page after the existing rows. hasMore
 * comes from whichever page arrived last and decides whether load-more asks the presenter or
 * stops. A broadcast receiver only sets needsRefresh, and the next onResume performs the reload.
 */
package com.ixnerix.yst.ui.view.company.lessontask

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.lessontask.LessonTaskItemEntityKt
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.company.lessontask.LessonTaskListViewKt
import com.ixnerix.yst.ui.presenter.company.lessontask.LessonTaskListPresenterKt
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.LessonTaskItemView
import kotlinx.android.synthetic.main.activity_lesson_task_list.*
import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class LessonTaskListActivityKt :
    BaseViewStateActivity<LessonTaskListViewKt, LessonTaskListPresenterKt>(),
    LessonTaskListViewKt {

    /**
     * Set from each delivered page and read only when the user pulls to load more.
     */
    var hasMore = false

    /**
     * Chooses which empty-state picture is shown; it is false when no member or company info is
     * stored.
     */
    var isUserManager = false

    lateinit var mTaskAdapter: AdapterBase<LessonTaskItemEntityKt>

    /**
     * Null until initView registers it, and onDestroy unregisters it only when it is set.
     */
    var passTaskReceiver: PassTaskReceiver? = null

    /**
     * Set by the receiver and cleared by onResume after it starts the reload.
     */
    var needsRefresh = false

    override fun createPresenter(): LessonTaskListPresenterKt {
        return LessonTaskListPresenterKt()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_task_list
    }

    /**
     * A missing or empty title keeps the toolbar's default title.
     */
    override fun readIntentExtras() {
        val member = UserMannager.getInstance().loadMember()
        isUserManager = member?.companyinfo?.isUserManager?:false

        val bundle = intent.extras
        if (bundle != null) {
            val title = bundle.getString("title")
            if (title != null && title.isNotEmpty()) {
                toolbar.setTitleText(title)
            }
        }
    }

    /**
     * The receiver is registered first, and the adapter is built before resetAndLoad so that
     * results have somewhere to go; mTaskAdapter is lateinit and would throw if it were read
     * before initAdapter.
     */
    override fun initView() {
        registerPassTaskReceiver()
        msv_lesson_task_list_state_view.setRetryOnClick(object :MultiStateView.OnRetryClick{
            override fun onRetry() {
                msv_lesson_task_list_state_view.setStateLoading()
                presenter.resetAndLoad()
            }
        })
        mrl_lesson_task_list_refresh.setMaterialRefreshListener(object :MaterialRefreshListener(){
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Load-more is switched back on because reaching the end switches it off below,
                // and a fresh first page may have more pages again.
                mrl_lesson_task_list_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // With no further page, the layout finishes its animation and load-more stays
                // disabled until the next pull-to-refresh.
                if(hasMore){
                    presenter.loadMore()
                }else{
                    showToastResId(R.string.no_more)
                    mrl_lesson_task_list_refresh.isOver()
                    mrl_lesson_task_list_refresh.setLoadMore(false)
                }
            }
        })
        initAdapter()
        presenter.resetAndLoad()
    }

    /**
     * Both error callbacks stop the refresh animation; this one also runs the token check through
     * the state view.
     */
    override fun showLessonTaskTip(msg: String, code: Int) {
        msv_lesson_task_list_state_view.errorStateCheckToken(msg, code, this)
        mrl_lesson_task_list_refresh.isOver()
    }

    override fun showLessonTaskWarning(msg: String, code: Int) {
        msv_lesson_task_list_state_view.setErrorState(code, msg)
        mrl_lesson_task_list_refresh.isOver()
    }

    /**
     * Appends a page after the existing rows and takes hasMore from that page.
     */
    override fun showLessonTasks(entity: FlowDataEntity<LessonTaskItemEntityKt>) {
        hasMore = entity.hasMore()
        mTaskAdapter.appendToList(entity.items)
        mrl_lesson_task_list_refresh.isOver()
    }

    /**
     * Clears old rows so the empty page does not sit over stale data; the picture depends on
     * isUserManager.
     */
    fun showEmptyState(){
        mTaskAdapter.clear()
        msv_lesson_task_list_state_view.setEmptyState(if(isUserManager) R.mipmap.icon_empty_taskshop else R.mipmap.icon_empty_task)
    }

    /**
     * Replaces every row with the page, or shows the empty state when the page has no items.
     */
    override fun appendLessonTasks(entity: FlowDataEntity<LessonTaskItemEntityKt>) {
        if (ListUtils.isEmpty(entity.items)) {
            showEmptyState()
        } else {
            msv_lesson_task_list_state_view.setStateContent()
            hasMore = entity.hasMore()
            mTaskAdapter.setList(entity.items)
        }
        mrl_lesson_task_list_refresh.isOver()
    }

    /**
     * The reload runs here, once the activity is visible again, and the flag is then cleared so it
     * runs once. The stored from_task_id key is removed on every resume.
     */
    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            presenter.resetAndLoad()
            needsRefresh = false
        }
        DataStoreUtil.getInstance(this).removeKey("from_task_id")
    }

    override fun onDestroy() {
        super.onDestroy()
        passTaskReceiver?.let { unregisterReceiver(it) }
    }

    /**
     * Each row binds its entity into a LessonTaskItemView. Tapping a row opens LessonTaskActivity
     * with the task id, and the type check skips any item that is not a task entity.
     */
    fun initAdapter() {
        mTaskAdapter = object : AdapterBase<LessonTaskItemEntityKt>(
            this,
            ArrayList(),
            R.layout.adapter_lesson_task_item
        ) {
            override fun convertView(mHolder: ViewHolder, entity: LessonTaskItemEntityKt) {
                val task: LessonTaskItemView = mHolder.getView(R.id.item_lesson_task_item)
                task.setEntity(entity)
            }
        }
        lv_lesson_task_list_tasks.adapter = mTaskAdapter
        lv_lesson_task_list_tasks.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, _, position, _ ->
                val task = adapterView.adapter.getItem(position)
                if (task is LessonTaskItemEntityKt) {
                    val bundle = Bundle()
                    bundle.putInt(LessonTaskActivity.contentIdKey, task.id)
                    val activity: Activity = this@LessonTaskListActivityKt
                    val intent = Intent(activity, LessonTaskActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            }
    }

    /**
     * Registered in initView and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    fun registerPassTaskReceiver() {
        passTaskReceiver = PassTaskReceiver()
        val passTaskFilter = IntentFilter()
        passTaskFilter.addAction("passLessonTask")
        this@LessonTaskListActivityKt.registerReceiver(
            passTaskReceiver,
            passTaskFilter
        )
    }

    /**
     * Any delivered intent with a non-null action marks the list for reload; the action value
     * itself is not compared.
     */
    inner class PassTaskReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let {
                needsRefresh = true
            }
        }

    }
}
