/*
 * Shows a paged list of medicine tasks in a ListView that sits inside a pull-to-refresh layout and
 * a multi-state view, with MedicineTaskListPresenter doing the loading and answering through the
 * MedicineTaskListView callbacks. Results arrive in two ways: appendTaskList replaces the rows,
 * and showTaskList adds a page to the end. The hasMore flag carries the paging state between those
 * callbacks and the load-more listener. A broadcast receiver only sets needReload, and onResume
 * acts on it. Whether the user is a manager is read in readIntentExtras, and it controls the
 * publish button, delete icons, empty state and item navigation.
 */
package com.ixnerix.yst.ui.view.company.medicine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.MedicineTaskItemEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskListView
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineTaskListPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_medicine_task_list.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class MedicineTaskListActivity : BaseViewStateActivity<MedicineTaskListView, MedicineTaskListPresenter>(), MedicineTaskListView, AdapterView.OnItemClickListener {
    /**
     * 任务列表
     */
    private lateinit var taskAdapter: AdapterBase<MedicineTaskItemEntity>
    /**
     * 更新任务广播接收
     */
    var aboutTaskReceiver: AboutTaskReceiver? = null
    /**
     * 是否还有更多数据
     */
    private var hasMore = false
    /**
     * 判断当前登录的是否是店长
     */
    private var isUserManager = false


    /**
     * 是否需要重新加载之前的数据
     */
    private var needReload = false

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_task_list
    }

    /**
     * Hides the progress bar that showDeleteConfirm shows, then passes the message and code to
     * errorStateCheckToken.
     */
    override fun showTaskListTip(msg: String, errcode: Int) {
        pgbar_medicinetlist_wait.gone()
        msv_medicinetlist_state.errorStateCheckToken(msg, errcode, this)

    }

    override fun initView() {
        // isUserManager must already be set by readIntentExtras, or the publish button is never
        // wired.
        if (isUserManager) {
            toolbar.setTextBtnText("发布")
            tv_vtb_textbtn.setOnClickListener {
                startActivity(Intent(this@MedicineTaskListActivity, MedicineReleaseTaskActivity::class.java))
            }
        }
        // The receiver registered here is unregistered in onDestroy.
        registerAboutReceiver()

        msv_medicinetlist_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_medicinetlist_state.setStateLoading()
                presenter.reload()
            }
        })

        mrl_medicinetlist_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Pull-to-refresh turns load-more back on, because the else branch below turns it
                // off once paging ends.
                mrl_medicinetlist_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // If the last page reported no more data, pulling up shows a toast, ends the
                // animation and turns load-more off until the next pull-to-refresh.
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    showToastResId(R.string.no_more)
                    mrl_medicinetlist_refresh.isOver()
                    mrl_medicinetlist_refresh.setLoadMore(false)
                }
            }
        })

        setupAdapter()
        // First load; the list's final state is decided by appendTaskList.
        presenter.reload()
    }

    override fun readIntentExtras() {
        // If there is no member or company info, this falls back to false, so the user gets the
        // non-manager UI.
        isUserManager = UserMannager.getInstance().loadMember()?.companyinfo?.isUserManager ?: false
        intent.extras?.let {
            // The title is read under titleKey with "" as default and is applied only when it is
            // not empty.
            val title = it.getString(titleKey, "")
            if (isNotEmpty(title)) {
                toolbar.setTitleText(title)
            }
        }
    }


    private fun setupAdapter() {
        // A zero-size header means ListView positions are offset by one from adapter indices.
        val headView = ViewStub(this)
        lv_medicinetlist_list.addHeaderView(headView)

        // Each row shows the task's deadline, its medicine names and its random count, and
        // managers also get a delete action.
        taskAdapter = object : AdapterBase<MedicineTaskItemEntity>(this, ArrayList(), R.layout.adapter_medicine_task_list) {
            override fun convertView(helper: ViewHolder, entity: MedicineTaskItemEntity) {
                helper.setText(R.id.tv_medicine_time, if (entity.isTaskEnd) "活动已截止" else "截止时间：")
                helper.setTextColor(R.id.tv_medicine_time, getResColor(this@MedicineTaskListActivity, if (entity.isTaskEnd) R.color.color_ee4e4e else R.color.color_878787))
                // An ended task shows the ended label in red with a blank time; otherwise the
                // label is grey and end_time follows it.
                helper.setText(R.id.tv_medicinet_item_time, if (entity.isTaskEnd) "" else entity.end_time)

                var medicineStr = ""
                // Joins the names without a trailing separator, e.g. A, B, C gives "A / B / C"; an
                // empty list gives "".
                for (i in entity.medicine.indices) {
                    medicineStr += if (i != entity.medicine.size - 1) entity.medicine[i].name + " / " else entity.medicine[i].name
                }
                helper.setText(R.id.tv_medicinet_item_name, medicineStr)

                if (isUserManager) {
                    helper.setVisible(R.id.iv_medicinet_item_delete, true)
                    helper.setText(R.id.tv_medicinet_item_num, "随机分配给店员 " + entity.random_num + " 种药品")
                    // helper.position is the index in the adapter's own list, not the ListView
                    // position, so removeTask can remove that index directly.
                    helper.setOnClickListener(R.id.iv_medicinet_item_delete, View.OnClickListener { _ -> showDeleteConfirm(entity.id, helper.position) })
                } else {
                    helper.setVisible(R.id.iv_medicinet_item_delete, false)
                    helper.setText(R.id.tv_medicinet_item_num, "随机分配到 " + entity.random_num + " 种药品")
                }
            }
        }
        lv_medicinetlist_list.adapter = taskAdapter
        lv_medicinetlist_list.onItemClickListener = this
    }

    /**
     * Unlike pull-to-refresh, this puts the state view into loading before asking for data.
     */
    private fun reloadTasks(){
        msv_medicinetlist_state.setStateLoading()
        presenter.reload()
    }

    /**
     * Stops the refresh animation and shows the error state with its code.
     */
    override fun showTaskListError(msg: String, errcode: Int) {
        mrl_medicinetlist_refresh.isOver()
        msv_medicinetlist_state.setErrorState(errcode, msg)
    }

    private fun registerAboutReceiver() {
        aboutTaskReceiver = AboutTaskReceiver()
        val intentFilter = IntentFilter()
        // The receiver treats these three actions the same way.
        intentFilter.addAction("releaseMedicineTaskSucess")
        intentFilter.addAction("deleteMedicineTaskSucess")
        intentFilter.addAction("finishMedicineTaskSucess")
        registerReceiver(aboutTaskReceiver, intentFilter)
    }

    override fun showTaskList(flow: FlowDataEntity<MedicineTaskItemEntity>) {
        // Adds the page without an empty check and updates hasMore.
        hasMore = flow.hasMore()
        taskAdapter.appendToList(flow.items)
        mrl_medicinetlist_refresh.isOver()
    }

    override fun appendTaskList(flow: FlowDataEntity<MedicineTaskItemEntity>) {
        // Clearing the flag stops onResume from reloading again.
        if (needReload) {
            needReload = false
        }
        // On the empty path hasMore keeps its previous value; otherwise the rows are replaced, the
        // list scrolls to the top and hasMore is updated.
        if (ListUtils.isEmpty(flow.items)) {
            showEmptyState()
        } else {
            msv_medicinetlist_state.setStateContent()
            taskAdapter.setList(flow.items)
            lv_medicinetlist_list.setSelection(0)
            hasMore = flow.hasMore()
        }
        mrl_medicinetlist_refresh.isOver()
    }

    override fun removeTask(listindex: Int) {
        pgbar_medicinetlist_wait.gone()
        // listindex is the adapter index passed through presenter.deleteTask from
        // showDeleteConfirm.
        taskAdapter.list.removeAt(listindex)
        taskAdapter.notifyDataSetChanged()
        // When the last visible row is removed, the list reloads if more pages exist; otherwise it
        // shows the empty state.
        if (taskAdapter.count == 0) {
            if (hasMore) {
                reloadTasks()
            } else {
                showEmptyState()
            }
        }
    }

    override fun showTaskListNotice(msg: String, errcode: Int) {
        mrl_medicinetlist_refresh.isOver()
        msv_medicinetlist_state.errorStateCheckToken(msg, errcode, this)
    }

    private fun showEmptyState() {
        // Clears the adapter so stale rows are not left behind the empty view.
        taskAdapter.clear()
        if (isUserManager) {
        // Managers get a button that opens the release screen; others get a message and an icon.
        msv_medicinetlist_state.setEmptyState(R.mipmap.icon_empty_notice_shop, R.mipmap.btn_send_notice, object : MultiStateView.OnEmptyMoreOnclck {
            override fun onEmptyMoreClick() {
                startActivity(Intent(this@MedicineTaskListActivity, MedicineReleaseTaskActivity::class.java))
            }
        })
        } else {
            msv_medicinetlist_state.setEmptyState(getString(R.string.txt_empty_notice), R.mipmap.icon_empty_notice)
        }
    }


    override fun createPresenter(): MedicineTaskListPresenter {
        return MedicineTaskListPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is non-null only if registerAboutReceiver has run.
        aboutTaskReceiver?.let {
            unregisterReceiver(aboutTaskReceiver)
        }
    }


    /**
     * Deletion happens only after confirmation; the progress bar stays until removeTask or
     * showTaskListTip hides it.
     */
    private fun showDeleteConfirm(taskAutoId: Int, listIndex: Int) {
        AlertDisplayUtil.showAlert(this@MedicineTaskListActivity, "确定删除该任务？", "取消", "确定", object : AlertDisplayUtil.OnDialogClickListener {
            override fun onNegative() {

            }

            override fun onConfirm() {
                pgbar_medicinetlist_wait.visible()
                presenter.deleteTask(taskAutoId, listIndex)
            }
        })

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // parent.adapter is the header-wrapping adapter, so getItem accounts for the header
        // offset.
        val item = parent.adapter.getItem(position) as MedicineTaskItemEntity
        val taskId = item.id
        // Managers, ended tasks and passed tasks open the detail screen; any other task opens the
        // upload screen, and each screen gets the id under its own taskIdKey.
        if (isUserManager || item.isTaskEnd || item.isPassTask) {
            val intent = Bundle()
            intent.putInt(MedicineTaskDetailActivity.taskIdKey, taskId)
            val detailIntent = Intent(this@MedicineTaskListActivity, MedicineTaskDetailActivity::class.java)
            detailIntent.putExtras(intent)
            startActivity(detailIntent)
        } else {
            val intent = Bundle()
            intent.putInt(MedicineTaskUploadActivity.taskIdKey, taskId)
            val detailIntent = Intent(this@MedicineTaskListActivity, MedicineTaskUploadActivity::class.java)
            detailIntent.putExtras(intent)
            startActivity(detailIntent)
        }
    }

    /**
     * titleKey is mutable, and titleKeyValue reads its current value on each access.
     */
    companion object {
        var titleKey = "title"


        val titleKeyValue: String
            get() = titleKey
    }


    override fun onResume() {
        super.onResume()

        // If a task broadcast arrived while this screen was away, returning to it triggers
        // reloadTasks, and appendTaskList then clears the flag.
        if (needReload) {
            reloadTasks()
        }
    }

    /**
     * 广播接收
     */
    inner class AboutTaskReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Any non-null action sets the flag; the filter only lets the three registered actions
            // through.
            if (action != null)
                needReload = true


        }
    }
}
