package com.ixnerix.yst.ui.view.setting.orderpay

import com.ixnerix.yst.ui.view.setting.member.MemberPayActivity

/**
 * 升级加强版
 * The member purchase screen with the enhanced version (SVIP) chosen; the order and payment go the
 * same way as in MemberPayActivity.
 */
class UpdateVipActivity : MemberPayActivity() {

    override var selectedType = "svip"

    override fun getTitleText() = "升级加强版"
}
