/*
 * Reads the cached StartEntity under "xml_yst_start" once in readIntentExtras, so initView can
 * fill the two offer rows and hide any row whose info is missing. Tapping a row calls select,
 * which records the type, marks that row and swaps the image. The pay button orders whatever
 * selectedType holds at that moment. Subclasses change the starting choice and the title by
 * overriding selectedType and getTitleText.
 */
package com.ixnerix.yst.ui.view.setting.member

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.entity.start.Launch
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import com.ixnerix.yst.utils.GsonUtil
import com.ixnerix.yst.utils.kotlinUtils.toast
import kotlinx.android.synthetic.main.activity_member_pay.*
import org.json.JSONArray
import org.json.JSONObject
import yst.ixnerix.library.utils.DataStoreUtil

/**
 * 开通会员
 * Offers VIP and SVIP from the cached start data (launch.vipinfo / svipinfo). Paying creates an
 * order (order shopping:1) and hands it to BuyLessonActivity, which does the payment and checks the
 * pay status with the server; nothing here grants membership. The position extra is the privilege
 * tile tapped in PayedVipActivity, whose description is shown.
 */
open class MemberPayActivity : BaseActivity() {

    /** "vip" or "svip": the goods type the pay button orders. */
    protected open var selectedType = "vip"
    /**
     * -1 means no tile was tapped. Any value outside the description array hides the privilege
     * text.
     */
    private var position = -1
    private var launch: Launch? = null

    override fun getLayoutId() = R.layout.activity_member_pay

    override fun readIntentExtras() {
        position = intent.extras?.getInt(positionKey, -1) ?: -1
        // If nothing is cached or the cached object is not a StartEntity, launch stays null. Both
        // rows are then hidden, and paying shows the create-order error.
        launch = (DataStoreUtil.getInstance(this).getloadDataFromLocate("xml_yst_start") as? StartEntity)?.launch
    }

    override fun initView() {
        showInfo(launch?.vipinfo, tv_mpay_vip_name, tv_mpay_vip_price)
        showInfo(launch?.svipinfo, tv_mpay_svip_name, tv_mpay_svip_price)
        llt_mpay_vip.setOnClickListener { select("vip") }
        llt_mpay_svip.setOnClickListener { select("svip") }
        if (launch?.vipinfo == null) llt_mpay_vip.gone()
        if (launch?.svipinfo == null) llt_mpay_svip.gone()
        val des = resources.getStringArray(R.array.vip_adpter_des)
        // With a five-entry array, for example, position 3 shows des[3], while -1 or 5 hides the
        // text.
        if (position in des.indices) {
            tv_mpay_privilege.text = des[position]
            tv_mpay_privilege.visible()
        } else {
            tv_mpay_privilege.gone()
        }
        // Applies the starting type so the right row is marked before any tap; in
        // UpdateVipActivity this is svip.
        select(selectedType)
        btn_mpay_pay.setOnClickListener { requestVipOrder(selectedType) }
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText(getTitleText())
    }

    protected open fun getTitleText() = "开通会员"

    private fun showInfo(info: Launch.VipInfo?, name: android.widget.TextView, price: android.widget.TextView) {
        if (info == null) return
        name.text = info.name
        // The price is shown as the server gives it, behind a yen sign, for example "￥198".
        price.text = "￥" + info.price
    }

    private fun select(type: String) {
        selectedType = type
        llt_mpay_vip.isSelected = type == "vip"
        llt_mpay_svip.isSelected = type == "svip"
        val info = if (type == "svip") launch?.svipinfo else launch?.vipinfo
        // An empty or missing image keeps the picture that was shown before.
        if (info != null && !TextUtils.isEmpty(info.image)) {
            iv_mpay_image.setImageURI(info.image)
        }
    }

    private fun requestVipOrder(type: String) {
        val info = if (type == "svip") launch?.svipinfo else launch?.vipinfo
        if (info == null) {
            toast(getString(R.string.txt_error_creat))
            return
        }
        // The goods list holds one entry with id 0, for example [{"type":"svip","id":0}], turned
        // into a string for the form parameter.
        val goods = JSONArray().put(JSONObject().put("type", type).put("id", 0))
        val params = hashMapOf<String, Any>("modules" to "shopping:1", "goods" to GsonUtil.jsonArrayToString(goods))
        Lemon.newPost().also {
            it.url(ApiConfig.API_ORDER)
            it.params(params)
        }.build()
            .execute(object : OnRequestObjectListener<BuyGoodsEntity> {
                override fun onFailure(errorCode: Int, message: String) {
                    toast(getString(R.string.txt_error_creat))
                }

                override fun onSuccess(entity: BuyGoodsEntity?) {
                    // A null entity does nothing and shows no message.
                    if (entity == null) return
                    val b = Bundle()
                    b.putSerializable(BuyLessonActivity.getGoodsKey(), entity)
                    // The created order reaches BuyLessonActivity as a Serializable extra under
                    // that activity's goods key.
                    startActivity(Intent(this@MemberPayActivity, BuyLessonActivity::class.java).putExtras(b))
                }
            })
    }

    companion object {
        private const val positionKey = "position"

        @JvmStatic
        fun getPositionKey() = positionKey
    }
}
