/*
 * Shows the company tab: company name, the active shop with a switch entry, a news slider, a
 * study-map entry, a grid of company apps and the list of managed shops. refresh sends three
 * presenter requests, and their results come back through the show callbacks, which fill the views
 * and take the multi-state view out of loading. The shops list is shared state: showShops refills
 * it, the row click and the switch button read it, and a broadcast from the shop switch screen
 * rewrites its active flags and reloads the introduce data.
 */
package com.ixnerix.yst.ui.view.company

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.CompanyIntroduceEntity
import com.ixnerix.yst.entity.company.Info
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.entity.company.studymap.CheckUserStudyMapEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.ShopsListAdapter
import com.ixnerix.yst.ui.adapter.recycleview.HomeLessonCategoryAdapter
import com.ixnerix.yst.ui.bridge.company.TabCompanyView
import com.ixnerix.yst.ui.presenter.company.TabCompanyPresenter
import com.ixnerix.yst.ui.view.MainActivity
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity
import com.ixnerix.yst.ui.view.company.studymap.StudyMapListActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_tab_company.*

/**
 * 企业 tab：企业名称、当前门店（切换门店）、轮播资讯、学习地图入口、企业应用（菜单）、管理的门店列表，未读数显示在 tab 上
 */
class TabCompanyFragment : BaseViewStateFragment<TabCompanyView, TabCompanyPresenter>(), TabCompanyView, MultiStateView.OnRetryClick {

    // Grid of company apps; it starts with an empty list in initData, and its items are replaced
    // each time introduce data carries an applist.
    private val appsAdapter = HomeLessonCategoryAdapter()
    // Backing list for the shop list view. It is refilled in place rather than replaced, so click
    // positions and the broadcast position both index into the same rows.
    private val shops = ArrayList<ShopEntity>()
    // Null until initData builds it, so showShops only notifies it once it exists.
    private var shopsAdapter: ShopsListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_tab_company

    override fun createPresenter(): TabCompanyPresenter = TabCompanyPresenter()

    override fun initParams() {}

    override fun initView(view: View) {}

    /** SwitchShopActivity 切换成功后的广播：选中的门店及其在列表中的位置 */
    private val switchReceiver = object : BroadcastReceiver() {
        // Marks only the shop at the broadcast position as active. With three shops and position 1
        // the flags become 0,1,0, and a missing extra gives -1, which sets every flag to 0. A copy
        // is passed to showShops because showShops clears this.shops before adding the argument's
        // items, so passing the list itself would leave it empty. The introduce data is then
        // reloaded.
        override fun onReceive(context: Context, intent: Intent) {
            val position = intent.getIntExtra(positionKey, -1)
            shops.forEachIndexed { index, shop -> shop.active = if (index == position) 1 else 0 }
            showShops(ArrayList(shops))
            presenter.loadIntroduce()
        }
    }

    // Wires the views and registers the switch receiver as not exported; onDestroy unregisters it.
    // The first load starts here through refresh.
    override fun initData() {
        appsAdapter.context = activity!!
        appsAdapter.items = ArrayList()
        // Four app icons per row.
        rv_tab_company_apps.layoutManager = GridLayoutManager(activity, 4)
        rv_tab_company_apps.adapter = appsAdapter
        shopsAdapter = ShopsListAdapter(activity!!, shops, R.layout.adapter_company_item)
        lv_tab_company_shops.adapter = shopsAdapter
        // 门店行的箭头：进入该门店的通讯录
        lv_tab_company_shops.setOnItemClickListener { _, _, position, _ ->
            val bundle = Bundle()
            // The click position is used directly as the index into shops.
            bundle.putInt(ContactsActivity.shopIdKey, shops[position].id)
            bundle.putString(ContactsActivity.shopNameKey, shops[position].name)
            openActivity(bundle, ContactsActivity::class.java)
        }
        tv_tab_company_switch.setOnClickListener {
            val bundle = Bundle()
            // The switch screen receives a separate ArrayList copy of the current shops.
            bundle.putSerializable(SwitchShopActivity.shopListKey, ArrayList(shops))
            openActivity(bundle, SwitchShopActivity::class.java)
        }
        tv_tab_company_studymap.setOnClickListener { openActivity(StudyMapListActivity::class.java) }
        ContextCompat.registerReceiver(activity!!, switchReceiver, IntentFilter("switchShopSucess"), ContextCompat.RECEIVER_NOT_EXPORTED)
        msv_tab_company.setRetryOnClick(this)
        refresh()
    }

