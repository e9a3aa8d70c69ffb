package com.ixnerix.yst.ui.view.setting.accountinfo

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.member.ViplimitsInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.ui.view.setting.member.MemberPayActivity
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity
import com.ixnerix.yst.utils.GsonUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.toast
import kotlinx.android.synthetic.main.activity_payed_vip.*
import org.json.JSONArray
import org.json.JSONObject
import yst.ixnerix.library.utils.DataStoreUtil
/**
 * Shows the member's name and avatar, a grid of VIP privileges, and a button that creates a VIP
 * order and opens BuyLessonActivity with the result.
 */
class PayedVipActivity : BaseActivity() {
    private var adapter: BaseQuickAdapter<ViplimitsInfo, BaseViewHolder>? = null

    private var vipLimits: MutableList<ViplimitsInfo> = ArrayList()
    /**
     * The icons are paired by index with R.array.vip_adpter_des. That string array must not have
     * more entries than this list, or icons.get throws.
     */
    private val icons = listOf(R.mipmap.icon_rumen, R.mipmap.icon_ts, R.mipmap.icon_jp, R.mipmap.icon_celue,R.mipmap.icon_ggzs)

    private var startEntity: StartEntity? = null
    private var endTime = ""

    override fun initView() {
        val member = UserMannager.getInstance()?.loadMember()
        if(null != member) {
            tv_username.setText(member.name)
            riv_user_avatar.loadImage(member.avatar)
        }


        adapter = object : BaseQuickAdapter<ViplimitsInfo, BaseViewHolder>(R.layout.adapter_vip_limit, vipLimits) {
            override fun convert(helper: BaseViewHolder, item: ViplimitsInfo?) {
                if (item != null) {
                    helper.setText(R.id.tv_vip_limits_des, item.des)
                    val imageView: ImageView = helper.getView(R.id.iv_vip_limits)
                    imageView.setImageResource(item.iconID)
                }
            }

        }
        adapter?.let { it.bindToRecyclerView(gv_vip_limits)
            it.setContext(this)
            it.setupGridLayout(3)
        }
        gv_vip_limits.adapter = adapter

        adapter?.setOnItemClickListener(onItemClickListener)

        iv_payfor_vip.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                requestVipOrder()
            }
        })

        // The end-time label is shown only when a non-empty time was read from the extras.
        if (!TextUtils.isEmpty(endTime)) {
            tv_end_time.setText("有效期至:" + endTime)
        }
    }

    override fun readIntentExtras() {
        // Callers pass the end time under getTimeKey().
        endTime = intent.extras!!.getString(timeKey) ?: ""

        // The safe cast leaves startEntity null when nothing is cached or the cached object is not
        // a StartEntity. In that case onSuccess never navigates.
        startEntity = DataStoreUtil.getInstance(this).getloadDataFromLocate("xml_yst_start") as? StartEntity
        val strArrDes = resources.getStringArray(R.array.vip_adpter_des)
        // The counter keeps each description matched to its icon: the third description gets
        // icons[2].
        var i = 0
        strArrDes.forEach{
            vipLimits.add(ViplimitsInfo(icons.get(i),it))
            i++
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_payed_vip

    companion object {

        private var timeKey = "time"
        fun getTimeKey(): String {
            return timeKey
        }

    }


    /**
     * The tapped position is passed to MemberPayActivity under its position key.
     */
    private var onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            val b = Bundle()
            b.putInt(MemberPayActivity.getPositionKey(), position)
            val intent = Intent(this@PayedVipActivity, MemberPayActivity::class.java)
            intent.putExtras(b)
            this@PayedVipActivity.startActivity(intent)
        }

    }


    fun requestVipOrder() {
        val params = hashMapOf<String, Any>(
                "modules" to "shopping:1",
                "goods" to buildVipGoodsJson(0))
        Lemon.newPost().also {
            it.url(ApiConfig.API_ORDER)
            it.params(params)
        }.build()
            .execute(object : OnRequestObjectListener<BuyGoodsEntity> {
                override fun onFailure(errorCode: Int, message: String) {
                    this@PayedVipActivity.toast(this@PayedVipActivity.getString(R.string.txt_error_creat))
                }

                override fun onSuccess(entity: BuyGoodsEntity?) {
                    // A null entity is dropped with no message to the user.
                    if(null == entity) return
                    // Navigation happens only when the cached start data has launch.vipinfo.
                    // Otherwise a successful order shows nothing.
                    startEntity?.let {
                        it.launch?.let{
                            if(it.vipinfo != null){
                                val b = Bundle()
                                b.putSerializable(BuyLessonActivity.getGoodsKey(), entity)
                                val intent = Intent(this@PayedVipActivity, BuyLessonActivity::class.java)
                                intent.putExtras(b)
                                this@PayedVipActivity.startActivity(intent)

                            }
                        }

                    }

                }
            })
    }
    /**
     * Wraps one {type: "vip", id} object in an array and serializes it through GsonUtil.
     * requestVipOrder always passes id 0.
     */
    fun buildVipGoodsJson(id: Int): String {
        var json_buy = JSONObject()
        json_buy.put("type", "vip")
        json_buy.put("id", id)
        val jsonArray = JSONArray()
        jsonArray.put(json_buy)
        return GsonUtil.jsonArrayToString(jsonArray)
    }
}
