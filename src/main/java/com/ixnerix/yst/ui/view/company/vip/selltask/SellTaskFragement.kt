/*
 * Shows a paged list of sales tasks in a RecyclerView, wrapped in a pull-to-refresh layout and a
 * multi-state view. Pages come from SellTaskPresenter and return through the ResultFlowsView
 * callbacks. taskType, read from the arguments, drives both how rows are drawn and what the
 * presenter is asked for. The isRefresh flag, set by the refresh listener, tells appendList
 * whether to replace or append rows. hasMore from the last page decides whether a load-more
 * reaches the presenter, and errors, empty results and retries all go through the multi-state view
 * and the same refresh path.
 */
package com.ixnerix.yst.ui.view.company.vip.selltask

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.vip.TaskItemInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.company.vip.SellTaskPresenter
import com.ixnerix.yst.weight.MultiStateView

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 任务fragement
 * 结束任务 taskType == 1
 * 进行中的任务 taskType == 0
 */
class SellTaskFragement : BaseViewStateFragment<ResultFlowsView<TaskItemInfo>, SellTaskPresenter>(), ResultFlowsView<TaskItemInfo>, MultiStateView.OnRetryClick{


  companion object {
    /**
     * Argument key for the task type; if the arguments or the key are missing, taskType stays 0.
     */
    val argumentKey= "isOverTask"
  }

  /**
   * Per the class comment, 1 means ended tasks and 0 means in-progress ones; ended rows hide the
   * state icon.
   */
  private var taskType: Int=0

  /**
   * Set true by onRefresh and false by load-more, so appendList can choose between replacing and
   * appending the rows.
   */
  private var isRefresh: Boolean = false
  /**
   * Taken from each page appendList receives; while false, load-more stops without calling the
   * presenter.
   */
  private var hasMore: Boolean = true
  private lateinit var newsAdapter: BaseQuickAdapter<TaskItemInfo, BaseViewHolder>

  private val refreshListener: MaterialRefreshListener = object : MaterialRefreshListener() {
    override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
      // Re-enables load-more, which the no-more branch below turns off.
      requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.setLoadMore(true)
      isRefresh = true
      presenter.refresh(taskType)
    }

