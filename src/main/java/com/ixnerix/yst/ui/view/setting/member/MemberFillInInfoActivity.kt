/*
 * Loads the member's extended info once in initData to prefill the form, then posts every field
 * back to ApiConfig.api_Member. The same endpoint is used both times: a GET with
 * "get_extend_info:1" and a POST with "submit_extend_info:1". A successful submit closes the
 * screen, and failures are passed to requestErrorCheckToken.
 */
package com.ixnerix.yst.ui.view.setting.member

import android.text.TextUtils
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.GetExtendInfoResponseEntity
import com.ixnerix.yst.entity.Info
import com.ixnerix.yst.extension.requestErrorCheckToken
import kotlinx.android.synthetic.main.activity_member_fill_in_info.*

/**
 * 新用户资料填写（首页检查 need_submit 为 1 时打开）：姓名、性别、手机、企业、职位、地区
 */
class MemberFillInInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_member_fill_in_info

    override fun initView() {
        toolbar?.setTitleText(getString(R.string.txt_member_fill_in_info))
        btn_member_info_submit.setOnClickListener { submit() }
    }

    override fun initData() {
        val map = HashMap<String, Any>()
        map["modules"] = "get_extend_info:1"
        Lemon.newGet()
                .url(ApiConfig.api_Member)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<GetExtendInfoResponseEntity> {
                    override fun onSuccess(entity: GetExtendInfoResponseEntity) {
                        // A null info leaves every field empty, so the user fills the form in from
                        // scratch.
                        showInfo(entity.get_extend_info.info)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        requestErrorCheckToken(errorCode, message)
                    }
                })
    }

    private fun showInfo(info: Info?) {
        if (info == null) return
        et_member_info_name.setText(info.Name)
        et_member_info_mobile.setText(info.Mobile)
        et_member_info_company.setText(info.CompanyName)
        et_member_info_job.setText(info.Job)
        et_member_info_province.setText(info.Province)
        et_member_info_city.setText(info.City)
        et_member_info_area.setText(info.Area)
        // Only Sex 2 checks the female button; any other value, such as 0 or 1, checks male.
        // Submit maps the choice back as female 2 and otherwise 1, so a loaded 0 is sent as 1.
        rb_member_info_female.isChecked = info.Sex == 2
        rb_member_info_male.isChecked = info.Sex != 2
    }

    private fun submit() {
        val name = et_member_info_name.text.toString().trim()
        val mobile = et_member_info_mobile.text.toString().trim()
        // Only name and mobile are required, and the mobile format is not checked here. The other
        // fields may be sent as empty strings.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            showToastResId(R.string.txt_member_fill_in_required)
            return
        }
        val map = HashMap<String, Any>()
        // The parameter keys match the capitalised field names of Info, so the loaded and
        // submitted data line up, and every text value is trimmed.
        map["modules"] = "submit_extend_info:1"
        map["Name"] = name
        map["Mobile"] = mobile
        map["Sex"] = if (rb_member_info_female.isChecked) 2 else 1
        map["CompanyName"] = et_member_info_company.text.toString().trim()
        map["Job"] = et_member_info_job.text.toString().trim()
        map["Province"] = et_member_info_province.text.toString().trim()
        map["City"] = et_member_info_city.text.toString().trim()
        map["Area"] = et_member_info_area.text.toString().trim()
        Lemon.newPost()
                .url(ApiConfig.api_Member)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onSuccess() {
                        finishActivity(this@MemberFillInInfoActivity)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        showToast(message)
                        // The failure message is shown as a toast and also passed to the token
                        // check.
                        requestErrorCheckToken(errorCode, message)
                    }
                })
    }
}
