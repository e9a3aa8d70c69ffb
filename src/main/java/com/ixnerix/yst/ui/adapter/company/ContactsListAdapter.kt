/*
 * Binds contact rows. Each ContactsEntity goes to a ContactsItemView, then three divider views are
 * toggled by row position. Whether the first row shows its top line depends on which Activity
 * hosts the list.
 */
package com.ixnerix.yst.ui.adapter.company

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity
import com.ixnerix.yst.weight.item.ContactsItemView
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class ContactsListAdapter(mContext: Context, list: List<ContactsEntity>, mItemLayoutId: Int, isFromNative : Boolean) : AdapterBase<ContactsEntity>(mContext, list, mItemLayoutId) {

    var activity : Activity
    var fromNative : Boolean = false

    /**
     * The context must be an Activity, or this cast throws at construction.
     */
    init {
        activity = mContext as Activity
        this.fromNative = isFromNative
    }


    override fun convertView(helper: ViewHolder, item: ContactsEntity?) {
        if (item == null) {
            return
        }

        val civ: ContactsItemView = helper.getView(R.id.civ_ac_contacts) as ContactsItemView
        civ.setEntity(item, false,fromNative)

        val position: Int = helper.getPosition()
        val lineone: View = helper.getView(R.id.v_ac_line1)
        val linetwo: View = helper.getView(R.id.v_ac_line2)
        val linethree: View = helper.getView(R.id.v_ac_line3)
        // With a single item, position 0 is also the last, and this first branch wins: line two
        // shows and line three stays hidden.
        if (position == 0) {
            if(activity is ContactsActivity ){//首条item
                lineone.gone()
            }else{//显示线
                lineone.visible()
            }
            linetwo.visible()
            linethree.gone()
        } else if (position == mList.size-1) {//最后一项取消线
            lineone.gone()
            linetwo.gone()
            linethree.visible()
        } else {
            lineone.gone()
            linetwo.visible()
            linethree.gone()
        }
    }
}
