/*
 * Lists practice sets in a paged pull-to-refresh list and opens PracticeDetailActivity for a
 * tapped item. onRetry and a pull-down ask the presenter for the first page. A load-more gesture
 * asks for the next page only while hasMore is true. Replies arrive in showList or showError.
 * isRefresh is set before each request and tells showList whether to replace or append. hasMore is
 * taken from every showList reply. EventBus registration is made in initData and ended in
 * onDestroy, and an EBPracticeRefreshState event reloads from the first page.
 */
package com.ixnerix.yst.ui.view.company.simulate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.simulate.SimulateItem
import com.ixnerix.yst.entity.eventbus.EBPracticeRefreshState
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateRespondView
import com.ixnerix.yst.ui.presenter.company.simulate.PracticesPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_simulates.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class PracticesActivity : BaseViewStateActivity<SimulateRespondView<SimulateItem>, PracticesPresenter>(), MultiStateView.OnRetryClick, SimulateRespondView<SimulateItem> {
    //是否刷新列表
    private var isRefresh = true
    //是否load more
    private var hasMore = false
    /**
     * Built in initView; showList uses it, so list replies must come after initView has run.
     */
    private lateinit var simulatesAdapter: BaseQuickAdapter<SimulateItem,BaseViewHolder>


    override fun getLayoutId(): Int {
        return R.layout.activity_simulates
    }

    override fun initView() {
        // Starts with an empty mutable list; rows appear only through setNewData or addData in
        // showList.
        simulatesAdapter=object :BaseQuickAdapter<SimulateItem,BaseViewHolder>(R.layout.adapter_simulates, mutableListOf()){
            override fun convert(helper: BaseViewHolder, item: SimulateItem?) {
                item?.let {
                    // The bar's max is subject_num and its progress is current; for example,
                    // current 12 with subject_num 40 fills 30% of the bar and the text below reads
                    // "12 / 40".
                    helper.getView<ProgressBar>(R.id.progressBar).apply {
                        max=it.subject_num
                        progress=it.current
                    }
                    // wrong_num is shown as a bare count.
                    helper.setText(R.id.tv_simulate_title,it.name).setText(R.id.exam_des,"${it.current} / ${it.subject_num}").setText(R.id.exam_des_err,"${it.wrong_num}")
                }
            }
        }
        simulatesAdapter.bindToRecyclerView(recycle_simulates)
        simulatesAdapter.setContext(this)
        // Item spacing comes from the margin_26 dimension, which getDimension returns in pixels as
        // a float; toInt truncates it.
        simulatesAdapter.setupLayout(1,SpacesItemDecoration(resources.getDimension(R.dimen.margin_26).toInt()))
        recycle_simulates.adapter=simulatesAdapter
        simulatesAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The listener's adapter is typed with Any, so the item is cast back to
                // SimulateItem; a null item opens nothing.
                val simulate=adapter.getItem(position)
                simulate?.let{
                    val mItem=it as SimulateItem
                    val bundle=Bundle()
                    // PracticeDetailActivity reads its id from this same "practice_id" key.
                    bundle.putInt("practice_id",mItem.id)
                    val intent=Intent(this@PracticesActivity,PracticeDetailActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        })
        msv_simulate_state.setRetryOnClick(this)
        refresh_simulates.setMaterialRefreshListener(refreshListener)
       // The first load goes through onRetry, so isRefresh is true and the loading state shows
       // while the first page is fetched.
       onRetry()

    }


    override fun createPresenter(): PracticesPresenter = PracticesPresenter()

    override fun showResult(t: SimulateItem?) {
        super.showResult(t)
    }

    /**
     * Both showList and showError first reset the refresh layout with isOver, so either outcome
     * ends the gesture. An empty first page shows error state 2 and keeps the old rows. An empty
     * later page appends nothing. hasMore is updated in every case.
     */
    override fun showList(items: List<SimulateItem>, hasMore: Boolean) {
        //复位
        refresh_simulates.isOver()

        //content
        msv_simulate_state.viewState = MultiStateView.VIEW_STATE_CONTENT
        //空检查
        if (isRefresh && ListUtils.isEmpty(items))
        //响应状态
            showError("", 2)
        else
        {    //分页
            // isRefresh decides between replacing the list and appending the page. onRetry and
            // onRefresh set it to true; onRefreshLoadMore sets it to false.
            if (isRefresh) {
                //刷新
                simulatesAdapter.setNewData(items)

            } else {
                //下一页
                simulatesAdapter.addData(items as Collection<SimulateItem>)

            }
        }
        //是否存在load more
        this.hasMore = hasMore


    }

    /**
     * isRefresh and hasMore are left unchanged, so the next gesture or retry decides which page to
     * request.
     */
    override fun showError(msg: String, errorCode: Int) {
        //复位
        refresh_simulates.isOver()
        //显示error提示
        msv_simulate_state.setErrorState(errorCode, msg)
    }

    override fun showEmptyState() {
        super.showEmptyState()
    }

    /**
     * 下拉刷新
     */
    private val refreshListener = object : MaterialRefreshListener() {
        // Load-more is enabled again here because onRefreshLoadMore turns it off when the last
        // page has been reached.
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            refresh_simulates.setLoadMore(true)
            isRefresh = true
            presenter.refresh()
        }

        // isRefresh becomes false even when no page is requested. With hasMore false, the gesture
        // is ended, load-more stays off until the next pull-down, and a toast is shown.
        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            isRefresh=false
            if(hasMore){
                presenter.loadMore()
            }else{
                //设置加载更多为完成状态
                refresh_simulates.isOver()
                //取消更多
                refresh_simulates.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's request and ends the EventBus registration made in initData.
        presenter.cancelRequest()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A refresh event reloads the list from the first page.
     */
    @Subscribe
    fun onEBPracticeRefresh(updateInfo: EBPracticeRefreshState){
        onRetry()
    }

    /**
     * Sets isRefresh so the reply replaces the list. Unlike onRefresh, it does not re-enable
     * load-more.
     */
    override fun onRetry() {
        isRefresh=true
        //loading
        msv_simulate_state.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.refresh()
    }

    /**
     * Without this registration onEBPracticeRefresh never receives events.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
    }
}
