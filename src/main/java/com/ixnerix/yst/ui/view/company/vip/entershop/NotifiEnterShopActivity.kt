/*
 * Shows an in-store arrival notice for one visitor, read as a Serializable NotifiEnterShopInfo
 * from the intent, together with an optional type string. The data-binding object receives the
 * info and this activity as its click handler. The sex, age and name rows are then filled
 * directly, and for typeNew the VIP block is hidden. onClick sends new visitors to
 * CustomerBindingActivity with the same extras, and all others to VipDetailInfoActivity with the
 * visitor's name and id.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseBindingActivity
import com.ixnerix.yst.constant.VipConfig
import com.ixnerix.yst.databinding.EnterShopNoti
import com.ixnerix.yst.entity.company.vip.NotifiEnterShopInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.helper.Clicker
import kotlinx.android.synthetic.main.activity_notifi_enter_shop.*

class NotifiEnterShopActivity : BaseBindingActivity<EnterShopNoti>(),Clicker{
    companion object {
        /**
         * Callers put the visitor info and the type under these keys, and readIntentExtras reads
         * them back.
         */
        private val enterShopInfoKey = "enter_shop_info"
        private val typeKey = "enter_shop_type"

        fun getEnterShopInfoKey() = enterShopInfoKey
        fun getTypeKey() = typeKey
    }

    override fun getLayoutId(): Int = R.layout.activity_notifi_enter_shop
    // Assigned in readIntentExtras. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var notifyInfo : NotifiEnterShopInfo
    // Compared with VipConfig.typeNew in initView and in onClick to choose both the layout and the
    // destination.
    var type :String = "new"
    override fun initView() {
        binding.apply {
            setClicker(this@NotifiEnterShopActivity)
            setEnterShopInfo(notifyInfo)
        }
        // A sex value of 0 shows 女 and any other value shows 男.
        iv_nofi_sex.setContent(getString(R.string.txt_sex), if (notifyInfo.sex == 0) "女" else "男",R.color.color_aaaaaa,R.color.color_222222)
        iv_nofi_age.setContent(getString(R.string.txt_age), notifyInfo.age.toString(),R.color.color_aaaaaa,R.color.color_222222)
        iv_nofi_name.setContent(getString(R.string.txt_name), notifyInfo.name,R.color.color_aaaaaa,R.color.color_222222)

        // For a new visitor (typeNew), the VIP attribute block is hidden and the labels are
        // replaced.
        if (type == VipConfig.typeNew){
            linear_vip_attri.gone()
            iv_nofi_name.contentText.text = "新顾客"
            txt_noti_detailo.text = "查看新客详情"
        }
    }

    override fun readIntentExtras() {
        notifyInfo = intent.getSerializableExtra(getEnterShopInfoKey()) as NotifiEnterShopInfo
        // A missing type extra keeps the current value "new". The hard cast above requires the
        // info extra to be present and of this type.
        type = intent.getStringExtra(getTypeKey()) ?: type
    }
    override fun onClick(v: View?) {
        if (type == VipConfig.typeNew){
            // The visitor's flow item came with this screen's extras, under CustomerBindingActivity's key.
            startActivity(Intent(this, CustomerBindingActivity::class.java).putExtras(intent))
        }else{
            val data = Bundle()
            data.putString( VipDetailInfoActivity.getVipNameKey(), notifyInfo.name)
            // The numeric id is passed on as a string.
            data.putString(VipDetailInfoActivity.getVipIdKey(), notifyInfo.id.toString())
            // This local intent shadows the activity's own intent property inside this branch.
            val intent = Intent(this, VipDetailInfoActivity::class.java)
            intent.putExtras(data)
            startActivity(intent)
        }
    }
}