    override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
      super.onRefreshLoadMore(materialRefreshLayout)
      isRefresh = false
      if (hasMore) {
        presenter.loadMore(taskType)
      } else {
        // Ends the loading animation and blocks further load-more until the next refresh turns it
        // back on.
        requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.isOver()
        requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.setLoadMore(false)
        showToast(getString(R.string.no_more))
      }
    }
  }

  /**
   * Load errors show the same error state as any other failure.
   */
  override fun showLoadError(msg: String, code: Int) {
    showFailure(msg, code)
  }

  override fun showRefreshError(msg: String, code: Int) {
    super<ResultFlowsView>.showRefreshError(msg, code)
  }


  override fun initData() {
    newsAdapter = object : BaseQuickAdapter<TaskItemInfo, BaseViewHolder>(R.layout.adapter_sell_task, mutableListOf()) {
      override fun convert(helper: BaseViewHolder, item: TaskItemInfo?) {
        if (item == null) return
        helper.setText(R.id.tv_taskitem_title, item.name)
        // The end time is followed by a suffix meaning it is due then.
        helper.setText(R.id.tv_taskitem_time, item.endTime + "到期")
        helper.setText(R.id.tv_taskitem_target, getString(R.string.txt_taget_money) + item.targetMoney)
        helper.setText(R.id.tv_taskitem_over, getString(R.string.txt_taget_overed) + item.finishMoney)
        helper.setText(R.id.tv_taskitem_schedule, item.progress.toString() + "%")

        val iv = helper.getView<ImageView>(R.id.tv_taskitem_state)
        // Ended tasks show no icon. In-progress rows with status 0 get a tappable icon that opens
        // AllotTaskActivity with the task id, and any other status gets a static icon.
        if(taskType==1){
          iv.gone()
        }else{
          iv.visible()
          if (item.status == 0) {
            iv.setImageResource(R.mipmap.icon_totask)
            iv.setOnClickListener {
              var bundle = Bundle()
              bundle.putInt(AllotTaskActivity.taskIdExtra, item.id)
              activity?.let {
                var intent = Intent(it, AllotTaskActivity::class.java)
                intent.putExtras(bundle)
                it.startActivity(intent)
              }
            }
          } else {
            iv.setImageResource(R.mipmap.icon_taskover)
          }
        }
      }
    }
    newsAdapter.bindToRecyclerView(requireView().findViewById(R.id.rcy_sell_task))
    newsAdapter.setContext(context)
    newsAdapter.setupLayout(1, SpacesItemDecoration(resources.getDimension(R.dimen.margin_13).toInt(),
        resources.getDimension(R.dimen.margin_26).toInt(),
        resources.getDimension(R.dimen.margin_13).toInt(),
        resources.getDimension(R.dimen.margin_26).toInt()))
    requireView().findViewById<RecyclerView>(R.id.rcy_sell_task)!!.adapter = newsAdapter
    // Tapping a row opens SellTaskDetailActivity, passing the task id under its orderIdExtra key.
    newsAdapter.setOnItemClickListener { adapter, view, position ->
      var bundle = Bundle()
      bundle.putInt(SellTaskDetailActivity.orderIdExtra, (adapter.getItem(position) as TaskItemInfo).id)
      activity?.let {
        var intent = Intent(it, SellTaskDetailActivity::class.java)
        intent.putExtras(bundle)
        it.startActivity(intent)
      }
    }
    requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.setMaterialRefreshListener(refreshListener)
    requireView().findViewById<MultiStateView>(R.id.msv_sell_task)!!.setRetryOnClick(this)
    requireView().findViewById<MultiStateView>(R.id.msv_sell_task)!!.setViewState(MultiStateView.VIEW_STATE_CONTENT)
    // Requests the first page with isRefresh still false, so appendList adds that page to the
    // empty adapter.
    presenter.refresh(taskType)
  }

  override fun initParams() {
    arguments?.let {
      taskType = it.getInt(argumentKey, 0)
    }
  }

  override fun onRetry() {
    // Shows the loading state, then reuses the refresh listener so a retry behaves like a pull: it
    // sets isRefresh and re-enables load-more.
    requireView().findViewById<MultiStateView>(R.id.msv_sell_task)!!.setViewState(MultiStateView.VIEW_STATE_LOADING)
    var layout = requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!
    refreshListener.onRefresh(layout)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_selltask
  }


  override fun showFailure(msg: String, code: Int) {
    // Stops any running refresh or load animation before the error state replaces the content.
    requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.isOver()
    requireView().findViewById<MultiStateView>(R.id.msv_sell_task)!!.setErrorState(code, msg)
  }

  override fun createPresenter(): SellTaskPresenter {
    return SellTaskPresenter()
  }

  override fun appendList(list: List<TaskItemInfo>, hasMore: Boolean) {
    // Switches back to content first, since an earlier failure may have left the error state
    // showing.
    requireView().findViewById<MultiStateView>(R.id.msv_sell_task)!!.setViewState(MultiStateView.VIEW_STATE_CONTENT)
    requireView().findViewById<MaterialRefreshLayout>(R.id.refresh_sell_task)!!.isOver()
    // An empty page shows the failure state and leaves the adapter data as it is, unless it is a
    // load-more while the list already shows items.
    if (ListUtils.isEmpty(list) && (isRefresh || newsAdapter.data.isEmpty())) {
      // For example, a refresh that returns an empty list shows the error state with code 2 and an
      // empty message, while the old rows stay in the adapter.
      showFailure("", 2)
    } else if (isRefresh) {
      this.newsAdapter.setNewData(list)
    } else this.newsAdapter.addData(list)
    // Stored even for an empty page, so the next load-more follows what this page reported.
    this.hasMore = hasMore
  }

  fun onViewClick(view: View?) {
  }
}
