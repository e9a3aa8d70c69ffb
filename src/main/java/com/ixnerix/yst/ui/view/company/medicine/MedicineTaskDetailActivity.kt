/*
 * Shows one medicine-practice task: a header with its end time, its random medicine count and a
 * tag list of medicines, a list of scored items, and a footer reset button. The header, list and
 * footer are built in initView, which then asks the presenter for the detail; the presenter
 * answers through showTaskDetail or through one of the tip, warning or error callbacks. The role
 * values read in readIntentExtras are handed to both adapters, so they must be settled before the
 * header and footer are built. A receiver for "cancleScoreSucess" only marks the screen for a
 * reload on the next onResume. The screen broadcasts "releaseMedicineTaskSucess" after a reset and
 * "deleteMedicineTaskSucess" when the task turns out to be deleted.
 */
package com.ixnerix.yst.ui.view.company.medicine

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.MedicineOperateInfo
import com.ixnerix.yst.entity.company.medicine.MedicineTaskDetailEntity
import com.ixnerix.yst.entity.company.medicine.MedicineTaskScoreEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.listener.CoachJudeListener
import com.ixnerix.yst.ui.adapter.company.medicine.MedicineNamesTagAdapter
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskDetailView
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineTaskDetailPresenter
import com.ixnerix.yst.ui.view.company.news.PhotoViewActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.DialogDisplayUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.item.MedicineScoreView

import kotlinx.android.synthetic.main.activity_medicine_task_detail.*

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener
import yst.vodjk.library.weight.tag.FlowTagLayout
import yst.vodjk.library.weight.tag.OnTagClickListener

class MedicineTaskDetailActivity : BaseViewStateActivity<MedicineTaskDetailView, MedicineTaskDetailPresenter>(), MedicineTaskDetailView {
    companion object {
        /**
         * Extra keys for the task id and the teaching role; both are read with a default of -1
         * when absent.
         */
        var taskIdKey: String = "taskId"
        var teachingRolerKey:String = "teachingRoler"
    }

    /**
     * Set in readIntentExtras and read by initHeaderAndFooter and every row, so it must be settled before
     * the header and adapters are built.
     */
    var isUserManager: Boolean = false
    /**
     * These four lateinit fields are assigned only in initHeaderAndFooter, so any presenter
     * callback that reaches them before that throws.
     */
    lateinit var taskEndTimeView: TextView
    lateinit var randomNumView: TextView
    lateinit var namesAdapter: MedicineNamesTagAdapter
    lateinit var scoreAdapter: AdapterBase<MedicineTaskScoreEntity>

    /**
     * Set by CancleScoreReceiver, used by onResume to reload, and cleared only when showTaskDetail
     * runs, so a failed reload leaves it set and the next onResume tries again.
     */
    private var needReload: Boolean = false

