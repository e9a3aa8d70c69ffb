/*
 * Shows a paged, pull-to-refresh list of lesson tasks that the presenter loads and hands back
 * through the view callbacks. appendRedIndustTasks replaces the rows or shows an empty state, and
 * showRedIndustTasks appends further rows. Every callback, including the two error ones, ends the
 * refresh spinner. The data callbacks also record whether more pages exist, so the load-more
 * gesture knows whether to ask the presenter again. A "passLessonTask" broadcast only sets a flag,
 * and the reload runs in onResume. Tapping a row opens RedIndustLessonTaskActivity with that
 * task's id.
 */
package com.ixnerix.yst.ui.view.redIndustActivity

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
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskItemEntityKt
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.company.lessontask.RedIndustLessonTaskListViewKt
import com.ixnerix.yst.ui.presenter.company.lessontask.RedIndustLessonTaskListPresenterKt
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.RedIndustLessonTaskItemView
import kotlinx.android.synthetic.main.activity_lesson_task_list.*
import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class RedIndustLessonTaskListActivityKt :
    BaseViewStateActivity<RedIndustLessonTaskListViewKt, RedIndustLessonTaskListPresenterKt>(),
    RedIndustLessonTaskListViewKt {

    /**
     * Written by the data callbacks and read by the load-more handler. It starts false, so a
     * load-more before any data arrives shows the no_more toast.
     */
    var hasMore = false

    /**
     * Picks the empty-state image. It stays false when no member or company info is loaded.
     */
    var isUserManager = false

    lateinit var mTaskAdapter: AdapterBase<RedIndustLessonTaskItemEntityKt>

    var passTaskReceiver: PassTaskReceiver? = null

    /**
     * Set by PassTaskReceiver and cleared in onResume after one reload, so several broadcasts
     * while the user is away cause a single reload.
     */
    var needsRefresh = false

    override fun createPresenter(): RedIndustLessonTaskListPresenterKt {
        return RedIndustLessonTaskListPresenterKt()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_task_list
    }

    /**
     * The toolbar keeps its default title when the "title" extra is missing or empty.
     */
    override fun initData() {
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

    override fun initView() {
        registerPassTaskReceiver()
        msv_lesson_task_list_state_view.setRetryOnClick(object :MultiStateView.OnRetryClick{
            override fun onRetry() {
                // Switches to the loading state first, so the error view is replaced while the
                // reload runs.
                msv_lesson_task_list_state_view.setStateLoading()
                presenter.resetAndLoad()
            }
        })
        mrl_lesson_task_list_refresh.setMaterialRefreshListener(object :MaterialRefreshListener(){
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on, because reaching the last page turns it off.
                mrl_lesson_task_list_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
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
     * Passes the code and this activity to errorStateCheckToken. Both error paths end the refresh
     * animation so the spinner does not stay visible.
     */
    override fun showRedIndustTip(msg: String, code: Int) {
        msv_lesson_task_list_state_view.errorStateCheckToken(msg, code, this)
        mrl_lesson_task_list_refresh.isOver()
    }

    override fun showRedIndustWarning(msg: String, code: Int) {
        msv_lesson_task_list_state_view.setErrorState(code, msg)
        mrl_lesson_task_list_refresh.isOver()
    }

    /**
     * Adds rows after the existing ones without changing the state view, which is left as it was.
     */
    override fun showRedIndustTasks(entity: FlowDataEntity<RedIndustLessonTaskItemEntityKt>) {
        hasMore = entity.hasMore()
        mTaskAdapter.appendToList(entity.items)
        mrl_lesson_task_list_refresh.isOver()
    }

    fun showEmptyState(){
        mTaskAdapter.clear()
        msv_lesson_task_list_state_view.setEmptyState(if(isUserManager) R.mipmap.icon_empty_taskshop else R.mipmap.icon_empty_task)
    }

    /**
     * Replaces all rows. An empty result clears the adapter instead and leaves hasMore at its
     * previous value.
     */
    override fun appendRedIndustTasks(entity: FlowDataEntity<RedIndustLessonTaskItemEntityKt>) {
        if (ListUtils.isEmpty(entity.items)) {
            showEmptyState()
        } else {
            msv_lesson_task_list_state_view.setStateContent()
            hasMore = entity.hasMore()
            mTaskAdapter.setList(entity.items)
        }
        mrl_lesson_task_list_refresh.isOver()
    }

    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            presenter.resetAndLoad()
            needsRefresh = false
        }
        // The "from_task_id" key is removed on every resume, whether or not a reload happens.
        DataStoreUtil.getInstance(this).removeKey("from_task_id")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null only if initView never ran, in which case no receiver was registered.
        passTaskReceiver?.let { unregisterReceiver(it) }
    }

    fun initAdapter() {
        mTaskAdapter = object : AdapterBase<RedIndustLessonTaskItemEntityKt>(
            this,
            ArrayList(),
            R.layout.adapter_red_indust_task_item
        ) {
            override fun convertView(mHolder: ViewHolder, entity: RedIndustLessonTaskItemEntityKt) {
                val task: RedIndustLessonTaskItemView = mHolder.getView(R.id.item_red_indust_task_item)
                task.setEntity(entity)
            }
        }
        lv_lesson_task_list_tasks.adapter = mTaskAdapter
        lv_lesson_task_list_tasks.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, _, position, _ ->
                val task = adapterView.adapter.getItem(position)
                // The type check skips any item that is not a task entity, so no activity is
                // started for it.
                if (task is RedIndustLessonTaskItemEntityKt) {
                    val bundle = Bundle()
                    bundle.putInt(RedIndustLessonTaskActivity.getKey(),task.id)
                    val activity: Activity = this@RedIndustLessonTaskListActivityKt
                    val intent = Intent(activity, RedIndustLessonTaskActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            }
    }

    fun registerPassTaskReceiver() {
        passTaskReceiver = PassTaskReceiver()
        val passTaskFilter = IntentFilter()
        passTaskFilter.addAction("passLessonTask")
        this@RedIndustLessonTaskListActivityKt.registerReceiver(
            passTaskReceiver,
            passTaskFilter
        )
    }

    inner class PassTaskReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any non-null action sets the flag, and the filter only lets "passLessonTask"
            // through.
            intent.action?.let {
                needsRefresh = true
            }
        }

    }
}