    override fun onDestroy() {
        activity?.unregisterReceiver(switchReceiver)
        super.onDestroy()
    }

    // Does nothing when no user is logged in, which leaves the state view as it was. Otherwise it
    // shows loading and fires three independent requests. It is also the retry action of the error
    // page.
    fun refresh() {
        if (!UserMannager.getInstance().isLoggedIn) return
        msv_tab_company.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadIntroduce()
        presenter.loadManageList()
        presenter.checkStudyMap(0)
    }

    override fun onRetry() {
        refresh()
    }

    // Switches to content even for a null result, so loading never sticks. The app grid changes
    // only when applist is present and keeps its earlier items otherwise. The slider is hidden
    // when it has no news, including when slider itself is null.
    override fun showIntroduce(introduce: CompanyIntroduceEntity?) {
        msv_tab_company.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        if (introduce == null) return
        introduce.applist?.let {
            appsAdapter.items = it.items
            appsAdapter.notifyDataSetChanged()
        }
        val news = introduce.slider?.items.orEmpty()
        spv_tab_company_slider.visibility = if (news.isEmpty()) View.GONE else View.VISIBLE
        spv_tab_company_slider.setSlderData(news)
        showCompanyInfo(introduce.info)
    }

    // The company name is hidden when companyinfo is absent. The unread count defaults to 0 when
    // missing and is passed on only when the host is MainActivity.
    override fun showCompanyInfo(info: Info?) {
        if (info == null) return
        val companyInfo = info.companyinfo
        if (companyInfo != null) {
            tv_tab_company_name.text = companyInfo.company_name
            tv_tab_company_name.visible()
        } else {
            tv_tab_company_name.gone()
        }
        (activity as? MainActivity)?.setCompanyMessageNum(info.unread?.num ?: 0)
    }

    // A null argument empties the list. The section header shows for one or more shops and the
    // switch row only for two or more: with one shop the header is visible and the switch is
    // hidden. The current shop name is the first active shop's name, or blank when none is active.
    override fun showShops(shops: List<ShopEntity>?) {
        this.shops.clear()
        shops?.let { this.shops.addAll(it) }
        shopsAdapter?.notifyDataSetChanged()
        tv_tab_company_shops.visibility = if (this.shops.isEmpty()) View.GONE else View.VISIBLE
        // 管理多个门店时可切换当前门店
        llt_tab_company_shop.visibility = if (this.shops.size > 1) View.VISIBLE else View.GONE
        tv_tab_company_shop.text = this.shops.firstOrNull { it.isActiveShop }?.name ?: ""
    }

    /** 有学习地图时显示入口 */
    override fun showStudyMap(studyMap: CheckUserStudyMapEntity, type: Int) {
        // The type argument is unused, and any exist value other than 1 hides the entry.
        tv_tab_company_studymap.visibility = if (studyMap.exist == 1) View.VISIBLE else View.GONE
    }

    // Load errors show the state view's error page, whose retry calls onRetry, and also go through
    // the activity's token check.
    override fun showNotice(message: String, code: Int) {
        msv_tab_company.setErrorState(code, message)
        activity?.requestErrorCheckToken(code, message)
    }

    // This and the remaining message callbacks only show a toast and ignore the code.
    override fun showTip(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showWarning(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showPrompt(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showAlert(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showInfo(message: String, code: Int) {
        activity?.showToast(message)
    }

    companion object {
        /**
         * positionKey is the extra that the switch receiver reads. The JvmStatic getters expose
         * these private constants to Java as static methods.
         */
        private const val shopKey = "shop"
        private const val positionKey = "position"

        @JvmStatic
        fun getShopKey() = shopKey

        @JvmStatic
        fun getPositionKey() = positionKey
    }
}
