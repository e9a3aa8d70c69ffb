/*
 * Shows one task category of the task center as a pull-to-refresh, paged list, draws each row by
 * its task state code, and lets the user claim rewards or open a task's target. Each onResume asks
 * the presenter for the first page using the category string read from arguments in initParams.
 * The presenter then calls back: showFinishedTasks replaces the list, showTasks appends a further
 * page, and showTaskReward updates the row at selectedPosition. Each task's time_left has the
 * current epoch second added when it arrives, so a bound row can recompute its remaining
 * countdown. The host must be TaskCenterActivityKt, which initParams must assign before initView
 * builds the adapter.
 */
package com.ixnerix.yst.ui.view.lessons.taskcenter

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.lesson.taskcenter.TaskEntityKt
import com.ixnerix.yst.entity.lesson.taskcenter.TaskRewardEntityKt
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.taskcenter.TaskCategoryViewKt
import com.ixnerix.yst.ui.presenter.lessons.taskcenter.TaskCategoryPresenterKt
import com.ixnerix.yst.ui.view.company.link.LinkDetailActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UpdateApkManager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.countdownview.CountdownView
import kotlinx.android.synthetic.main.fragment_task_center.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * Acts as the presenter's view bridge, so every override below is a presenter callback that turns
 * results into list, state view and dialog changes.
 */
