/*
 * Shows one member's purchase summary and tags, loaded by the presenter for the id read from the
 * launching intent. readIntentExtras registers with EventBus and stores the ids, then initView
 * wires clicks and starts the load. The presenter answers through showDetailVipInfo or
 * showSaveFailure, which switch the MultiStateView between content and error. Tag edits come back
 * as EBEditTagsInfo events and replace the held tag list that the tag editor is given. Unbinding
 * from the toolbar button ends in showLoadingState, which closes the screen and posts
 * EBBindNewShopper.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.databinding.VipDetail
import com.ixnerix.yst.entity.company.vip.TagsInfo
import com.ixnerix.yst.entity.company.vip.VipDetailInfo
import com.ixnerix.yst.entity.eventbus.EBBindNewShopper
import com.ixnerix.yst.entity.eventbus.EBEditTagsInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.setting.EditInfoView
import com.ixnerix.yst.ui.presenter.setting.EditInfoPresenter
import com.ixnerix.yst.ui.view.company.vip.sellanalyze.BuyDrugHistoryActivity
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.MineSettingItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import yst.ixnerix.library.utils.AppManager
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.weight.LabelsView

class VipDetailInfoActivity : BaseDataBindingActivity<EditInfoView, EditInfoPresenter, VipDetail>(), MultiStateView.OnRetryClick, Clicker,EditInfoView {
    private var crowdId = ""
    private var vipId = ""
    private var vipName = ""
    /**
     * Tags handed to the tag editor. The loaded detail appends to this list, and each tag edit
     * event replaces it outright.
     */
    private var tags = ArrayList<TagsInfo>()

    companion object {
        // Extra keys that callers use to fill the launching intent. The getters below return them,
        // and readIntentExtras reads with the same keys.
        private var crowdIdKey = "crowd_id"
        private var vipIdKey = "vip_id"
        private  var vipNameKey = "name_id"

        fun getCrowdIdKey():String{
            return crowdIdKey
        }

        fun getVipIdKey():String{
            return vipIdKey
        }

        fun getVipNameKey():String{
            return vipNameKey
        }
    }
    /**
     * Receives the unbind result. On success it finishes this activity through AppManager, then
     * posts EBBindNewShopper(true) so subscribers elsewhere can react. On failure it only shows a
     * toast.
     */
    override fun showLoadingState(success: Boolean) {
        if (success) {
            AppManager.getAppManager().finishActivity(this)
            EventBus.getDefault().post(EBBindNewShopper(true))
        } else {
            showToastResId(R.string.txt_unbind_error)
        }
    }

    override fun readIntentExtras() {
        // Registered here and unregistered in onDestroy, so tag edit events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this)
        intent.extras?.let {
            vipId = it.getString(vipIdKey)
            // A missing crowd id falls back to "". The unbind dialog and the base info screen both
            // receive this value.
            crowdId = it.getString(crowdIdKey, "")
            vipName = it.getString(vipNameKey)

        }
    }

    override fun getLayoutId() =
            R.layout.activity_enter_detail

    override fun createPresenter() = EditInfoPresenter()

    override fun initView() {
        toolbar.setTitleText(vipName)
        // The toolbar's second image button is the unbind trigger handled in onClick.
        findViewById<ImageView>(R.id.iv_vtb_imgbtn2)!!.setOnClickListener(this)
        toolbar.setSecImgBtnIcon(toolbar.resources.getDrawable(R.mipmap.btn_menu_point))
        binding.setClicker(this)
        findViewById<MultiStateView>(R.id.state_vip_info)!!.setRetryOnClick(this)
        // The first load starts here. The result arrives in showDetailVipInfo or showSaveFailure.
        presenter.loadVipInfo(vipId)
    }

    /**
     * Matches the clicked view by identity against each target view, looked up on every click. The
     * first matching branch runs, and an unmatched view does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v ==  findViewById<TextView>(R.id.tv_vip_detail_info)!!-> {
                var bundle = Bundle()
                // The base info screen needs both the member id and the crowd id, under its own
                // keys.
                bundle.putString(VipBaseInfoActivity.vipKey, vipId)
                bundle.putString(VipBaseInfoActivity.faceKey, crowdId)
                var intent = Intent(this, VipBaseInfoActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            v == findViewById<TextView>(R.id.tv_vip_buy_history)!! -> {
                var bundle = Bundle()
                bundle.putString(BuyDrugHistoryActivity.VipKey, vipId)
                var intent = Intent(this, BuyDrugHistoryActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            v ==  findViewById<MineSettingItemView>(R.id.msv_item_vip_tagedit)!!-> {
                var bundle = Bundle()
                bundle.putString(VipEditTagActivity.extraVipKey, vipId)
                // Passes the current tag list so the editor starts from the existing selection.
                // The edited tags return through EBEditTagsInfo, not as an activity result.
                bundle.putSerializable(VipEditTagActivity.extraTagsKey, tags)
                var intent = Intent(this, VipEditTagActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            v ==  findViewById<ImageView>(R.id.iv_vtb_imgbtn2)!!-> {
                // Unbinding is keyed by crowdId, not vipId. Its outcome comes back through
                // showLoadingState.
                presenter.showUnbindDialog(this, crowdId)
            }
        }
    }

    override fun showDetailVipInfo(vipDetailInfo: VipDetailInfo) {
        // Switches to content before filling views, so bound data is visible at once.
        findViewById<MultiStateView>(R.id.state_vip_info)!!.viewState = MultiStateView.VIEW_STATE_CONTENT
        bindVipDetail(vipDetailInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun updateExamItemState(tagInfo: EBEditTagsInfo) {
        // Replaces the held list rather than merging it, so the next editor launch gets exactly
        // the event's tags. An empty list hides the labels and shows the no-tags placeholder.
        tags = tagInfo.tagsInfos
        if (ListUtils.isNotEmpty(tagInfo.tagsInfos)) {
            visible(findViewById(R.id.label_view))
            gone(findViewById(R.id.tv_noseclect_tags))
            findViewById<LabelsView>(R.id.label_view)!!.setLabels(tagInfo.tagsInfos, object : LabelsView.LabelTextProvider<TagsInfo>{
                override fun getLabelText(label: TextView?, position: Int, data: TagsInfo?): CharSequence{
                    return data!!.name
                }

            })
        } else {
            gone(findViewById(R.id.label_view))
            visible(findViewById(R.id.tv_noseclect_tags))
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindVipDetail(vipDetailInfo: VipDetailInfo) {
        findViewById<MineSettingItemView>(R.id.msv_buy_verage)!!.setInfo(getString(R.string.txt_money_tag) + vipDetailInfo.meanMoney)
        findViewById<MineSettingItemView>(R.id.msv_buy_nearly)!!.setInfo(getString(R.string.txt_pay_buytime) + vipDetailInfo.buyTime)
        findViewById<MineSettingItemView>(R.id.msv_buy_acc_money)!!.setInfo(getString(R.string.txt_money_tag) + vipDetailInfo.totalMoney)
        if (ListUtils.isNotEmpty(vipDetailInfo.tags)) {
            visible(findViewById(R.id.label_view))
            gone(findViewById(R.id.tv_noseclect_tags))
            tags.addAll(vipDetailInfo.tags)
            findViewById<LabelsView>(R.id.label_view)!!.setLabels(vipDetailInfo.tags, object : LabelsView.LabelTextProvider<TagsInfo>{
                override fun getLabelText(label: TextView?, position: Int, data: TagsInfo?): CharSequence{
                    return data!!.name
                }

            })
        } else {
            gone(findViewById(R.id.label_view))
            visible(findViewById(R.id.tv_noseclect_tags))
        }
        if (ListUtils.isNotEmpty(vipDetailInfo.recently)) {
            visible(findViewById(R.id.linear_nealy))
            // Inflates one row per recent item and appends it to the container, which is not
            // cleared first. For example, count 3 with unit "pcs" shows as "3pcs".
            vipDetailInfo.recently.forEach { bean -> var inflateView = LayoutInflater.from(this).inflate(R.layout.view_nearly_buy_history, null)
                inflateView.findViewById<TextView>(R.id.tv_nearly_title)!!.text = bean.name
                inflateView.findViewById<TextView>(R.id.tv_nearly_nums)!!.text = bean.count.toString()+bean.unit
                findViewById<LinearLayout>(R.id.container_recently_buy)!!.addView(inflateView)
            }
        } else
            gone(findViewById(R.id.linear_nealy))
        if (ListUtils.isNotEmpty(vipDetailInfo.max)) {
            visible(findViewById(R.id.linear_buy_more))
            // Only the first entry of max is displayed; any further entries are ignored.
            var bean = vipDetailInfo.max[0]
            findViewById<TextView>(R.id.txt_max_name)!!.text =  bean.name
            findViewById<TextView>(R.id.txt_max_unit)!!.text = bean.count.toString() + bean.unit
        }else
            gone(findViewById(R.id.linear_buy_more))
    }

    /**
     * Shows the loading state again and repeats the same request for the stored vipId.
     */
    override fun onRetry() {
        findViewById<MultiStateView>(R.id.state_vip_info)!!.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.loadVipInfo(vipId)
    }

    /**
     * A failed load shows the error state with the status code and message. Its retry action calls
     * onRetry.
     */
    override fun showSaveFailure(statusCode: Int, msg: String) {
        findViewById<MultiStateView>(R.id.state_vip_info)!!.setErrorState(statusCode, msg)
    }

}
