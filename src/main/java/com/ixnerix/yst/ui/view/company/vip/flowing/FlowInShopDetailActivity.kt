/*
 * Shows a paged list of entries, each a time and an avatar, for the id passed in the launching
 * intent, inside a pull-to-refresh layout and a multi-state view. initView builds the adapter,
 * wires the refresh listener and fires the first refresh. refresh resets page to 1 before
 * requestData posts it, while load-more reuses the current page. The refreshing flag, set before
 * each request, decides in onSuccess whether the items replace or extend the list, and each
 * success advances page and records whether more pages exist. Any earlier request is cancelled
 * before a new one is stored, and onDestroy cancels the stored one.
 */
package com.ixnerix.yst.ui.view.company.vip.flowing

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.EnterDetailInfo
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_flow_in_shop_detail.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.glide.GlideLoader
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * Description :在店会员
 */
class FlowInShopDetailActivity : BaseActivity(), MultiStateView.OnRetryClick {
    /**
     * Retry shows the loading state and then runs the same path as a pull-to-refresh, so the list
     * is reloaded from page 1.
     */
    override fun onRetry() {
        msv_inshop.viewState = MultiStateView.VIEW_STATE_LOADING
        refreshListener.onRefresh(refresh_inshop)
    }


    private lateinit var enterShopperAdapter: BaseQuickAdapter<EnterDetailInfo, BaseViewHolder>
    override fun initView() {
        // Each row sets the entry's time text and loads its avatar, with one drawable shown while
        // loading and another on failure; null items leave the row unbound.
        enterShopperAdapter = object : BaseQuickAdapter<EnterDetailInfo, BaseViewHolder>(R.layout.adapter_view_enterdetail, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: EnterDetailInfo?) {
                item?.run {
                    helper.setText(R.id.tv_enter_detail_time, time)
                    GlideLoader.loadImage(this@FlowInShopDetailActivity, helper.getView<ImageView>(R.id.tv_enter_detail_heaer)
                            , avatar, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail)
                }
            }
        }.apply {
            bindToRecyclerView(recycle_inshop)
            setContext(this@FlowInShopDetailActivity)
            setupLayout(LinearLayoutManager.VERTICAL)
        }
        recycle_inshop.adapter = enterShopperAdapter
        msv_inshop.setRetryOnClick(this)
        refresh_inshop.setMaterialRefreshListener(refreshListener)
        // The content state is shown at once; the empty or error state is set only later, by the
        // request callbacks.
        msv_inshop.viewState = MultiStateView.VIEW_STATE_CONTENT
        refresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_flow_in_shop_detail

    override fun readIntentExtras() {
        // This throws if the intent has no extras; a missing key gives an empty id, which is still
        // sent as crowdId.
        faceId = intent.extras!!.getString(faceIdKey, "")
    }

    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // Load-more is enabled again here because reaching the end of the list turns it off;
            // refreshing marks the next response as a replacement.
            refresh_inshop.setLoadMore(true)
            refreshing = true
            refresh()
        }

        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout)
            // hasNextPage comes from the last successful response; when it is false no request is
            // made, and load-more stays off until the next refresh.
            refreshing = false
            if (hasNextPage) {
                loadMore()
            } else {
                refresh_inshop.isOver()
                refresh_inshop.setLoadMore(false)
                showToast(getString(R.string.no_more))
            }

        }
    }

    private fun loadMore() {
        // page is not changed here because onSuccess has already moved it past the last page that
        // loaded.
        requestData()
    }

    private fun refresh() {
        page = 1
        requestData()
    }

    private var page = 1
    private val pageSize = 20
    /**
     * When true, the next successful response replaces the adapter data; when false, the response
     * is appended.
     */
    private var refreshing = true
    private var hasNextPage = false
    var faceId = ""


    private fun requestData() {
        val params = mutableMapOf<String, Any>(
                "modules" to "inDetails:1",
                "crowdId" to faceId,
                "page" to page,
                "pagesize" to pageSize
        )
        // The previous request is cancelled before a new one is built and kept in request, which
        // onDestroy also cancels.
        request?.cancel()
        with(Lemon.newPost()) {
            url(ApiConfig.api_Flowing)
            params(params)
            request = build()
        }

        request?.execute(object : OnRequestFlowListener<EnterDetailInfo> {
            override fun onFailure(errorCode: Int, errorMsg: String) {
                refresh_inshop.isOver()
                msv_inshop.setErrorState(errorCode, errorMsg)
            }

            override fun onSuccess(entity: FlowDataEntity<EnterDetailInfo>?) {
                msv_inshop.viewState = MultiStateView.VIEW_STATE_CONTENT
                refresh_inshop.isOver()
                entity?.run {
                    // The empty case applies only when nothing is shown yet: an empty first page
                    // calls onFailure with code 2, so the error view appears. An empty later page,
                    // with rows already shown, goes to one of the other two branches instead.
                    if (ListUtils.isEmpty(items)
                            && enterShopperAdapter.getData().size == 0) {
                        onFailure(2, "")
                    } else if (refreshing) {
                        enterShopperAdapter.setNewData(items)
                    } else {
                        enterShopperAdapter.addData(items as Collection<EnterDetailInfo>)
                    }
                    // page++ runs on every success, including the empty case: refresh sets page to
                    // 1, a success makes it 2, and the next load-more then asks for page 2.
                    hasNextPage = hasMore()
                    page++
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.cancel()
    }

    private var request: Request? = null

    companion object {
        val faceIdKey: String = "face_id"
    }
}
