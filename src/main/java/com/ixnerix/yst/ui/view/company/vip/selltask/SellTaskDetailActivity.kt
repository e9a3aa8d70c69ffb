/*
 * Shows a read-only view of one task. The detail is fetched with the id from the intent, bound
 * into the data-binding layout, and its medicine rows are listed with their progress, target and
 * finished money. setupAdapter runs before the request in initView because the success callback
 * writes to the lateinit adapter.
 */
package com.ixnerix.yst.ui.view.company.vip.selltask

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseBindingActivity
import com.ixnerix.yst.databinding.TaskDetail
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.TaskDetailInfo
import com.ixnerix.yst.entity.company.vip.TaskItemInfo
import com.ixnerix.yst.weight.MultiStateView
import yst.ixnerix.library.weight.TextProgressBar

class SellTaskDetailActivity : BaseBindingActivity<TaskDetail>() {
    /**
     * Sent to the server as taskId; read from the intent under orderIdExtra.
     */
    var orderId = 0
    private lateinit var taskDetailAdapter: BaseQuickAdapter<TaskItemInfo, BaseViewHolder>
    companion object {
        var orderIdExtra = "orderid"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_detail
    }

    override fun initView() {
        setupAdapter()
        loadTaskDetail()
    }
    override fun readIntentExtras() {
        // Throws if the intent has no extras bundle; a missing key leaves orderId at 0.
        orderId = intent.extras!!.getInt(orderIdExtra, 0)
    }

    private fun loadTaskDetail(){
        val params = HashMap<String, Any>()
        params["taskId"] = orderId
        params["modules"] = "details:1"
        Lemon.newPost().let {
            it.url(ApiConfig.api_Saletask )
            it.params(params)
            it.build().execute(object :OnRequestObjectListener<TaskDetailInfo>{
                override fun onFailure(errorCode: Int, message: String?) {
                    // The error code and message are passed to the state view as received.
                    findViewById<MultiStateView>(R.id.msv_task_detail)!!.setErrorState(errorCode, message)
                }

                override fun onSuccess(response: TaskDetailInfo?) {
                    findViewById<MultiStateView>(R.id.msv_task_detail)!!.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                    response?.let {
                        // The binding fills the header fields from the whole response, while the
                        // progress bar is set by hand from its progress value.
                        binding.setTaskDetailInfo(it)
                        taskDetailAdapter.setNewData(it.medicines)
                        findViewById<TextProgressBar>(R.id.progress_taskitem_over)!!.setProgress(it.progress)
                    }
                }

            })
        }

    }


    private fun setupAdapter(){
        val taskItems = ArrayList<TaskItemInfo>()

        taskDetailAdapter = object :BaseQuickAdapter<TaskItemInfo, BaseViewHolder>(R.layout.adapter_task_detail, taskItems){
            override fun convert(helper: BaseViewHolder, item: TaskItemInfo?) {
                item?.let {
                    helper.setText(R.id.allot_task_title,item.name)
                    helper.setText(R.id.allot_task_unit,getString(R.string.txt_unit)+item.unit +
                            getString(R.string.txt_dosage) + item.dosage)
                    helper.setText(R.id.allot_task_factory,getString(R.string.txt_fac)+item.factory)
                    // Row progress is shown as received with a percent sign added, with no
                    // scaling.
                    helper.setText(R.id.allot_task_schedule,"${item.progress}%")
                    helper.setText(R.id.allot_task_target,getString(R.string.txt_taget_money)+item.targetMoney)
                    helper.setText(R.id.allot_task_over,getString(R.string.txt_taget_overed)+item.finishMoney)
                }
            }

        }
        taskDetailAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_sell_detail)!!)
        taskDetailAdapter.setContext(this)
        // The spacing comes from the margin_26 dimension in pixels, truncated to a whole number by
        // toInt.
        taskDetailAdapter.setupLayout(1,SpacesItemDecoration(0, 0, 0, resources.getDimension(R.dimen.margin_26).toInt()))
        findViewById<RecyclerView>(R.id.recycle_sell_detail)!!.adapter = taskDetailAdapter
    }
}
