/*
 * Shows the user's orders for one order type in a pull-to-refresh list, driven by
 * MineOrderPresenter through the MineOrderView callbacks. Refresh and load-more gestures call the
 * presenter. Its answers come back through showMoreOrders, which replaces the list and sets the
 * content or empty state, or through showOrders, which appends a page; both record hasMore. For
 * type 0, a banner (relta_overtime_pay) appears while any listed order has status 0, unless the
 * user has dismissed it; the dismissal is stored under "isGone". A "payLessonOrderSuccess"
 * broadcast sets needReload so that the next onResume refreshes the list.
 */
package com.ixnerix.yst.ui.view.setting.orderpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView

import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.entity.setting.order.GoodsEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.adapter.GoodsOrderAdapter
import com.ixnerix.yst.ui.bridge.setting.MineOrderView
import com.ixnerix.yst.ui.presenter.setting.MineOrderPresenter
import com.ixnerix.yst.ui.view.lessons.senior.SeniorDetailCalateActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_order.*
import yst.vodjk.library.utils.AppUtil
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class MineOrderFragment : BaseViewStateFragment<MineOrderView, MineOrderPresenter>(), MineOrderView {

    /**
     * Read from the arguments under idKey. Type 0 enables the overtime banner and opening an order
     * to buy it; type 1 enables opening the goods inside an order.
     */
    private var orderType: Int = 0
    /**
     * Taken from the last page received. It decides whether load-more asks the presenter or shows
     * the no-more toast, and whether deleting the last visible row refreshes or shows the empty
     * state.
     */
    private var hasMore: Boolean = false
    /**
     * Set by PaySuccessListener and consumed once in onResume.
     */
    private var needReload: Boolean = false
    private var paySuccessListener: PaySuccessListener? = null
    private lateinit var goodsAdapter: GoodsOrderAdapter
    private lateinit var hostActivity: MineOrderActivity
    /**
     * Holds the stored app code name once the banner is dismissed; empty means it has not been
     * dismissed.
     */
    private var goneValue: String = ""


    /**
     * Hides the host's wait layout first, so a failed load does not leave it covering the screen.
     */
    override fun showOrderListFailure(code: Int, msg: String) {
        hostActivity.setWaitLayoutVisible(false)
        val stateView: MultiStateView = msv_order_state_view
        stateView.errorStateCheckToken(msg, code, activity!!)
    }

    /**
     * Only ever turns the banner on here, never off; a page with no status-0 orders leaves the
     * banner as it was.
     */
    override fun showOrders(flowDataEntity: FlowDataEntity<BuyGoodsEntity>) {
        /**
         * 展示全部订单过期时间
         */

        if (orderType == 0) {
            val orderList = flowDataEntity.items
            for (order in orderList) {
                if (order.status == 0) {
                    setOvertimeVisibility(View.VISIBLE)
                }
            }
        }
        hasMore = flowDataEntity.hasMore()
        goodsAdapter.appendToList(flowDataEntity.items)
        mrl_order_refresh.isOver()

    }

    private fun initAdapter() {
        // The last argument is true only for type 0.
        goodsAdapter = GoodsOrderAdapter(activity!!, ArrayList<BuyGoodsEntity>(), R.layout.adapter_order_item, orderType == 0)
        goodsAdapter.setDeleteOrderListener(object : GoodsOrderAdapter.DeleteOrderListener {
            override fun onPayDetailClick(id: Int) {
                val bundle = Bundle()
                bundle.putInt(PayDetailActivity.detailKey, id)
                val intent = Intent(activity!!, PayDetailActivity::class.java)
                intent.putExtras(bundle)
                activity!!.startActivity(intent)
            }

            override fun onOrderClick(goods: BuyGoodsEntity) {

                // Closed orders, and every order in a list other than type 0, ignore the click.
                if (goods.isOrderClose || orderType != 0)
                    return

                val bundle = Bundle()
                bundle.putSerializable(BuyLessonActivity.getGoodsKey(), goods)
                this@MineOrderFragment.openActivity(bundle, BuyLessonActivity::class.java)
            }

            override fun onDeleteOrder(position: Int, id: Int) {
                showDeleteDialog(position, id)
            }
        })

        if (orderType == 1) {
            goodsAdapter.setGoodsItemClickListener(object : GoodsOrderAdapter.GoodsItemClickListener {
                override fun onGoodsClick(goods: GoodsEntity) {
                    // The goods id is passed as a string; types other than "goods_course" and
                    // "course" do nothing.
                    when (goods.type) {
                        "goods_course" -> {
                            val bundle = Bundle()
                            bundle.putString(SeniorDetailCalateActivity.seniorKey, goods.id.toString())
                            this@MineOrderFragment.openActivity(bundle, SeniorDetailCalateActivity::class.java)
                        }
                        "course" -> {
                            val bundle = Bundle()
                            bundle.putString(DetailTwoLessonActivity.getCourseKey(), goods.id.toString())
                            this@MineOrderFragment.openActivity(bundle, DetailTwoLessonActivity::class.java)

                        }
                    }
                }
            })
        }
        val swipeListView: ListView = lv_order_order
        swipeListView.adapter = goodsAdapter
        if (orderType == 0) {
            iv_delte_overtime.setOnClickListener {
                // Saving the app code name under "isGone" makes later loads skip the banner. The
                // view is also hidden directly, and goneValue is updated for the rest of this session.
                DataStoreUtil.getInstance(context)
                        .saveKey("isGone", AppUtil.getAppCodeName(context))
                goneValue = AppUtil.getAppCodeName(context)
                ViewUtil.hideView(activity, relta_overtime_pay)
            }
        } else {
            setOvertimeVisibility(View.GONE)
        }
    }

    /**
     * Shows the loading state and asks for a fresh first page; used by the retry button and when
     * deleting empties the list while more pages exist.
     */
    private fun showEmptyState() {
        msv_order_state_view.setStateLoading()
        presenter.refresh()

    }

    override fun showCancelFailure(code: Int, msg: String) {
        msv_order_state_view.setErrorState(code, msg)
        mrl_order_refresh.isOver()
    }

    /**
     * Does nothing when the banner was dismissed or the type is not 0; otherwise isShow is applied
     * as the View visibility constant.
     */
    private fun setOvertimeVisibility(isShow: Int) {

        // The stored value is compared with the current app code name, so a value saved under a
        // different code name no longer counts as dismissed.
        if (!TextUtils.isEmpty(goneValue) && goneValue == AppUtil.getAppCodeName(context))
            return
        if (orderType == 0) {
            relta_overtime_pay.visibility = isShow
        }
    }


    override fun initParams() {
        // Throws if the fragment has no arguments; a missing key yields type 0.
        orderType = arguments!!.getInt(idKey)
    }

    override fun initView(view: View) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        hostActivity = activity as MineOrderActivity
        presenter.setStatus(orderType)

        // Registered on the activity and unregistered in onDestroy through the same reference.
        paySuccessListener = PaySuccessListener()
        activity!!.registerReceiver(paySuccessListener, IntentFilter().apply {
            addAction("payLessonOrderSuccess")
        })


        msv_order_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                showEmptyState()
            }
        })

        mrl_order_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {

            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Re-enables load-more, which the no-more branch below turns off.
                mrl_order_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    // With no further pages, the refresh animation is ended and load-more is
                    // disabled until the next pull-to-refresh.
                    showToast(getString(R.string.no_more))
                    mrl_order_refresh.isOver()
                    mrl_order_refresh.setLoadMore(false)
                }
            }

        })
        // The adapter must exist before the first refresh, because goodsAdapter is lateinit and
        // the result callbacks use it.
        initAdapter()
        presenter.refresh()
    }

    override fun initData() {
        // An absent key yields an empty string, which setOvertimeVisibility treats as not
        // dismissed.
        goneValue = DataStoreUtil.getInstance(context).getKeyStringValue("isGone", "")
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    companion object {
        /**
         * Argument key that carries orderType.
         */
        var idKey = "id"
    }

    override fun createPresenter(): MineOrderPresenter = MineOrderPresenter()

    /**
     * Removes the row at position and redraws. For example, deleting the only remaining row leaves
     * count 0; with hasMore true the list reloads, otherwise the empty state is shown.
     */
    override fun showOrderCount(position: Int) {
        hostActivity.setWaitLayoutVisible(false)

        goodsAdapter.list.removeAt(position)
        goodsAdapter.notifyDataSetChanged()

        if (goodsAdapter.count > 0)
            return


        if (hasMore) {
            showEmptyState()
        } else {
            msv_order_state_view.setStateEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showMoreOrders(flowDataEntity: FlowDataEntity<BuyGoodsEntity>) {
        // 如果数据为空
        if (ListUtils.isEmpty(flowDataEntity.items)) {
            msv_order_state_view.setStateEmpty()
            // An empty result shows the empty state and hides the banner.
            setOvertimeVisibility(View.GONE)
        } else {
            /**
             * 展示全部订单过期时间
             */

            if (orderType == 0) {
                // The banner is hidden first, then shown again if any order has status 0; for
                // statuses [1, 0] it ends up visible.
                setOvertimeVisibility(View.GONE)
                val orderList = flowDataEntity.items
                for (order in orderList) {
                    if (order.status == 0) {
                        setOvertimeVisibility(View.VISIBLE)
                    }
                }
            }
            msv_order_state_view.setStateContent()
            hasMore = flowDataEntity.hasMore()
            // 数据变化  并滑到顶端
            goodsAdapter.list = flowDataEntity.items
            lv_order_order.setSelection(0)
        }
        // Ends the refresh animation on both the empty and the filled path.
        mrl_order_refresh.isOver()
    }


    override fun showConfirmFailure(code: Int, msg: String) {
        msv_order_state_view.errorStateCheckToken(msg, code, activity!!)
        mrl_order_refresh.isOver()
    }

    override fun onResume() {
        super.onResume()

        if (needReload) {
            // The flag is cleared before refreshing, so one broadcast causes exactly one reload.
            needReload = false
            presenter.refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is only created in initView, so it is unregistered only if that ran.
        if (paySuccessListener != null)
            activity!!.unregisterReceiver(paySuccessListener)
    }


    private fun showDeleteDialog(position: Int, id: Int) {
        // On confirm, the host is marked as needing a refresh and the presenter is asked to delete
        // by id, with position passed along; cancelling does nothing.
        AlertDisplayUtil.showAlert(hostActivity, "确定删除该订单吗，删除后将不可恢复", "取消", "删除",
                object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                        hostActivity.setNeedRefresh()
                        presenter.deleteOrder(id, position)
                    }

                    override fun onNegative() {
                    }
                })

    }

    /**
     * Only records that a reload is needed; the list is refreshed in onResume rather than while
     * the broadcast is handled.
     */
    inner class PaySuccessListener : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null)
                return
            needReload = true
        }
    }
}
