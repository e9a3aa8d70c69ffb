/*
 * Mosby MVP view contract through which a presenter delivers group chat members as ContactsEntity
 * items, or a failure.
 */
package com.ixnerix.yst.ui.bridge.message.list

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.contacts.ContactsEntity

/**
 *
 *   群聊列表的回调接口
 *
 */
interface GroupChatListView : MvpView {

    fun showMembers(data: List<ContactsEntity>)

    /**
     * The message comes first, then the code.
     */
    fun showFailure(msg: String, code: Int)

}
