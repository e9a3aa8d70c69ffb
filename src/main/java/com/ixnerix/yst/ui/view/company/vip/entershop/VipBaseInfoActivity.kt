/*
 * Shows one member's basic profile (name, sex, birthday, phone, card number) and lets the user
 * edit the name, sex and birthday. readIntentExtras captures the ids, and initView wires clicks
 * and asks the presenter to load. showBaseVipInfo then stores the result in baseInfo and fills the
 * rows. Each edit changes baseInfo in place and calls saveVipInfo. On success, showFinished
 * redraws the rows from that same object and posts an EventBus event.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseDataBindingActivity
import com.ixnerix.yst.databinding.VipBase
import com.ixnerix.yst.entity.company.vip.VipBaseInfo
import com.ixnerix.yst.entity.eventbus.EBBindNewShopper
import com.ixnerix.yst.helper.Clicker
import com.ixnerix.yst.ui.bridge.setting.EditInfoView
import com.ixnerix.yst.ui.presenter.setting.EditInfoPresenter
import com.ixnerix.yst.ui.view.company.vip.flowing.FlowInShopDetailActivity
import com.ixnerix.yst.ui.view.setting.accountinfo.EditNameActivity
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_vip_detail_info.*
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class VipBaseInfoActivity : BaseDataBindingActivity<EditInfoView, EditInfoPresenter, VipBase>(), MultiStateView.OnRetryClick, Clicker, EditInfoView {

    companion object {
        /**
         * Extra keys read by readIntentExtras; a caller must put the ids under these names,
         * otherwise both ids stay empty.
         */
        var vipKey = "vip_id"
        var faceKey = "face_id"
    }

    private var vipId = ""
    private var faceId = ""

    /**
     * Matched in onActivityResult to recognise the name editor's result.
     */
    private val editNameRequestCode = 603
    /**
     * Assigned only in showBaseVipInfo, so the edit handlers and showFinished depend on a
     * successful load having happened first.
     */
    private lateinit var baseInfo: VipBaseInfo


    override fun getLayoutId(): Int = R.layout.activity_vip_detail_info


    override fun createPresenter(): EditInfoPresenter = EditInfoPresenter()


    override fun initView() {
        binding.setClicker(this)
        state_base_vip_info.setRetryOnClick(this)

        msiv_inshop_detail.setInfo(getString(R.string.txt_look_detail))

        presenter.loadBasicInfo(vipId)
    }


    override fun showBaseVipInfo(info: VipBaseInfo) {
        state_base_vip_info.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        baseInfo = info
        msiv_username.setInfo(info.name)
        msiv_sex.setInfo(getString(if (info.sex == 0) R.string.txt_man else R.string.txt_women))
        // Birthday is held as a string of epoch seconds, so it is scaled to milliseconds before
        // formatting; for example "86400" becomes 86400000 ms.
        msiv_birthday.setInfo(DataDisplayUtils.formatDate(info.birthday.toLong() * 1000))
        msiv_phonenum.setInfo(info.mobile)
        msiv_vipnum.setInfo(info.cardNum)

    }

    /**
     * The code and message are ignored; the user only sees a generic failure toast.
     */
    override fun showEditFailure(code: Int, msg: String) {
        toast(getString(R.string.txt_vip_change_error))
    }

    override fun readIntentExtras() {
        intent.extras?.also {
            vipId = it.getString(vipKey, "")
            faceId = it.getString(faceKey, "")
        }
    }

    fun openEditName() {
        val intent = Intent(this, EditNameActivity::class.java)
        intent.putExtra(EditNameActivity.getNameKey(), msiv_username.info)
        intent.putExtra(EditNameActivity.getFlagKey(), false)
        startActivityForResult(intent, editNameRequestCode)
    }


    fun showBirthdayPicker() {
        val calendar = Calendar.getInstance(Locale.CHINA)
        val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            var datev = Date(year - 1900, month, dayOfMonth)
            var milis = datev.getTime()
            // Milliseconds are divided down to whole seconds to match the stored format, so the
            // string comparison below can detect an unchanged date.
            var timestamp = milis / 1000
            var member = UserMannager.getInstance().loadMember()


            // Picking the date already stored skips the network save.
            if (timestamp.toString().equals(baseInfo.birthday)) {
                return@OnDateSetListener
            } else {
                // This is the same object as baseInfo, not a copy, so baseInfo already holds the
                // new birthday before the save completes.
                var vipBaseInfo = baseInfo
                vipBaseInfo.birthday = timestamp.toString()
                presenter.saveVipInfo(vipId, vipBaseInfo)
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    fun showSexPicker() {
        var dataList: ArrayList<String> = arrayListOf(getString(R.string.txt_man), getString(R.string.txt_women))
        var dialog = BottomDialogUtil.createBottomMenuDialog(this, dataList)
        // Position 0 maps to sex 0 (man) and position 1 to sex 1 (women), the same mapping used
        // when the rows are displayed.
        BottomDialogUtil.setItemClickListener(dialog) { _, _, position, _ ->
            if (position == 0) {
                dialog.dismiss()
                baseInfo.sex = 0
                presenter.saveVipInfo(vipId, baseInfo) //修改会员基本信息
            } else if (position == 1) {
                dialog.dismiss()
                baseInfo.sex = 1
                presenter.saveVipInfo(vipId, baseInfo)
            }
        }
    }

    /**
     * Re-renders from the already-mutated baseInfo rather than from a server response, then
     * notifies EventBus subscribers that a member changed.
     */
    override fun showFinished() {
        var info: VipBaseInfo = baseInfo
        msiv_username.setInfo(info.name)
        msiv_sex.setInfo(getString(if (info.sex == 0) R.string.txt_man else R.string.txt_women))
        msiv_birthday.setInfo(DataDisplayUtils.formatDate((info.birthday).toLong() * 1000))
        msiv_phonenum.setInfo(info.mobile)
        msiv_vipnum.setInfo(info.cardNum)
        EventBus.getDefault().post(EBBindNewShopper(true))
    }

    /**
     * Reloading replaces baseInfo with server data through showBaseVipInfo, which discards any
     * unsaved local change.
     */
    override fun onRetry() {
        state_base_vip_info.setViewState(MultiStateView.VIEW_STATE_LOADING)
        presenter.loadBasicInfo(vipId)
    }

    /**
     * A failed save switches the whole screen to the error state, whose retry button triggers
     * onRetry.
     */
    override fun showSaveFailure(code: Int, msg: String) {
        state_base_vip_info.setErrorState(code, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with matching request code and data is applied; a missing name extra
        // leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editNameRequestCode && data != null) {
                val editName = data.getStringExtra(EditNameActivity.getNameKey()) ?: return
                // The row is updated right away, before the save result arrives.
                msiv_username.setInfo(editName) //展示
                baseInfo.name = editName //修改
                presenter.saveVipInfo(vipId, baseInfo) //保存
            }
        }
    }

    override fun onClick(v: View?) {
        v?.also {
            if (it == msiv_username) {
                openEditName()
            } else if (it == msiv_birthday) {
                showBirthdayPicker()
            } else if (it == msiv_sex) {
                showSexPicker()
            } else if (it == msiv_inshop_detail) {
                val bundle = Bundle()
                // When no face id was supplied, the member id is passed in its place.
                bundle.putString(FlowInShopDetailActivity.faceIdKey, faceId.ifEmpty { vipId })
                val intent = Intent(this, FlowInShopDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
    }



}
