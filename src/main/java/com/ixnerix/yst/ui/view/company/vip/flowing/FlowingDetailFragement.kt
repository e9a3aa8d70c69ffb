/*
 * Shows a paged list of customer in-shop flow records for one type and time range, loaded through
 * CustomerAnDetailPresenter with pull-to-refresh and load-more. initParams reads type and time
 * from the fragment arguments, and initData reads type to build rows, choose the row decoration
 * and set the click behaviour, then asks for the first page. The presenter answers through
 * appendList, which uses isRefreshing to decide between replacing and appending rows, and stores
 * hasMore for the next load-more. For the new type, each row has bind and ignore buttons, and a
 * successful ignore comes back through showStatus. Failures and empty results end in the
 * multi-state view's error state.
 */
package com.ixnerix.yst.ui.view.company.vip.flowing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.DividerItemDecoration
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.company.CheckLiveEntity
import com.ixnerix.yst.entity.company.vip.CustomerFlowItem
import com.ixnerix.yst.entity.eventbus.EBBindNewShopper
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.company.vip.CustomerAnDetailPresenter
import com.ixnerix.yst.ui.view.company.vip.entershop.CustomerBindingActivity
import com.ixnerix.yst.ui.view.company.vip.entershop.VipDetailInfoActivity
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView
import com.vallevan.message.bus.view.custom.SubTextView
import kotlinx.android.synthetic.main.fragment_customer_analy_detail.*
import org.greenrobot.eventbus.EventBus
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.glide.GlideLoader
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class FlowingDetailFragement : BaseViewStateFragment<ResultFlowsView<CustomerFlowItem>, CustomerAnDetailPresenter>(), ResultFlowsView<CustomerFlowItem>, MultiStateView.OnRetryClick {

    /**
     * Load errors go through showFailure, so the refresh animation stops as well as the error
     * state being shown.
     */
    override fun showLoadError(errorMessage: String, errorCode: Int) {
        showFailure(errorMessage, errorCode)
    }

    override fun showRefreshError(errorMessage: String, errorCode: Int) {
        super.showRefreshError(errorMessage, errorCode)
    }

    /**
     * Holds the last hasmore flag from appendList and gates load-more requests. It starts true, so
     * the first load-more always calls the presenter.
     */
    private var hasMore = true
    /**
     * Pull-to-refresh sets this true and load-more sets it false. appendList reads it to choose
     * setNewData or addData. The first page from initData arrives while it is still false, so it
     * is appended to the empty adapter.
     */
    private var isRefreshing = false
    lateinit var flowAdapter: BaseQuickAdapter<CustomerFlowItem, BaseViewHolder>
    /**
     * Both stay empty strings if the fragment has no arguments, and are passed to the presenter as
     * they are.
     */
    private var time = ""
    private var type = ""

    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Load-more is turned back on here because an exhausted load-more turns it off below.
            refresh_analyze_detail.setLoadMore(true)
            isRefreshing = true
            presenter.refresh(type, time)
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            isRefreshing = false
            // With no more pages, the spinner is stopped, load-more is disabled and a toast is
            // shown without calling the presenter.
            if (hasMore) {
                presenter.loadMore(type, time)
            } else {
                refresh_analyze_detail.isOver()
                refresh_analyze_detail.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    override fun initData() {
        flowAdapter = object : BaseQuickAdapter<CustomerFlowItem, BaseViewHolder>(R.layout.adapter_view_flowling_item, ArrayList<CustomerFlowItem>()) {
            override fun convert(helper: BaseViewHolder, item: CustomerFlowItem?) {
                if (item != null) {
                    val relaVip = helper.getView<RelativeLayout>(R.id.rela_newcustom)
                    // The bind/ignore panel is hidden for every other type. The else branch is
                    // needed because row views are reused.
                    if (type == VipConfig.typeNew) {
                        relaVip.visible()
                        helper.getView<ImageView>(R.id.iv_binding).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                var bundle = Bundle()
                                bundle.putSerializable(CustomerBindingActivity.getKey(), item)
                                var activity = getActivity()
                                if (activity != null) {
                                    activity.startActivity(Intent(activity, CustomerBindingActivity::class.java).putExtras(bundle))
                                }
                            }
                        })
                        helper.getView<ImageView>(R.id.iv_ignore).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The adapter position at click time is passed along so that
                                // showStatus can remove the same row when the ignore succeeds.
                                presenter.ignoreCrowd(item.crowdId.toString(), helper.adapterPosition)
                            }
                        })
                    } else relaVip.gone()

                    // The coloured range runs from index 1 to the digit count plus 1. For example,
                    // a count of 12 gives "第12次进店" with the range 1 to 3, which covers the digits
                    // "12".
                    helper.getView<SubTextView>(R.id.tv_flowing_times).setContentIndex("第${item.count}次进店", 1, item.count.toString().length + 1, R.color.color_9A9A9A, R.color.theme_color)
                    // A sex of 0 shows the boy icon, and any other value shows the girl icon.
                    helper.getView<ImageView>(R.id.iv_flowing_sex).setImageResource(if (item.sex == 0) R.mipmap.icon_boy else R.mipmap.icon_girl)
                    var ivVip = helper.getView<ImageView>(R.id.iv_flowing_vip)
                    // The VIP icon needs vipId above 0, but the name label below only uses the
                    // new-customer text when vipId is exactly 0. A negative vipId therefore shows
                    // the name with no icon.
                    if (item.vipId > 0) ivVip.visible() else ivVip.gone()
                    helper.setText(R.id.tv_flowing_age, "${item.age}")
                    helper.setText(R.id.tv_flowing_user, if (item.vipId == 0) getString(R.string.txt_new_custom) else item.name)
                    helper.setText(R.id.tv_flowing_inshop_time, getString(R.string.txt_neary_inshop) + item.time)
                    GlideLoader.loadImage(getActivity(), helper.getView<ImageView>(R.id.iv_flowing_header), item.thumb, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail)

                }
            }
        }
        flowAdapter.bindToRecyclerView(rcy_analyze_detail)
        flowAdapter.setContext(context)
        // Rows of type "new" get spacing of margin_13 below them with no divider. All other types
        // get divider lines.
        if (type == "new") flowAdapter.setupLayout(1, SpacesItemDecoration(0, 0, 0, resources.getDimension(R.dimen.margin_13).toInt()))
        else flowAdapter.setupLayout(1, DividerItemDecoration(context, LinearLayout.VERTICAL, R.drawable.default_divider_padingleft_line, 0))
        rcy_analyze_detail.setAdapter(flowAdapter)
        flowAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var item = adapter.getItem(position)
                if (item != null) {
                    item as CustomerFlowItem
                    // typeAll opens FlowInShopDetailActivity with the crowdId, and typeVip opens
                    // VipDetailInfoActivity with name, vipId and crowdId. typeNew and any other
                    // type do nothing on a row click; new rows act through their own buttons.
                    when (type) {
                        VipConfig.typeAll -> {
                            var bundle = Bundle()
                            bundle.putString(FlowInShopDetailActivity.faceIdKey, item.crowdId.toString())
                            getActivity()?.let {
                                it.startActivity(Intent(it, FlowInShopDetailActivity::class.java).putExtras(bundle))
                            }
                        }

                        VipConfig.typeVip -> {
                            var bundle = Bundle()
                            bundle.putString(VipDetailInfoActivity.getVipNameKey(), item.name)
                            bundle.putString(VipDetailInfoActivity.getVipIdKey(), item.vipId.toString())
                            bundle.putString(VipDetailInfoActivity.getCrowdIdKey(), item.crowdId.toString())
                            getActivity()?.let {
                                it.startActivity(Intent(it, VipDetailInfoActivity::class.java).putExtras(bundle))
                            }
                        }

                        VipConfig.typeNew -> {

                        }
                    }
                }
            }
        })
        refresh_analyze_detail.setMaterialRefreshListener(refreshListener)
        msv_customer_analyze_detail.setRetryOnClick(this)
        // The first page is requested only after the adapter and listeners are in place, so the
        // reply has somewhere to go.
        presenter.refresh(type, time)
    }

    companion object {
        /**
         * These keys name the arguments that initParams reads.
         */
        var typeKey = "typekey"
        var timeKey = "timekey"
    }

    override fun initParams() {
        var argument = arguments
        if (argument != null) {
            // A missing time falls back to "today", and a missing type falls back to
            // VipConfig.typeAll.
            time = argument.getString(timeKey, "today")
            type = argument.getString(typeKey, VipConfig.typeAll)
        }
    }

    /**
     * Retry shows the loading state and then goes through the refresh listener, so load-more is
     * re-enabled and the result replaces the list.
     */
    override fun onRetry() {
        msv_customer_analyze_detail.setViewState(MultiStateView.VIEW_STATE_LOADING)
        refreshListener.onRefresh(refresh_analyze_detail)
    }

    /**
     * isOver ends any running refresh or load-more animation before the error code and message are
     * handed to the state view.
     */
    override fun showFailure(errorMessage: String, errorCode: Int) {
        refresh_analyze_detail.isOver()
        msv_customer_analyze_detail.setErrorState(errorCode, errorMessage)
    }

    override fun createPresenter(): CustomerAnDetailPresenter {
        return CustomerAnDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_customer_analy_detail
    }

    fun onRetryClick(view: View?) {

    }

    override fun appendList(t: List<CustomerFlowItem>, hasmore: Boolean) {
        // The content state is set first, and showFailure may override it right after when the
        // page is empty.
        msv_customer_analyze_detail.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        refresh_analyze_detail.isOver()
        // An empty page from a refresh, or from a load-more while no rows are shown, puts the state
        // view into error code 2 rather than touching the adapter.
        if (ListUtils.isEmpty(t) && (isRefreshing || flowAdapter.data.isEmpty())) showFailure("", 2) else {
            // For example, a refresh returning 20 rows replaces the list with them, while a
            // load-more returning 20 rows adds them after the rows already shown.
            if (isRefreshing) flowAdapter.setNewData(t) else flowAdapter.addData(t)
        }
        // hasmore is stored even when the page was empty, so the next load-more honours it.
        this.hasMore = hasmore
    }

    override fun showCheckLive(entity: CheckLiveEntity?) {
        super.showCheckLive(entity)
    }

    override fun showList(t: List<CustomerFlowItem>, hasmore: Boolean) {
        super.showList(t, hasmore)
    }

    override fun showStatus(status: Boolean, position: Int) {
        // On success the row is removed. If none remain, the data is reset to a new empty list and
        // the code 2 empty state is shown. EBBindNewShopper(true) is posted in both cases. On
        // failure only a toast is shown, and only if the fragment is still attached to an
        // activity.
        if (status) {
            flowAdapter.remove(position)
            if (flowAdapter.itemCount == 0) {
                flowAdapter.setNewData(ArrayList<CustomerFlowItem>())
                showFailure("", 2)
            }
            EventBus.getDefault().post(EBBindNewShopper(true))
        } else {
            getActivity()?.let {
                it.toast(getString(R.string.ignore_fail))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