class TaskCategoryFragmentKt : BaseViewStateFragment<TaskCategoryViewKt, TaskCategoryPresenterKt>(),
    TaskCategoryViewKt {
    /**
     * Category key sent with every load; it is assigned only when arguments exist, so the fragment
     * relies on being created with TASK_DATA.
     */
    private lateinit var taskData: String
    private lateinit var adapter: AdapterBase<TaskEntityKt>
    private lateinit var taskCenterActivity: TaskCenterActivityKt//宿主
    /**
     * Index of the row whose claim button was tapped last; showTaskReward uses it to find the
     * entity to update, and a second tap before the reply overwrites it.
     */
    private var selectedPosition: Int = 0//当前选中的
    /**
     * Set from each page result and read by load-more to decide between fetching and showing the
     * no-more toast.
     */
    private var hasMore = false//是否还有下一页

    override fun getLayoutId(): Int = R.layout.fragment_task_center

    override fun createPresenter(): TaskCategoryPresenterKt = TaskCategoryPresenterKt()

    override fun initView(view: View) {
        //adapter
        val list = mutableListOf<TaskEntityKt>()

        // Starts empty; rows come only from the presenter callbacks through setList or
        // appendToList.
        adapter = object : AdapterBase<TaskEntityKt>(taskCenterActivity, list, R.layout.adapter_task_center_item) {

            override fun convertView(helper: ViewHolder, item: TaskEntityKt) {
                // Captured so the claim click closure can report this row's index.
                val position = helper.position
                val icon = item.icon
                if (icon.isNotEmpty()) {
                    helper.setImageUrl(R.id.iv_atci_icon, icon, R.mipmap.bg_circle_default)
                }
                helper.setText(R.id.tv_atci_name, item.title)
                helper.setVisible(R.id.tv_atci_content, item.isHaveContent)
                if (item.isHaveContent) {
                    helper.setText(R.id.tv_atci_content, item.desc)
                }
                helper.setText(R.id.tv_atci_integral, item.getIntegrailTxt)

                //2进行中，其他状态现实点击按钮
                val taskStateShow = item.getTaskStateShow
                // State 2 shows the progress text in place of the action button; every other state
                // shows the button.
                helper.setVisible(R.id.tv_atci_progress, taskStateShow == 2)
                helper.setVisible(R.id.iv_acti_state, taskStateShow != 2)
                // Countdown and click listener are reset on every bind, so a row drawn for another
                // state keeps neither; only states 3, 6, 7 and 0 set a listener again.
                helper.setVisible(R.id.llt_acti_countdown, false)
                helper.setOnClickListener(R.id.iv_acti_state, null)

                var picLayout = helper.getView<LinearLayout>(R.id.llt_acti_pic)
                when (taskStateShow) {
                    1 -> {//未完成
                        picLayout.visible()
                        helper.setImageResource(R.id.iv_acti_state, R.mipmap.btn_task_no_complete)
                    }
                    2 -> {//进行中
                        picLayout.gone()

                        val progressView = helper.getView<TextView>(R.id.tv_atci_progress)

                        val progressTxt = item.getProgressTxt
                        var text: CharSequence = progressTxt
                        val length = progressTxt.length
                        val s = SpannableStringBuilder(progressTxt)
                        val index = progressTxt.indexOf("/")
                        // Colors only the part before the slash, and only when the slash is
                        // neither first nor missing: "3/10" colors "3", "/10" and "12" stay plain,
                        // and "10/" colors "10".
                        if (index in 1..(length - 1)) {
                            s.setSpan(ForegroundColorSpan(taskCenterActivity.getResColor(R.color.theme_color)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            text = s
                        }
                        progressView.text = text


                    }
                    3 -> {//可领取
                        picLayout.visible()
                        helper.setImageResource(R.id.iv_acti_state, R.mipmap.btn_task_to_get)
                        helper.setOnClickListener(R.id.iv_acti_state, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // The row index is stored before the request so the reward reply
                                // can be matched to this row.
                                selectedPosition = position
                                taskCenterActivity.showLoading()
                                presenter.claimReward(item.id)
                            }
                        })
                    }
                    4, 5 -> {//已领取，已过期
                        picLayout.visible()
                        helper.setImageResource(R.id.iv_acti_state, if (taskStateShow == 4) R.mipmap.btn_task_had_get else R.mipmap.btn_task_past)
                    }
                    6, 7 -> {//审核中，审核失败
                        picLayout.visible()
                        helper.setImageResource(R.id.iv_acti_state, if (taskStateShow == 6) R.mipmap.btn_task_verifing else R.mipmap.btn_task_verify_faile)
                        helper.setOnClickListener(R.id.iv_acti_state, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // Both the path and download must be non-empty; otherwise the tap
                                // does nothing.
                                if (!item.path.isNullOrEmpty() && !item.download.isNullOrEmpty()) {//在线应用 本地存储都不为空才可跳转
                                    val bundle = Bundle()
                                    val menuItemEntity = MenuItemEntity(item.model, item.modelid, item.module_name, item.path, item.version, item.download)

                                    bundle.putSerializable("data", menuItemEntity)
                                    ActivityUtil.openByCode(taskCenterActivity, bundle, item.modelid, item.contentid.toString())
                                }
                            }
                        })
                    }
                    0 -> {//待完成
                        picLayout.visible()
                        helper.setImageResource(R.id.iv_acti_state, R.mipmap.btn_task_todo)
                        helper.setOnClickListener(R.id.iv_acti_state, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // The host is flagged before navigation starts, for every modelid
                                // branch.
                                taskCenterActivity.setNeedRefresh(true)
                                // 28 opens the update dialog, 3 opens a link page with title and
                                // path, 29 opens only when path and download exist, and any other
                                // id opens by code with no bundle.
                                when (item.modelid) {
                                    28 ->//应用内更新
                                        showAppUpdateDialog(item.download)
                                    3//外链地址
                                    -> {
                                        var bundle = Bundle()
                                        bundle.putString(LinkDetailActivity.TITLE, item.module_name)
                                        bundle.putString(LinkDetailActivity.SOURCE_PATH, item.path)
                                        ActivityUtil.openByCode(taskCenterActivity, bundle, item.modelid, item.contentid.toString())
                                    }
                                    29//外网应用
                                    -> {
                                        if (!(item.path.isNullOrEmpty()
                                                || item.download.isNullOrEmpty()
                                                )
                                        ) {//在线应用 本地存储都不为空才可跳转
                                            var bundle = Bundle()
                                            var menuItemEntity = MenuItemEntity(item.model, item.modelid, item.module_name, item.path, item.version, item.download)

                                            bundle.putSerializable("data", menuItemEntity)
                                            ActivityUtil.openByCode(taskCenterActivity, bundle, item.modelid, item.contentid.toString())
                                        }
                                    }
                                    else -> {
                                        ActivityUtil.openByCode(taskCenterActivity, null, item.modelid, item.contentid.toString())
                                    }
                                }

                            }
                        })
                        // The countdown appears only for state 0 rows that ask for it.
                        helper.setVisible(R.id.llt_acti_countdown, item.isShowCountdown)
                        if (item.isShowCountdown) {
                            val timeView = helper.getView<CountdownView>(R.id.tv_acti_countdown)
                            val timeleft = item.time_left
                            // Seconds remaining = stored deadline minus now. A time_left of 90000
                            // received at second T is stored as T+90000, so binding 1000 s later
                            // gives 89000.
                            val countdown = timeleft - (System.currentTimeMillis() / 1000)
                            var tvLast = helper.getView<TextView>(R.id.tv_acti_last)

                            // Values of a full day or more (86400 s), such as 89000, show the
                            // extra label; anything shorter hides it.
                            if (countdown >= (60 * 60 * 24)) {
                                tvLast.visible()
                            } else {
                                tvLast.gone()
                            }
                            // CountdownView takes milliseconds, hence the multiplication.
                            timeView.start(countdown * 1000)//传入毫秒
                            timeView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                                // On expiry the row is switched to the expired look and the item
                                // is updated (time_left 0, status 5), so the entity matches what
                                // is shown without a reload.
                                override fun onEnd(cv: CountdownView?) {
                                    helper.setVisible(R.id.llt_acti_countdown, false)
                                    item.time_left = 0L
                                    item.status = 5
                                    helper.setImageResource(R.id.iv_acti_state, R.mipmap.btn_task_past)
                                }

                                // Hides the label once the remaining time drops below a day while
                                // counting.
                                override fun onLessThanOneDay() {
                                    if (tvLast.visibility != View.GONE) {
                                        tvLast.gone()
                                    }
                                }
                            })

                        }

                    }
                    else -> {

                    }


                }
            }
        }

    }


    /**
     * Reads the category key (empty string if absent) and casts the host; a host of another type
     * makes the cast throw.
     */
    override fun initParams() {
        val bundle = arguments
        if (bundle != null) {
            taskData = bundle!!.getString(TASK_DATA, "")
        }
        taskCenterActivity = activity as TaskCenterActivityKt
    }

    /**
     * Attaches the adapter and wires retry, pull-to-refresh and load-more; the first load itself
     * comes from onResume.
     */
    override fun initData() {
        lv_ftask_list.adapter = adapter //bindView


        //retry
        msv_ftask_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                // Retry shows the loading state and starts over from the first page.
                msv_ftask_stateview.setStateLoading()
                presenter.loadFirstPage(taskData)
            }
        })

        mrl_ftask_refresh_.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout?) {
                // Load-more is turned back on because reaching the last page turns it off below.
                mrl_ftask_refresh_.setLoadMore(true)
                presenter.reload(taskData)
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                super.onRefreshLoadMore(materialRefreshLayout)

                // Further pages are requested only while the last result reported more; otherwise
                // the refresh is ended and load-more disabled.
                if (hasMore) {
                    presenter.loadNextPage(taskData)
                } else {//没有更多了
                    showToastResId(R.string.no_more)
                    mrl_ftask_refresh_.isOver()

                    mrl_ftask_refresh_.setLoadMore(false)
                }
            }
        })
    }


    /**
     * Builds the reward text by level: level 1 shows only the credit, and other levels add the
     * level number and multiplier before the credit. The dialog cannot be cancelled.
     */
    fun showRewardDialog(entity: TaskRewardEntityKt) {
        val content = entity.title
        var displayStr = ""

        if (entity.user_level == 1) {//普通会员展示原始积分
            displayStr = "" + entity.credit + ""
        } else {//其他会员
            displayStr = "" + entity.user_level + " 用户，您已经享受" + entity.credit_times + " 倍积分加成，实际获得" + entity.credit + ""
        }

        AlertDisplayUtil.showAlert(taskCenterActivity, displayStr, "", "", null, content).setCancelable(false)
    }

    /**
     * The APK download starts only when the user confirms; cancelling does nothing.
     */
    fun showAppUpdateDialog(downloadPath: String) {
        AlertDisplayUtil.showAlert(context!!, activity!!.getResString(R.string.hint_app_update), "", "", object : AlertDisplayUtil.OnDialogClickListener {

            //更新
            override fun onConfirm() {
                UpdateApkManager(activity, downloadPath).downloadApk()
            }

            //取消
            override fun onNegative() {
            }
        }, "")


    }

    /**
     * Reloading on every resume refreshes task states after the user returns from a task's target
     * screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadFirstPage(taskData)

    }

    /**
     * Hides the host loading overlay and patches the claimed row. With no next task it sets status
     * 2; otherwise the row takes on the next task's data. It then redraws the list and shows the
     * reward dialog.
     */
    override fun showTaskReward(entity: TaskRewardEntityKt) {
        taskCenterActivity.showLoading(false)
        val nextTask = entity.next_task
        val taskEntity = adapter.getList().get(selectedPosition) as TaskEntityKt
        if (nextTask == null) {
            taskEntity.status = 2
        } else {
            taskEntity.setEntity(nextTask)

        }
        adapter.notifyDataSetChanged()

        showRewardDialog(entity)
    }

    /**
     * Appends a further page with time_left turned into an absolute deadline, and ends the refresh
     * animation.
     */
    override fun showTasks(list: FlowDataEntity<TaskEntityKt>) {
        hasMore = list.hasMore()
        adapter.appendToList(list.items.onEach {
            it.time_left = it.time_left + System.currentTimeMillis() / 1000
        })
        mrl_ftask_refresh_.isOver()
    }


    /**
     * First-page or reload result. An empty result shows the empty state and leaves the adapter
     * and hasMore unchanged; otherwise it replaces all rows with converted deadlines and updates
     * hasMore.
     */
    override fun showFinishedTasks(list: FlowDataEntity<TaskEntityKt>) {
        if (ListUtils.isEmpty(list.items)) {
            msv_ftask_stateview.setStateEmpty()
        } else {
            msv_ftask_stateview.setStateContent()
            adapter.clear()
            adapter.setList(list.items.onEach {
                it.time_left = it.time_left + System.currentTimeMillis() / 1000
            })
            hasMore = list.hasMore()
        }
        mrl_ftask_refresh_.isOver()
    }

    /**
     * Task list errors go through the token-aware error state and end any refresh in progress.
     */
    override fun showTaskError(code: Int, msg: String) {
        msv_ftask_stateview.errorStateCheckToken(msg, code, activity!!)
        mrl_ftask_refresh_.isOver()
    }

    /**
     * Claim failures hide the host overlay and use the same token-aware error state, but leave the
     * refresh layout untouched.
     */
    override fun showRewardError(code: Int, msg: String) {
        taskCenterActivity.showLoading(false)
        msv_ftask_stateview.errorStateCheckToken(msg, code, activity!!)

    }

    /**
     * Warnings set the error state directly, without the token check used for errors.
     */
    override fun showTaskWarning(code: Int, msg: String) {
        msv_ftask_stateview.setErrorState(code, msg)
        mrl_ftask_refresh_.isOver()
    }

    companion object {
        /**
         * Argument key under which the category string must be supplied.
         */
        const val TASK_DATA = "taskData"
    }

}