    /**
     * -1 means no role was passed; 0 blocks medicine tag clicks, 2 hides the reset button, and any
     * value above 0 makes the user a manager.
     */
    var teachingRole = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_task_detail
    }

    override fun createPresenter(): MedicineTaskDetailPresenter {
        return MedicineTaskDetailPresenter()
    }


    override fun readIntentExtras() {
        setTitleBarVisible(false)


        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // A bundle without a task id passes -1 to the presenter.
            presenter.setTaskId(bundle.getInt(taskIdKey, -1))
            teachingRole = bundle.getInt(teachingRolerKey,-1)
        }

        // A passed role decides alone, e.g. 0 gives false and 2 gives true; with -1 the stored
        // member's company flag is used, and a null member or companyinfo gives false.
        isUserManager = if (teachingRole > -1) teachingRole > 0 else {
            val member = UserMannager.getInstance().loadMember()
            if (member != null) {
                if (member!!.companyinfo != null) {
                    member!!.companyinfo!!.isUserManager
                } else false
            } else false
        }
    }

    override fun initView() {
        // Non-managers get an empty toolbar text button; its click listener below is still
        // attached.
        if (!isUserManager) {
            layout_toolbar.setTextBtnText("")
        }
        // Registered here and released in onDestroy, so the receiver lives as long as the
        // activity.
        registerCancelReceiver()
        tv_vtb_textbtn.setOnClickListener { openActivity(MedicineJudgeDescActivity::class.java) }
        msv_medicinetdetail_state.setRetryOnClick {
            msv_medicinetdetail_state.setStateLoading()
            resetStateAndLoad()
        }
        // Pull-to-refresh reloads without the loading state; the refresh spinner is ended by
        // isOver in showTaskDetail or showTaskDetailTip.
        mrl_medicinetdetail_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                presenter.loadDetail()
            }
        })

        // Must run before loadDetail so that the lateinit views and adapters exist when the result
        // comes back.
        initHeaderAndFooter()
        presenter.loadDetail()
    }

    fun initHeaderAndFooter() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_header_task_detail,null)
        taskEndTimeView = headerView.findViewById<TextView>(R.id.tv_vhtd_time)!!
        randomNumView = headerView.findViewById<TextView>(R.id.tv_vhtd_num)!!
        // Starts empty; showTaskDetail replaces its list with task.medicine.
        namesAdapter = MedicineNamesTagAdapter(this, ArrayList<MedicineOperateInfo>(), R.layout.view_medicines_names_item, isUserManager)
        headerView.findViewById<FlowTagLayout>(R.id.ftl_vhtd_names)!!.setAdapter(namesAdapter)
        headerView.findViewById<FlowTagLayout>(R.id.ftl_vhtd_names)!!.setOnTagClickListener(object:OnTagClickListener{
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                val tag = parent!!.adapter.getItem(position)
                if(tag != null){
                    // Role 0 makes a tag click do nothing.
                    if(teachingRole == 0){  //角色为0时药品不可点击跳转

                    }else{
                        val medicine = tag as MedicineOperateInfo
                        //跳转到详情
                        if(medicine.id>0){
                            val bundle=Bundle()
                            bundle.putString(DetailTwoLessonActivity.getCourseKey(), medicine.relevance_course_id.toString())
                            startActivity(Intent(this@MedicineTaskDetailActivity, DetailTwoLessonActivity::class.java).putExtras(bundle))

                        }else{
                            showToast("该药品暂无说明书")
                        }
                    }
                }
            }
        })

        val footerView = LayoutInflater.from(this).inflate(R.layout.view_footer_task_detail, null)

        // resetButton is declared further down; the click shows the progress bar and asks the
        // presenter to reset the task.
        resetButton = footerView.findViewById<TextView>(R.id.tv_vhtd_reset)!!
        resetButton.setOnClickListener {
            pgbar_medicinetdetail_wait.visible()
            presenter.resetTask()
        }

        // Every row gets the same role flags and the shared itemClickListener, which opens photos
        // or the judge dialog.
        scoreAdapter = object : AdapterBase<MedicineTaskScoreEntity>(this, ArrayList<MedicineTaskScoreEntity>(), R.layout.adapter_medicine_task_detail) {
            override fun convertView(helper: ViewHolder, item: MedicineTaskScoreEntity) {
                val scoreView = helper.getView<MedicineScoreView>(R.id.msv_amtd_item)
                scoreView.setViewData(item, isUserManager,teachingRole)
                scoreView.setOnClickScoreItemListener(itemClickListener)
            }
        }
        //添加标头和footer
        lv_medicinetdetail_detail.addHeaderView(headerView)
        lv_medicinetdetail_detail.adapter = scoreAdapter
        lv_medicinetdetail_detail.addFooterView(footerView)
    }

    /**
     * Shared by the retry button, hideTaskDetailLoading and onTaskDetailRefresh: shows the loading
     * state, then reloads.
     */
    private fun resetStateAndLoad(){
        msv_medicinetdetail_state.setStateLoading()
        presenter.loadDetail()
    }

    private var cancelScoreReceiver: CancleScoreReceiver? = null
    private lateinit var resetButton:TextView

    /**
     * Only the "cancleScoreSucess" action is listened for.
     */
    private fun registerCancelReceiver() {
        cancelScoreReceiver = CancleScoreReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("cancleScoreSucess")
        registerReceiver(cancelScoreReceiver, intentFilter)
    }

    inner class CancleScoreReceiver : BroadcastReceiver() {

        /**
         * Any broadcast with an action only sets the flag; the actual reload waits for onResume.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                needReload = true
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showTaskDetail(result: MedicineTaskDetailEntity?) {

        mrl_medicinetdetail_refresh.isOver()

        // Cleared for every result, null included, so one pending reload is used only once.
        if (needReload) needReload = false

        // A null result shows the empty state and leaves the header and list untouched.
        if (result == null) {
            msv_medicinetdetail_state.setStateEmpty()
        } else {
            msv_medicinetdetail_state.setStateContent()
            val task = result.task
            taskEndTimeView.text = "截止时间：" + task.end_time
            namesAdapter.list = task.medicine


            // For example, a manager with random_num 3 sees "随机分配给店员 3 种药品", while other users see
            // "随机分配到 3 种药品".
            randomNumView.text  =  (if (isUserManager) "随机分配给店员" else  "随机分配到" )+  " "  +task.random_num.toString()+" 种药品"
            scoreAdapter.list = result.items
            // The reset button shows only when reset is 1, the user is a manager and the role is
            // not 2; a manager found through the member fallback (role -1) does see it.
            if (result.task.reset==1&&isUserManager&&teachingRole!=2) {
                Log.e("是否显示","显示")
                resetButton.visible()
            }else{
                Log.e("是否显示","不显示  mIsUserManager="+isUserManager+"  mTechingRoler="+teachingRole+"    reset="+result.task.reset+"  ")
                resetButton.gone()
            }

        }
    }

    /**
     * Status 1203 opens the deleted-task dialog; otherwise a failed reload after a cancel only
     * shows a toast, so the screen keeps its current content instead of the error state.
     */
    override fun showTaskDetailTip(errorMsg: String, statusCode: Int) {
        mrl_medicinetdetail_refresh.isOver()
        if (statusCode == 1203) {
            showDeleteDialog(errorMsg)
        } else {

            if(needReload){
                showToast("更新界面数据失败，请尝试手动刷新")
            }else{
                msv_medicinetdetail_state.setErrorState(statusCode, errorMsg)
            }
        }
    }

    /**
     * Both warning and error hide the progress bar and pass the message and code to
     * errorStateCheckToken.
     */
    override fun showTaskDetailWarning(errorMsg: String, code: Int) {
        pgbar_medicinetdetail_wait.gone()
        msv_medicinetdetail_state.errorStateCheckToken(errorMsg, code, this)
    }

    override fun showTaskDetailError(errorMsg: String, statusCode: Int) {
        pgbar_medicinetdetail_wait.gone()
        msv_medicinetdetail_state.errorStateCheckToken(errorMsg, statusCode, this)
    }

    /**
     * Hides the progress bar, tells other screens through a broadcast, then reloads this one with
     * the loading state.
     */
    override fun hideTaskDetailLoading() {
        pgbar_medicinetdetail_wait.gone()

        //发送刷新消息
        val intent = Intent();
        intent.action = "releaseMedicineTaskSucess";
        this@MedicineTaskDetailActivity.sendBroadcast(intent)

        //刷新界面

        resetStateAndLoad()

    }

    /**
     * The null check covers a destroy that happens before initView has registered the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (cancelScoreReceiver != null) {
            unregisterReceiver(cancelScoreReceiver)
        }

    }

    override fun onResume() {
        super.onResume()
        if (needReload) {
            presenter.loadDetail()
        }
    }

    /**
     * Shows a success toast, then reloads the detail.
     */
    override fun onTaskDetailRefresh() {
        pgbar_medicinetdetail_wait.gone()
        showToast("评定成功")
        resetStateAndLoad()
    }

    /**
     * Confirming broadcasts "deleteMedicineTaskSucess" and closes the screen; the negative and
     * cancel choices leave it open.
     */
    fun showDeleteDialog(msg: String) {
        AlertDisplayUtil.showAlert(this, msg, "", "确定", object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {
                //发送刷新消息
                val intent2 = Intent()
                intent2.action = "deleteMedicineTaskSucess"
                this@MedicineTaskDetailActivity.sendBroadcast(intent2)

                finishActivity(this@MedicineTaskDetailActivity)
            }

            override fun onNegative() {
            }

            override fun onCancel() {
                super.onCancel()
            }
        })
    }

    /**
     * Tapping a row opens PhotoViewActivity with the item as a serializable extra and its position
     * as "current".
     */
    val itemClickListener = object : MedicineScoreView.onClickScoreItemListener {
        override fun onItemClick(item: MedicineTaskScoreEntity, position: Int) {
            val data = Bundle()
            data.putSerializable("item",item)
            data.putInt("current",position)
            this@MedicineTaskDetailActivity.startActivity(Intent(this@MedicineTaskDetailActivity,PhotoViewActivity::class.java).putExtras(data))
        }

        /**
         * 点击进行结果评定
         * @param id 评定项id
         * @param date 完成时间
         */
        override fun onTaskAction(id: Int, date:String?) {
            showJudgeDialog(date ,id)
        }
    }

    /**
     * A blank date leaves needPass empty; otherwise "于" plus the date is put into the prompt
     * before "完成该任务".
     */
    fun showJudgeDialog(date: String?, id: Int) {

        var needPass: String
        needPass=""
        if (!TextUtils.isEmpty(date)) {
            needPass="于$date"
        }

        // The judge result from the dialog is sent with the item id to markTask while the progress
        // bar shows; success comes back through onTaskDetailRefresh.
        DialogDisplayUtils.showCoachJudgeDialog(this, "拿药练习", "学员已${needPass}完成该任务，请进行结果评定。选定之后无法修改！", object : CoachJudeListener {
            override fun onJudge(result: Int) {
                pgbar_medicinetdetail_wait.visible()
                presenter.markTask(id,result)
            }
        })
    }

}
