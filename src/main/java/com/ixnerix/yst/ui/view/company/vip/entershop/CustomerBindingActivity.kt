/*
 * Binds a visitor's flow item to a customer, identified either by mobile number or by VIP number.
 * readIntentExtras takes the flow item from the extras, and initView shows its thumbnail only when
 * it is present. The bind button checks the entered text for the current mode and then posts it,
 * together with the item's crowdId. On success it posts EBBindNewShopper(true) on the EventBus and
 * closes. On failure it shows the server message or a default text.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.CustomerFlowItem
import com.ixnerix.yst.entity.eventbus.EBBindNewShopper
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isMobile
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.kotlinUtils.toast
import kotlinx.android.synthetic.main.activity_customer_binding.*
import org.greenrobot.eventbus.EventBus
import yst.vodjk.library.utils.glide.GlideLoader

class CustomerBindingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_customer_binding
    private var flowItem: CustomerFlowItem? = null
    /**
     * True means the input is a mobile number and false a VIP number. txt_check toggles it, and
     * bindCustomer uses it to choose the request key.
     */
    private var mobileMode = true

    companion object {
        /**
         * Extra key for the Serializable CustomerFlowItem. Other screens reach it through getKey.
         */
        private const val detailKey = "detail_key"
        fun getKey() = detailKey
    }

    override fun initView() {
        flowItem?.run {
            GlideLoader.loadImage(this@CustomerBindingActivity, iv_binding_header, this.thumb, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail)
        }
        btn_binding.setOnClickListener {
            if (mobileMode) {
                if (et_binding_customer_info.text.toString().isMobile()) {
                    bindCustomer()
                } else {
                    showToastResId(R.string.txt_input_iphone)
                }
            } else {
                // VIP numbers are only checked for being non-empty, whereas mobile numbers must
                // pass isMobile.
                if (et_binding_customer_info.text.toString().isNullOrEmpty()) {
                    showToastResId(R.string.txt_input_vip_num)
                } else {
                    bindCustomer()
                }
            }
        }
        txt_check.setOnClickListener {
            if (mobileMode) {
                // Each toggle swaps the hint and the label, so the input prompts for the new mode
                // and the label offers the other one.
                mobileMode = false
                et_binding_customer_info.hint = getString(R.string.txt_input_vip_num)
                txt_check.text = getString(R.string.txt_chect_phone_num)
            } else {
                mobileMode = true
                et_binding_customer_info.hint = getString(R.string.txt_input_iphone)
                txt_check.text = getString(R.string.txt_chect_vip_num)
            }
        }
    }

    override fun readIntentExtras() {
        intent.extras?.apply {
            flowItem = getSerializable(detailKey) as? CustomerFlowItem
        }
    }

    private fun bindCustomer() {
        binding_progress.visible()
        val map = HashMap<String, Any>()
        // Without a flow item, crowdId falls back to the string "0".
        map["crowdId"] = flowItem?.crowdId ?: "0"
        if (mobileMode) {
            map["mobile"] = et_binding_customer_info.text.toString()
        } else {
            map["vipNum"] = et_binding_customer_info.text.toString()
        }
        map["modules"] = "bind:1"
        val rb = Lemon.newPost()
        rb.url(ApiConfig.api_Customer)
        rb.params(map)
        rb.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                // The progress view is hidden on both the success and the failure path, so it
                // never stays on after a response.
                binding_progress.gone()
                // EnterShopperActivity subscribes to this event and refreshes its pages when it
                // arrives.
                EventBus.getDefault().post(EBBindNewShopper(true))
                finishActivity(this@CustomerBindingActivity)
            }

            override fun onFailure(code: Int, msg: String) {
                binding_progress.gone()
                // An empty message falls back to the txt_bind_fail string.
                toast(if (msg.isNullOrEmpty()) getString(R.string.txt_bind_fail) else msg.toString())
            }
        })
    }
}
