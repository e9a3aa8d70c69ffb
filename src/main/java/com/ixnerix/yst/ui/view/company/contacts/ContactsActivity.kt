/*
 * Shows the contact list of one shop, with a header for company details and an unread count,
 * backed by ContactsPresenter. initView wires the retry, refresh and load-more handlers, then asks
 * the presenter for the count and the first page. Results come back through appendContacts for the
 * first page and showContactsItems for later pages; failures come back through the alert, warning
 * and notice callbacks. hasMore is set from each returned page and decides whether pull-up asks
 * for another page. A broadcast receiver is registered in initView and removed in onDestroy; after
 * an add or delete it sets loading, so onResume refreshes the list.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.contacts.ContactsView
import com.ixnerix.yst.ui.presenter.company.contacts.ContactsPresenter
import com.ixnerix.yst.ui.view.company.apply.WithoutBelongManageActivity
import com.ixnerix.yst.utils.FilterDialogUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MessageNumView
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.RoundImageView

import kotlinx.android.synthetic.main.activity_contacts.*

import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class ContactsActivity : BaseViewStateActivity<ContactsView, ContactsPresenter>(),
        ContactsView,
        View.OnClickListener {


    /**
     * Bundle keys read by readIntentExtras: the shop id goes in as an Int, and the shop name and
     * title go in as Strings.
     */
    companion object {
        val shopIdKey = "shopId"
        val shopNameKey = "shopName"
        val titleKey = "title"
    }

    /**
     * Whether the last returned page said more exist; pull-up requests another page only while
     * this is true.
     */
    private var hasMore: Boolean = false
    /**
     * Set by the receiver after an add or delete. While it is true, onResume refreshes and a
     * failed load shows a toast instead of the error state.
     */
    private var loading: Boolean = false
    private var operateReceiver: OperateContactsReceiver? = null
    /**
     * Holds -1 when the intent carries no shop id.
     */
    var shopId = 0
        private set
    private lateinit var currentShopName: String
    private lateinit var companyAvatarView: RoundImageView
    private lateinit var companyNameView: TextView
    private lateinit var shopNameView: TextView
    private lateinit var unCountView: MessageNumView
    private lateinit var unCountLayout: LinearLayout
    /**
     * Copied from GlobalConstant.isDefaultShopDetail. Besides being passed to the list, it decides
     * in updateCompanyInfo whether the add button and unread row appear.
     */
    private var needContactDetail = true


    /**
     * Reads shopId and needContactDetail, so readIntentExtras must have filled them first.
     * initHeaderView must run here before onResume reads unCountLayout, which is lateinit.
     */
    override fun initView() {
        presenter.setDepartmentId(shopId)
        registerOperateReceiver()

        setViewClick(this, this, iv_vtb_imgbtn2)
        msv_contacts_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                setStateLoading(msv_contacts_state)
                presenter.reloadFirstPage()
            }
        })

        initHeaderView()

        //刷新监听
        mrl_contacts_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns pull-up back on, since the no-more branch below switches it off.
                mrl_contacts_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    // With no pages left, ends the animation and disables pull-up until the next
                    // pull-down refresh.
                    showToastResId(R.string.no_more)
                    mrl_contacts_refresh.isOver()

                    mrl_contacts_refresh.setLoadMore(false)
                }
            }
        })

        lv_contacts_contacts.setIsNeedContactDetail(needContactDetail)
        lv_contacts_contacts.setCurrentShopId(shopId)

        presenter.loadUnCount()
        presenter.reloadFirstPage()
    }


    override fun readIntentExtras() {
        intent.apply {
            // A missing id falls back to -1 and a missing name to an empty string. A null or empty
            // title leaves the toolbar title unchanged.
            extras.apply {
                shopId = getInt(shopIdKey, -1)
                currentShopName = getString(shopNameKey, "")
                getString(titleKey)?.let {
                    if (it.isNotEmpty()) {
                        toolbar.setTitleText(it)
                    }
                }
            }
        }
        needContactDetail = GlobalConstant.isDefaultShopDetail
    }

    /**
     * Stops the refresh animation, then passes the message and code to errorStateCheckToken for
     * the state view.
     */
    override fun showContactsAlert(msg: String, code: Int) {
        mrl_contacts_refresh.isOver()
        errorStateCheckToken(msv_contacts_state, msg, code, this)
    }

    private fun initHeaderView() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_header_contacts, null)
        companyAvatarView = headerView.findViewById(R.id.riv_vhc_avatar)
        companyNameView = headerView.findViewById(R.id.tv_vhc_company)
        shopNameView = headerView.findViewById(R.id.tv_vhc_shop)
        unCountView = headerView.findViewById(R.id.iv_topic_message)
        unCountLayout = headerView.findViewById(R.id.llt_vhc_new)


        // Opens CheckShopActivity with the current shopId.
        headerView.findViewById<LinearLayout>(R.id.llt_vhc_company)!!.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(CheckShopActivity.getOwnerShopIdKey(), shopId)
            openActivity(bundle, CheckShopActivity::class.java)
        }
        unCountLayout.setOnClickListener {
            val bundle = Bundle()
            // Stays 0 when no member or company info is stored.
            var departmentId = 0
            UserMannager.getInstance().loadMember()?.companyinfo?.run {
                departmentId = department_id
            }
            bundle.putInt(WithoutBelongManageActivity.departmentIdKey, departmentId)
            openActivity(bundle, WithoutBelongManageActivity::class.java)
        }
        lv_contacts_contacts.addHeaders(null, headerView)

    }

    override fun showContactsItems(data: FlowDataEntity<ContactsEntity>) {
        mrl_contacts_refresh.isOver()

        // A later page only appends items; the first page replaces the list in appendContacts.
        hasMore = data.hasMore()
        lv_contacts_contacts.appendContacts(data.items)

    }

    private fun registerOperateReceiver() {
        operateReceiver = OperateContactsReceiver()
        val intentFilter = IntentFilter()
        intentFilter.apply {
            addAction("add_contacts_sucess")
            addAction("delete_contacts_sucess")
            addAction("select_approver")
        }
        registerReceiver(operateReceiver, intentFilter)
    }

    /**
     * Hides the badge when the number is 0; for 3, the badge becomes visible and shows 3.
     */
    override fun removeContact(number: Int) {
        if (number == 0) {
            gone(unCountView)
        } else {
            visible(unCountView)
            unCountView.setMessageNum(number)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registerOperateReceiver created a receiver.
        operateReceiver?.apply {
            unregisterReceiver(operateReceiver)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_vtb_imgbtn2 -> {
                // Position 0 opens DirectAddContactsActivity. Position 1 opens
                // AddressBookActivityKt and passes the contacts already listed under the key
                // shopContacts.
                val filterDialog = FilterDialogUtil.createFilterDialog(this, arrayListOf("直接添加", "手机通讯录"))
                FilterDialogUtil.setItemClickListener(filterDialog, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                        when (position) {
                            0 -> openActivity(DirectAddContactsActivity::class.java)
                            1 -> {
                                val bundle = Bundle()
                                bundle.putSerializable("shopContacts", lv_contacts_contacts.lst as ArrayList<ContactsEntity>)
                                openActivity(bundle, AddressBookActivityKt::class.java)
                            }
                            else -> {
                            }
                        }
                        filterDialog.dismiss()
                    }
                })
            }
            else -> {

            }
        }
    }

    /**
     * Company info comes from UserMannager; when it is null, the header is left unchanged.
     */
    private fun updateCompanyInfo() {
        val companyInfo = UserMannager.getInstance().companyInfo
        companyInfo?.run {
            // The add icon and unread row appear only for a user manager with needContactDetail
            // set. onResume reloads the count only while that row is shown.
            if (isUserManager && needContactDetail) {
                toolbar.setSecImgBtnIcon(ContextCompat.getDrawable(this@ContactsActivity, R.mipmap.btn_add_contacts)!!)
                visible(unCountLayout)
            } else {
                gone(unCountLayout)
            }
            companyNameView.text = company_name
            company_logo?.let {
                if (it.isNotEmpty()) {
                    companyAvatarView.loadImage(it, R.mipmap.icon_company_default)
                }
            }
            shopNameView.text = currentShopName
        }
    }

    /**
     * Handles the first page and clears loading, so onResume stops refreshing. An empty list shows
     * the empty state and leaves hasMore at its old value. Otherwise the content state is shown,
     * the header is filled and the list is replaced.
     */
    override fun appendContacts(data: FlowDataEntity<ContactsEntity>) {
        mrl_contacts_refresh.isOver()
        loading = false

        if (ListUtils.isEmpty(data.items)) {
            setStateEmpty(msv_contacts_state)
        } else {
            setStateContent(msv_contacts_state)

            this.runOnUiThread {
                updateCompanyInfo()
            }


            lv_contacts_contacts.setContactsList(data.items)

            hasMore = data.hasMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is reloaded only when updateCompanyInfo has made the unread row visible.
        if (unCountLayout.isVisible())
            presenter.loadUnCount()
        gone(pgbar_contacts_add)
        // A refresh runs here after an add or delete broadcast. The flag stays set until
        // appendContacts clears it.
        if (loading) {
            presenter.refresh()
        }
    }

    override fun showContactsWarning(msg: String, code: Int) {
        requestErrorCheckToken(this, code, msg)
    }

    override fun createPresenter(): ContactsPresenter {
        return ContactsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contacts
    }

    /**
     * Handles the three actions registered in registerOperateReceiver.
     */
    inner class OperateContactsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // select_approver closes this screen. Add and delete only set loading, so the refresh
            // waits for onResume.
            when (intent.action) {
                null -> {
                }
                "select_approver" -> {
                    finishActivity(this@ContactsActivity)
                }
                else ->
                    loading = true
            }
        }
    }

    /**
     * While a refresh after an add or delete is running, a failure only shows a toast and keeps
     * the current list. Otherwise the state view shows the error and the toolbar's right menu is
     * hidden.
     */
    override fun showContactsNotice(msg: String, code: Int) {
        if (loading) {
            showToast(this, "更新联系人列表失败")
        } else {
            msv_contacts_state.setErrorState(code, msg)
            toolbar.hideRightMenu()
        }
        mrl_contacts_refresh.isOver()
    }


}
