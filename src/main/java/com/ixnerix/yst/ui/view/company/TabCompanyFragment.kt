package com.ixnerix.yst.ui.view.company

import android.view.View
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
import com.ixnerix.yst.ui.view.company.studymap.StudyMapListActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.fragment_tab_company.*

/**
 * 企业 tab：企业名称、企业应用（菜单）、门店列表，未读数显示在 tab 上
 */
class TabCompanyFragment : BaseViewStateFragment<TabCompanyView, TabCompanyPresenter>(), TabCompanyView, MultiStateView.OnRetryClick {

    private val appsAdapter = HomeLessonCategoryAdapter()
    private val shops = ArrayList<ShopEntity>()
    private var shopsAdapter: ShopsListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_tab_company

    override fun createPresenter(): TabCompanyPresenter = TabCompanyPresenter()

    override fun initParams() {}

    override fun initView(view: View) {}

    override fun initData() {
        appsAdapter.context = activity!!
        appsAdapter.items = ArrayList()
        rv_tab_company_apps.layoutManager = GridLayoutManager(activity, 4)
        rv_tab_company_apps.adapter = appsAdapter
        shopsAdapter = ShopsListAdapter(activity!!, shops, R.layout.adapter_company_item)
        lv_tab_company_shops.adapter = shopsAdapter
        msv_tab_company.setRetryOnClick(this)
        refresh()
    }

    fun refresh() {
        if (!UserMannager.getInstance().isLoggedIn) return
        msv_tab_company.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadIntroduce()
        presenter.loadManageList()
    }

    override fun onRetry() {
        refresh()
    }

    override fun showIntroduce(introduce: CompanyIntroduceEntity?) {
        msv_tab_company.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        if (introduce == null) return
        introduce.applist?.let {
            appsAdapter.items = it.items
            appsAdapter.notifyDataSetChanged()
        }
        showCompanyInfo(introduce.info)
    }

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

    override fun showShops(shops: List<ShopEntity>?) {
        this.shops.clear()
        shops?.let { this.shops.addAll(it) }
        shopsAdapter?.notifyDataSetChanged()
    }

    override fun showStudyMap(studyMap: CheckUserStudyMapEntity, type: Int) {
        if (studyMap.exist == 1) {
            openActivity(StudyMapListActivity::class.java)
        } else {
            showToast("暂无学习地图")
        }
    }

    override fun showNotice(message: String, code: Int) {
        msv_tab_company.setErrorState(code, message)
        activity?.requestErrorCheckToken(code, message)
    }

    override fun showTip(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showWarning(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showPrompt(message: String, code: Int) {}

    override fun showAlert(message: String, code: Int) {
        activity?.showToast(message)
    }

    override fun showInfo(message: String, code: Int) {
        activity?.showToast(message)
    }

    companion object {
        private const val shopKey = "shop"
        private const val positionKey = "position"

        @JvmStatic
        fun getShopKey() = shopKey

        @JvmStatic
        fun getPositionKey() = positionKey
    }
}
