/*
 * Inflates activity_upload_idcard; initData calls initUpload, and initUpload, initView and
 * onActivityResult all have empty bodies.
 */
package com.ixnerix.yst.ui.view.setting.more

import android.content.Intent
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity

/**
 * 描述：上传身份证信息
 */
class UploadIDCardActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_upload_idcard
    override fun initView() {

    }

    override fun initData() {
        initUpload()

    }

    private fun initUpload() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }


}
