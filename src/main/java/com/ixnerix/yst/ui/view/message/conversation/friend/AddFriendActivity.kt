/*
 * Screen with two ways to add a friend: tapping the phone row opens the address-book flow, and
 * tapping the number row opens the search by mobile number.
 */
package com.ixnerix.yst.ui.view.message.conversation.friend

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.weight.item.MsgItemView

class AddFriendActivity : BaseActivity() {
    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_friend
    }

    override fun initView() {
        findViewById<MsgItemView>(R.id.miv_addfriend_phone).setOnClickListener { openActivity(AddFriendFromAddressBookActivity::class.java) }
        findViewById<MsgItemView>(R.id.miv_addfriend_number).setOnClickListener { openActivity(AddFriendByMoblieActivity::class.java) }
    }

}
