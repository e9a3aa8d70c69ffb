/*
 * Shows the signed-in member's account settings and sends each settings row to its own screen. The
 * member is read from UserMannager in readIntentExtras and kept in the member field. initView uses
 * it to fill the phone row, and the click handlers use it for the phone extra and the bank-card
 * cache key.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.os.Bundle
import android.text.TextUtils
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.ui.view.setting.login.ResetPasswordActivityKt
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.bindView
import com.ixnerix.yst.weight.item.MineSettingItemView
import yst.vodjk.library.utils.AppUtil
import yst.ixnerix.library.utils.DataStoreUtil
class AccountInfoActivity : BaseActivity(){

    /**
     * Null when getInstance() or loadMember() returns null; every use below reads it through safe
     * calls.
     */
    private var member: MemberEntity? = null

    val msivTsfChangePhone by bindView<MineSettingItemView>(R.id.msiv_tsf_change_phone)

    override fun initView() {
        bindListeners()
        // A null member and an empty mobile both show 未绑定 instead of a number.
        if(member?.mobile.isNullOrEmpty()){
            msivTsfChangePhone.setInfo("未绑定")
        }else{
            if (AppUtil.isMobilePhone(member?.mobile)){
                // Mask the middle digits of the phone number
                val last:String? = member?.mobile?.substring(7)
                // For an 11-character number such as 13812345678, first is 138 and last is 5678,
                // giving 138****5678.
                val first:String? = member?.mobile?.substring(0,3)
                msivTsfChangePhone.setInfo("$first****$last")
            }else{
                // A number that fails the phone check is shown exactly as stored, with no masking.
                msivTsfChangePhone.setInfo(member?.mobile)
            }
        }
    }

    override fun readIntentExtras() {
        member = UserMannager.getInstance()?.loadMember()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_info
    }

    fun bindListeners(){
        findViewById<MineSettingItemView>(R.id.msiv_tsf_change_info).setOnClickListener {
            openActivity(EditInfoActivity::class.java)
        }
        msivTsfChangePhone.setOnClickListener {
            val bundle: Bundle = Bundle()
            // The next screen always gets a phone extra; a null member or an empty mobile sends an
            // empty string.
            if (member == null){
                bundle.putString("phone","")
            }else{
                if (TextUtils.isEmpty(member?.mobile)){
                    bundle.putString("phone","")
                }else{
                    bundle.putString("phone",member?.mobile)
                }
            }
            openActivity(bundle, ChangePhoneActivityKt::class.java)
        }

       findViewById<MineSettingItemView>(R.id.msiv_tsf_change_password).setOnClickListener {
           var bundle:Bundle = Bundle()
           bundle.putString("type",GlobalConstant.TYPE_CHANGE_PASSWORD)
           openActivity(bundle, ResetPasswordActivityKt::class.java)
       }

        findViewById<MineSettingItemView>(R.id.msiv_tsf_bind_card).setOnClickListener {
            // Cards are cached per member under the id followed by card, so member id 42 reads the
            // key 42card.
            val stored = DataStoreUtil.getInstance(this@AccountInfoActivity).getloadDataFromLocate(member?.id.toString()+"card")
            // With nothing cached, it falls back to UserMannager's card; a cached value of another
            // type becomes null through as?, which leads to the bind screen.
            var bankCard:BankCardEntity? = if (stored == null) UserMannager.getInstance().bankCard else stored as? BankCardEntity
            if (bankCard == null){
                var bundle = Bundle()
                bundle.putString("bind","bind")
                openActivity(bundle,BindBankCardActivity::class.java)
            }else{
                openActivity(MineBankCardActivity::class.java)
            }
        }
    }
}
