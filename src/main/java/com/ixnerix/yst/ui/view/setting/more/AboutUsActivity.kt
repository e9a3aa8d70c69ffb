/*
 * Reads the app label and version name from the package manager at run time, so the screen follows
 * the installed build with no extra strings.
 */
package com.ixnerix.yst.ui.view.setting.more

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们
 * Shows the app name and the installed version.
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initView() {
        tv_about_name.text = applicationInfo.loadLabel(packageManager)
        // For example, version name "2.3.1" is shown as "V2.3.1".
        tv_about_version.text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("关于我们")
    }
}
