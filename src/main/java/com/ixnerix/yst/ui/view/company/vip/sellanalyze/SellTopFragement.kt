/*
 * Shows a ranked list of MemberTopInfo rows loaded through AnalyzeListsPresenter, with
 * pull-to-refresh and load-more. initData takes the date type from the fragment arguments and the
 * filter values from the host SellTopActivity, then initTopList builds the adapter and asks for
 * the first page. The presenter answers through appendList or showLoadError. The refreshing flag,
 * set by the refresh listener, decides whether results replace or extend the rows, and hasMore
 * decides whether load-more asks again. Tapping a row opens a nested SellTopActivity, unless the
 * list is already of type 1.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.entity.company.vip.MemberTopInfo
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView
import com.ixnerix.yst.ui.presenter.company.vip.AnalyzeListsPresenter
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.fragment_customer_analy_detail.*

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class SellTopFragement : BaseViewStateFragment<ResultFlowsView<MemberTopInfo>, AnalyzeListsPresenter>(), ResultFlowsView<MemberTopInfo>, MultiStateView.OnRetryClick {

    companion object {
        /**
         * Bundle key under which initData looks for the date type.
         */
        private var typeKey = "typekey"
        fun getTypeKey(): String {
            return typeKey
        }
    }

    private lateinit var topAdapter: BaseQuickAdapter<MemberTopInfo, BaseViewHolder>
    /**
     * Type 1 selects the detailed product row layout and turns off row taps. It is copied from the
     * activity's analyzeType in initData.
     */
    private var topType = 0
    private var analyzeKey = ""
    private var analyzeStart = ""
    private var analyzeEnd = ""
    private var hasMore = true
    /**
     * True after a pull refresh and false after a load-more; appendList reads it to choose between
     * replacing and appending.
     */
    private var refreshing = false
    private var dateType = "today"

    override fun getLayoutId(): Int {
        return R.layout.fragment_customer_analy_detail
    }

    private fun initTopList() {
        // The presenter picks the row layout from topType, so initData must set topType before
        // this adapter is built.
        topAdapter = object : BaseQuickAdapter<MemberTopInfo, BaseViewHolder>(presenter.getItemLayout(topType), mutableListOf()) {


            override fun convert(helper: BaseViewHolder, item: MemberTopInfo?) {
                item?.run {
                    // type 1 shows the product details (factory, unit, dosage)
                    if (topType == 1) {
                        helper.setText(R.id.top_another_name, this.name)
                        helper.setText(R.id.top_another_money, getString(R.string.txt_money_tag) + this.money)
                        helper.setText(R.id.top_another_factory, getString(R.string.txt_fac) + this.factory);
                        helper.setText(R.id.top_another_unit, getString(R.string.txt_unit) + this.unit + getString(R.string.txt_dosage) + this.dosage)
                        // The rank badge is bound by the row's adapter position, so it follows
                        // list order rather than any field of the item.
                        presenter.bindRankView(helper.adapterPosition, helper.getView<ImageView>(R.id.top_another_num_iv), helper.getView<TextView>(R.id.top_another_num))

                    } else {
                        helper.setText(R.id.top_money, getString(R.string.txt_money_tag) + this.money)
                        helper.setText(R.id.top_name, this.name)
                        presenter.bindRankView(helper.adapterPosition, helper.getView<ImageView>(R.id.top_num_iv), helper.getView<TextView>(R.id.top_num))
                    }
                }
            }
        }

        topAdapter.bindToRecyclerView(rcy_analyze_detail)
        topAdapter.setContext(context)
        topAdapter.setupLayout(androidx.recyclerview.widget.RecyclerView.VERTICAL)
        rcy_analyze_detail.adapter = topAdapter
        topAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                adapter.getItem(position)?.run {
                    // The listener receives an Any-typed adapter, so the item is cast back here.
                    this as MemberTopInfo
                    if (topType == 1) return@run
                    val mBundle = Bundle()
                    // The child screen gets type 1 and the medicine ranking, and on type 1 rows
                    // return early above, so drill-down goes only one level deep.
                    mBundle.putInt(SellTopActivity.getTypeKey(), 1)
                    mBundle.putString(SellTopActivity.getTopKey(), VipConfig.typeMedicine)
                    // For any other analyzeKey no title or id is added, but the activity is still
                    // started.
                    when (analyzeKey) {
                        VipConfig.typeSale -> {
                            mBundle.putString(SellTopActivity.getTitleKey(), (this.name + getString(R.string.sale_medic)))
                            mBundle.putString(SellTopActivity.getSaleIdKey(), this.id.toString())
                        }
                        VipConfig.typeCategory -> {
                            mBundle.putString(SellTopActivity.getTitleKey(), (this.name + getString(R.string.top_medic)))
                            mBundle.putString(SellTopActivity.getMedicineIdKey(), this.id.toString())
                        }
                    }
                    activity?.let {
                        val mIntent = Intent(it, SellTopActivity::class.java)
                        mIntent.putExtras(mBundle)
                        it.startActivity(mIntent)
                    }
                }
            }

        })
        refresh_analyze_detail.setMaterialRefreshListener(refreshListener)
        msv_customer_analyze_detail.setRetryOnClick(this)
        // The first load runs with refreshing still false, so its result goes through addData, and
        // an empty first page still shows the empty state because the adapter has no rows.
        presenter.refresh(analyzeKey, dateType, analyzeStart, analyzeEnd)
    }

    override fun initData() {
        arguments?.let {
            dateType = it.getString(typeKey)
        }
        (activity as SellTopActivity).run {
            this@SellTopFragement.analyzeKey = this.topType
            analyzeStart = this.medicineId
            analyzeEnd = this.saleUserId
            this@SellTopFragement.topType = this.analyzeType
        }
        // This must follow the assignments above, because the adapter layout and the first request
        // read those fields.
        initTopList()
    }

    fun autoRefresh() {
        // loading state
        msv_customer_analyze_detail.viewState = MultiStateView.VIEW_STATE_LOADING
        // The listener is called directly, so the load starts without a pull gesture.
        refreshListener.onRefresh(refresh_analyze_detail)
    }

    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Load-more is turned back on here because the end-of-data branch below turns it off.
            refresh_analyze_detail.setLoadMore(true)
            refreshing = true
            presenter.refresh(analyzeKey, dateType, analyzeStart, analyzeEnd)
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            refreshing = false
            if (hasMore) {
                // This is the same request as a pull refresh; only the refreshing flag differs,
                // and appendList uses it to append.
                presenter.refresh(analyzeKey, dateType, analyzeStart, analyzeEnd)
            } else {
                refresh_analyze_detail.isOver()
                refresh_analyze_detail.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }
        }
    }

    override fun showFailure(msg: String, errorCode: Int) {
        // Stops the refresh or load-more spinner before the error view is shown.
        refresh_analyze_detail.isOver()
        msv_customer_analyze_detail.setErrorState(errorCode, msg)
    }

    override fun createPresenter(): AnalyzeListsPresenter {
        return AnalyzeListsPresenter()
    }

    /**
     * refreshing decides replace versus append; an empty page shows state 2, but not during a
     * load-more while rows are shown.
     */
    override fun appendList(mutableList: List<MemberTopInfo>, mHasMore: Boolean) {
        // content state
        msv_customer_analyze_detail.viewState = MultiStateView.VIEW_STATE_CONTENT
        refresh_analyze_detail.isOver()
        // Example: a pull refresh that returns no rows shows empty state 2, while a load-more that
        // returns no rows with 20 rows already shown falls through to addData and keeps those
        // rows.
        if (ListUtils.isEmpty(mutableList) && (refreshing || topAdapter.data.isEmpty())) {
            // empty state
            showFailure("", 2)
        } else if (refreshing) {
            topAdapter.setNewData(mutableList)
        } else {
            topAdapter.addData(mutableList)
        }
        // Stored after the rows are applied; the next load-more checks it.
        hasMore = mHasMore
    }

    override fun onRetry() {
    }

    override fun showLoadError(message: String, code: Int) {
        showFailure(message, code)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
