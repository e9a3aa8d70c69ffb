/*
 * Shows the current user's company, department and job from UserMannager and lets the user leave
 * the company after confirming in a dialog. initView reads the cached CompanyInfo and closes the
 * screen with a toast when there is none. The leave request goes through the presenter, which
 * reports back through showSettingSuccess or showSettingFailure. On success every open activity is
 * finished, the user is logged out and the login screen is opened.
 */
package com.ixnerix.yst.ui.view.setting.more

import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.CompanyInfo
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.setting.CompanySettingView
import com.ixnerix.yst.ui.presenter.setting.CompanySettingPresenter
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.activity_company_setting.*
import yst.ixnerix.library.utils.AppManager

class CompanySettingActivity : BaseViewStateActivity<CompanySettingView, CompanySettingPresenter>(), CompanySettingView, View.OnClickListener {

    override fun showSettingFailure(code: Int, message: String) {
        requestErrorCheckToken(this, code, message)
    }

    override fun showSettingSuccess() {
        // Activities are finished before the login screen is opened, so the new login screen is
        // not among those closed.
        AppManager.getAppManager().finishAllActivity()
        UserMannager.getInstance().logout()
        var bundle = Bundle()
        // The login screen gets the formActivity key with this value, so the key and value must
        // match what that screen reads.
        bundle.putString("formActivity", "formOtherActivity")
        openActivity(bundle, LoginActivityKt::class.java)
    }

    override fun initData() {
    }

    /**
     * Set in initView from UserMannager; null means the user has no company, and the screen then
     * closes.
     */
    var companyInfo: CompanyInfo? = null
    override fun initView() {
        // The click listener is registered before the null check, so it is set even when the
        // screen closes at once.
        setViewClick(this, this, tv_loginout_company)
        companyInfo = UserMannager.getInstance().companyInfo
        if (companyInfo == null) {
            showToast(this, getString(R.string.belong_nothing))
            finishActivity(this)
            // Returning here keeps the fields below from being filled on a screen that is closing.
            return
        }
        // Null and empty values both become "", so a job of null or "" each shows the
        // belong_nothing text.
        val companyName = companyInfo?.company_name ?: ""
        val departmentName = companyInfo?.department_name ?: ""
        val job = companyInfo?.job ?: ""
        msiv_company_name.setInfo(if (companyName.isNotEmpty()) companyName else getString(R.string.belong_nothing))
        msiv_company_child.setInfo(if (departmentName.isNotEmpty()) departmentName else getString(R.string.belong_nothing))
        msiv_company_role.setInfo(if (job.isNotEmpty()) job else getString(R.string.belong_nothing))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_loginout_company -> {
                var msg = getString(R.string.loginout_company)
                var left = getString(R.string.btn_confirm)
                var right = getString(R.string.btn_cancle)
                // Confirm is passed as the left label and cancel as the right;
                // presenter.leaveCompany runs only from onNegative, while onConfirm and onCancel
                // start nothing more.
                AlertDisplayUtil.showAlert(this, msg, left, right, object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onNegative() {
                        presenter.leaveCompany()
                    }
                })
            }
        }

    }

    override fun createPresenter(): CompanySettingPresenter {
        return CompanySettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_setting
    }

}
