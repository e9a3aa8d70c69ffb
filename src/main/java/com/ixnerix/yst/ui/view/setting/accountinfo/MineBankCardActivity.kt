/*
 * Fills the card views again on every onResume, so the screen reads the card afresh after
 * BindBankCardActivity returns. When no card can be found, the screen closes itself instead of
 * showing empty fields. The change button passes only the "bind" flag and no card data.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.os.Bundle
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.activity_mine_bank_card.*
import yst.ixnerix.library.utils.DataStoreUtil

/**
 * 我的银行卡
 * Shows the bound card, read the way AccountInfoActivity reads it (the "<uid>card" cache first, then
 * UserMannager). The change button opens BindBankCardActivity as "binded".
 */
class MineBankCardActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_mine_bank_card

    override fun initView() {
        btn_mbc_change.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("bind", "binded")
            openActivity(bundle, BindBankCardActivity::class.java)
        }
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("我的银行卡")
    }

    override fun onResume() {
        super.onResume()
        showCard()
    }

    private fun showCard() {
        val member = UserMannager.getInstance().loadMember()
        // The cache key is the member id followed by "card"; for example, id 42 gives "42card".
        val stored = DataStoreUtil.getInstance(this).getloadDataFromLocate(member?.id.toString() + "card")
        // A stored value that is not a BankCardEntity gives null here instead of falling back to
        // UserMannager, and the screen then closes.
        val bankCard: BankCardEntity? = if (stored == null) UserMannager.getInstance().bankCard else stored as? BankCardEntity
        if (bankCard == null) {
            finishActivity(this)
            return
        }
        tv_mbc_bank_name.text = bankCard.bank_name
        tv_mbc_name.text = bankCard.name
        val card = bankCard.card ?: ""
        // Only the last four digits are shown: "6222021234567890" becomes "**** **** **** 7890". A
        // value of four characters or fewer is shown as it is.
        tv_mbc_card_num.text = if (card.length > 4) "**** **** **** " + card.substring(card.length - 4) else card
        bankCard.logo?.let { iv_mbc_logo.setImageURI(it) }
    }
}
