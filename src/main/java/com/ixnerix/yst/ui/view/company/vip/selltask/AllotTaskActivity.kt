/*
 * Lets the user split a task's money across its medicine rows. The task detail is fetched by id
 * and listed, and each row's settings icon opens a dialog whose confirmed amount is posted back to
 * the same endpoint. The remaining money lives in surplusMoney, which is first set from the detail
 * response and then adjusted locally after each successful allotment rather than refetched. A row
 * click stores that row's old amount in previousMoney, and the allotment response later reads it,
 * so the click must come before the request. The adapter is built before the first load because
 * the load's success callback fills it.
 */
package com.ixnerix.yst.ui.view.company.vip.selltask

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.TaskDetailInfo
import com.ixnerix.yst.entity.company.vip.TaskItemInfo
import com.ixnerix.yst.listener.DialogCallBackListener
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.dialog.AllostTaskDialog

class AllotTaskActivity : BaseActivity() {
    private var taskId = 0
    private lateinit var allotTaskAdapter: BaseQuickAdapter<TaskItemInfo, BaseViewHolder>
    private lateinit var allotDialog: AllostTaskDialog
    /**
     * Money not yet allotted. It is set from each detail response, then lowered by new allotments
     * and raised by the amounts they replace, and it is never left below 0.
     */
    private var surplusMoney = 0.toFloat()
    /**
     * Target money of the row whose settings icon was clicked last; the allotment success handler
     * adds it back to surplusMoney.
     */
    private var previousMoney = 0.toFloat()

    companion object {
        var taskIdExtra = "taskid"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_allot_task
    }

    override fun initView() {

        val taskItems = ArrayList<TaskItemInfo>()

        allotTaskAdapter = object : BaseQuickAdapter<TaskItemInfo, BaseViewHolder>(R.layout.adapter_allot_item, taskItems) {
            override fun convert(helper: BaseViewHolder, item: TaskItemInfo?) {
                item?.let {
                    helper.setText(R.id.allot_task_title, item.name)
                    helper.setText(R.id.allot_task_unit, getString(R.string.txt_unit) + item.unit +
                            getString(R.string.txt_dosage) + item.dosage)
                    helper.setText(R.id.allot_task_money, getString(R.string.txt_money_tag) + item.targetMoney)
                    helper.setText(R.id.allot_task_factory, getString(R.string.txt_fac) + item.factory)

                    helper.getView<ImageView>(R.id.allot_task_setting).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Captured before the dialog opens because item.targetMoney is
                            // overwritten with the new amount once the allotment succeeds.
                            previousMoney =item.targetMoney.toFloat()
                            allotDialog = AllostTaskDialog(this@AllotTaskActivity, item, "${surplusMoney}", object : DialogCallBackListener {
                                override fun onConfirm(content: String) {
                                    // adapterPosition is read at confirm time, so the refresh
                                    // after success targets the row's current position in the
                                    // list.
                                    allotMoney(content, item, helper.adapterPosition)
                                    allotDialog.dismiss()
                                }

                                override fun onDismiss() {
                                    super.onDismiss()
                                }

                                override fun onCancel() {
                                    allotDialog.dismiss()
                                }
                            })
                            allotDialog.show()
                        }
                    })
                }
            }
        }
        allotTaskAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rcy_allot_task)!!)
        allotTaskAdapter.setContext(this)
        allotTaskAdapter.setupLayout(1)
        findViewById<RecyclerView>(R.id.rcy_allot_task)!!.adapter = allotTaskAdapter

        findViewById<MultiStateView>(R.id.msv_allot_task)!!
            .setRetryOnClick(object :MultiStateView.OnRetryClick{
                override fun onRetry() {
                    // Retry shows the loading state and repeats the detail request; a new failure
                    // puts the error state back.
                    findViewById<MultiStateView>(R.id.msv_allot_task)!!.setViewState(MultiStateView.VIEW_STATE_LOADING)
                    loadTaskDetail()
                }
            })
        loadTaskDetail()
    }

    override fun readIntentExtras() {
        // Throws if the intent carries no extras bundle at all; a bundle without the key leaves
        // taskId at 0.
        taskId = intent.extras!!.getInt(taskIdExtra, 0)
    }

    private fun loadTaskDetail() {

        val params = HashMap<String, Any>()
        params["taskId"] = taskId
        params["modules"] = "details:1"
        Lemon.newPost().let {
            it.url(ApiConfig.api_Saletask)
            it.params(params)
            it.build().execute(object : OnRequestObjectListener<TaskDetailInfo> {
                override fun onFailure(errorCode: Int, message: String?) {
                    findViewById<MultiStateView>(R.id.msv_allot_task)!!.setErrorState(errorCode, message)
                }

                override fun onSuccess(response: TaskDetailInfo?) {
                    findViewById<MultiStateView>(R.id.msv_allot_task)!!.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                    response?.let {
                        // Kept as a float for the local bookkeeping in allotMoney, while the label
                        // shows the server's value exactly as received.
                        surplusMoney = response.surplusMoney.toFloat()
                        findViewById<TextView>(R.id.tv_allot_target)!!.text = "\uffe5" + response.targetMoney
                        findViewById<TextView>(R.id.tv_allot_residue)!!.text = "\uffe5" + response.surplusMoney
                        allotTaskAdapter.setNewData(response.medicines)
                    }

                }

            })
        }
    }

    private fun allotMoney(money: String, item: TaskItemInfo, position: Int) {
        val params = HashMap<String, Any>()
        params["taskId"] = taskId
        params["money"] = money
        params["medicineId"] = item.id
        params["modules"] = "allot:1"
        Lemon.newPost().let {
            it.url(ApiConfig.api_Saletask)
            it.params(params)
            it.build().execute(object : OnRequestNullListener {
                override fun onFailure(errorCode: Int, message: String?) {
                    toast(getString(R.string.txt_allot_money_fail))
                }

                override fun onSuccess() {
                    // An amount that does not parse counts as 0, so the surplus only gains the
                    // previous amount, while item.targetMoney still takes the raw text.
                    val preMony = try {
                        money.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.toFloat()
                    }
                    item.targetMoney = money
                    // Take the new allotment from the remaining money and give back the item's previous one
                    surplusMoney -= preMony
                    surplusMoney += previousMoney

                    // Example: surplus 100, previous 30 and new 50 gives 100 - 50 + 30 = 80; a new
                    // amount of 200 gives -70, which is clamped to 0.
                    if (surplusMoney < 0) {
                        surplusMoney = 0.toFloat()
                    }

                    findViewById<TextView>(R.id.tv_allot_residue)!!.text = "\uffe5" + surplusMoney
                    // Only the edited row is redrawn; the rest of the list keeps its data.
                    allotTaskAdapter.setData(position, item)
                }

            })
        }

    }
}
