package com.ixnerix.yst.ui.view.setting.reward

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_extract_info.*

/**
 * 扣税说明
 * Opened from the tax line of the withdrawal screens; shows the withdrawal tax note.
 */
class ExtractInfoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_extract_info

    override fun initView() {
        tv_extract_info_content.text = getString(R.string.txt_koushui_info)
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("扣税说明")
    }
}
