/*
 * Lists the shops of the current company below a search header, with paging, pull-to-refresh and a
 * region filter, and acts as the view for CheckShopPresenter. The toolbar text button opens
 * PlaceFilterActivity for a result. The returned province, city and area ids go to the presenter,
 * which then refreshes, and selectionChanged marks that the next full list comes from that filter
 * change. Tapping a shop opens CheckContactsActivity with the shop's id and name as the
 * department, plus this screen's owner shop id. A receiver for the select_approver broadcast is
 * registered in initView and removed in onDestroy, and it closes this screen.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.adapter.company.ShopsListAdapter
import com.ixnerix.yst.ui.bridge.company.contacts.CheckShopView
import com.ixnerix.yst.ui.presenter.company.contacts.CheckShopPresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.header.SearchBoxView
import kotlinx.android.synthetic.main.activity_check_shop.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class CheckShopActivity : BaseViewStateActivity<CheckShopView, CheckShopPresenter>(), CheckShopView, AdapterView.OnItemClickListener, View.OnClickListener {
    private lateinit var mShopsAdapter: ShopsListAdapter
    private var hasMore: Boolean = false
    private var shopId = -1
    /**
     * Lets onActivityResult recognise the reply from PlaceFilterActivity.
     */
    private val placeFilterRequestCode = 601//筛选筛选地点
    private var approverReceiver: SelectApproverReceiver? = null
    /**
     * Set just before a filter refresh and cleared by the next showShopList, so an empty filtered
     * result does not hide the toolbar text button.
     */
    private var selectionChanged = false


    override fun getLayoutId(): Int = R.layout.activity_check_shop

    override fun initView() {
        // The toolbar text button opens the place filter through onClick below.
        setViewClick(this, tv_vtb_textbtn)
        registerApproverReceiver()
        msv_check_shop_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_check_shop_state_view.setStateLoading()
                presenter.resetAndLoad()
            }
        })

        mrl_check_shop_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on, since reaching the last page switches it off in the
                // branch below.
                mrl_check_shop_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if(hasMore){
                    presenter.loadMore()
                }else{
                    showToastResId(R.string.no_more)
                    mrl_check_shop_refresh.isOver()
                    // With load-more off, further pull-ups are ignored until a pull-to-refresh
                    // turns it back on.
                    mrl_check_shop_refresh.setLoadMore(false)
                }
            }
        })
        setupShopsList()
        presenter.resetAndLoad()
    }

    override fun readIntentExtras() {
        toolbar.setTitleText(UserMannager.getInstance().getCompanyInfo().company_name)
        // A missing key leaves shopId at -1, and the search header and CheckContactsActivity
        // receive that value.
        shopId = intent.extras!!.getInt(ownerShopIdKey, -1)
    }


    override fun showShopPage(shops: FlowDataEntity<ShopEntity>) {
        hasMore = shops.hasMore()
        // Appends the page without changing the state view or the toolbar button.
        mShopsAdapter.appendToList(shops.items)//加载更多
        mrl_check_shop_refresh.isOver()
    }

    override fun showShopList(shops: FlowDataEntity<ShopEntity>) {
        if(ListUtils.isEmpty(shops.items)){
            msv_check_shop_state_view.setStateEmpty()
            // After a filter change the button stays visible even when no shops match, so another
            // region can be chosen; on an unfiltered load an empty result hides it.
            if(!selectionChanged) {
                toolbar.setTextBtnVisible(false)
            }
        } else {
            msv_check_shop_state_view.setStateContent()
            toolbar.setTextBtnVisible(true)

            hasMore = shops.hasMore()
            mShopsAdapter.setList(shops.items)
        }
        // Cleared on every full-list result, empty or not, so the flag covers only the single
        // refresh started from onActivityResult.
        if(selectionChanged){
            selectionChanged = false
        }
        mrl_check_shop_refresh.isOver()
    }

    override fun showShopWarning(msg: String, code: Int) {
        mrl_check_shop_refresh.isOver()
        msv_check_shop_state_view.errorStateCheckToken(msg, code, this)
    }

    override fun showShopTip(msg: String, code: Int) {
        // An error always hides the toolbar text button, whatever selectionChanged holds.
        toolbar.setTextBtnVisible(false)
        msv_check_shop_state_view.setErrorState(code, msg)
        mrl_check_shop_refresh.isOver()
    }

    override fun createPresenter(): CheckShopPresenter {
        return CheckShopPresenter()
    }

    private fun setupShopsList() {
        // The header takes the owner shop id, so readIntentExtras must have set shopId before this
        // runs; its click handler comes from BaseSearchActivity.
        val headerView = SearchBoxView(this, "搜索药店、店员")
        headerView.setOwnerShopId(shopId)
        headerView.setOnClickListener(BaseSearchActivity.searchClickListener())
        mShopsAdapter = ShopsListAdapter(this, ArrayList(), R.layout.adapter_company_item)
        // Adding a header makes the ListView wrap mShopsAdapter, so positions passed to
        // onItemClick count the header row.
        lv_check_shop_shops.addHeaderView(headerView)
        lv_check_shop_shops.adapter = mShopsAdapter
        lv_check_shop_shops.onItemClickListener = this
    }

    //注册选择审批人的通知
    private fun registerApproverReceiver() {
        approverReceiver = SelectApproverReceiver()

        val filter = IntentFilter()
        filter.addAction("select_approver")

        registerReceiver(approverReceiver, filter)
    }

    inner class SelectApproverReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let {
                // Only select_approver is registered, so every intent that arrives closes this
                // screen; the when only matches that action by name.
                when (intent.action) {
                    "select_approver" -> finishActivity(this@CheckShopActivity)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful replies that carry data are handled, so cancelling the filter leaves the
        // list as it was.
        if(resultCode == Activity.RESULT_OK && data != null){
            when(requestCode){
                // Each missing id reads as -1; for example, a reply holding only province 5 gives
                // setRegion(5, -1, -1) before the refresh.
                placeFilterRequestCode -> {
                    //筛选条件
                    val provinceId = data.getIntExtra(provinceKey, -1)
                    val cityId = data.getIntExtra(cityKey, -1)
                    val areaId = data.getIntExtra(areaKey, -1)
                    selectionChanged = true
                    // The region is set before refresh so that the reload uses the new filter.
                    presenter.setRegion(provinceId, cityId, areaId)
                    presenter.refresh()
                }
            }
        }
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_vtb_textbtn -> {
                startActivityForResult(Intent(this, PlaceFilterActivity::class.java), placeFilterRequestCode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        approverReceiver?.let {
            // Skips unregistering if registerApproverReceiver never ran.
            unregisterReceiver(approverReceiver)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        //药店点击
        val selectedShop = parent.adapter.getItem(position) as ShopEntity
        val params = Bundle()
        // The keys come from CheckContactsActivity's getters, so they match what its
        // readIntentExtras reads; the shop's id is sent as the department id.
        params.putInt(CheckContactsActivity.getDepartmentIdKey(), selectedShop.id)
        params.putString(CheckContactsActivity.getDepartmentNameKey(), selectedShop.name)
        // Forwards this screen's own owner shop id, not the tapped shop's.
        params.putInt(CheckContactsActivity.getOwnerShopIdKey(), shopId)
        openActivity(params, CheckContactsActivity::class.java)
    }

    companion object {
        /**
         * Key for this activity's own extras; callers must fill it through getOwnerShopIdKey so
         * the names match.
         */
        private var ownerShopIdKey = "owneShopId"

        /**
         * Extra names for the region ids that onActivityResult reads, exposed through the getters
         * below.
         */
        private var provinceKey = "province"
        private var cityKey = "city"
        private var areaKey = "area"

        fun getAreaKey(): String {
            return areaKey
        }

        fun getCityKey(): String {
            return cityKey
        }

        fun getOwnerShopIdKey(): String {
            return ownerShopIdKey
        }

        fun getProvinceKey(): String {
            return provinceKey
        }
    }


}
