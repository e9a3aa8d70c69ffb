/*
 * Binds shop rows with a name, three position-dependent divider lines and a trailing area whose
 * look depends on the host Activity. In SwitchShopActivity, a row marks the active shop with a
 * color and a select icon. Elsewhere it shows an enter arrow and the employee count.
 */
package com.ixnerix.yst.ui.adapter.company

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.SwitchShopActivity
import com.ixnerix.yst.ui.view.company.contacts.SearchShopAndEmployeeActivity
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class ShopsListAdapter(mContext: Context, list: List<ShopEntity>, mItemLayoutId: Int) : AdapterBase<ShopEntity>(mContext, list, mItemLayoutId) {

    val activity : Activity

    /**
     * This throws at construction if the context is not an Activity. The Activity type then steers
     * both the divider choice and the trailing-view choice.
     */
    init {
        activity = mContext as Activity
    }

    override fun convertView(helper: ViewHolder, item: ShopEntity?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_aci_name, item.name)
        val lineone: View = helper.getView(R.id.v_aci_line1)
        val linetwo: View = helper.getView(R.id.v_aci_line2)
        val linethree: View = helper.getView(R.id.v_aci_line3)
        // The first row's top line is hidden in the three listed screens and shown everywhere
        // else. A one-item list takes this branch, not the last-row one.
        if (helper.getPosition() == 0) {//首条item
            if(activity is SearchShopAndEmployeeActivity //搜索店铺和员工
                    || activity is SwitchShopActivity //选择店铺
                    || activity is TranpondToFriendActivity){ //转发给朋友

                lineone.gone()

            }else{
                lineone.visible()
            }
            linetwo.visible()
            linethree.gone()
        } else if (helper.getPosition() == mList.size-1) {//最后一项取消线
            lineone.gone()
            linetwo.gone()
            linethree.visible()
        } else {
            lineone.gone()
            linetwo.visible()
            linethree.gone()
        }

        // Both branches set all three trailing views, so a row bound earlier in the other mode is
        // fully reset. employee_count is shown through toString, so 12 becomes "12".
        if(activity is SwitchShopActivity){
            helper.setVisible(R.id.iv_aci_enter,false)
            helper.setVisible(R.id.tv_aci_nums,false)

            val activeShop = item.isActiveShop
            helper.setTextColor(R.id.tv_aci_name, getResColor(activity, if(activeShop) R.color.theme_color else R.color.color_666666))
            helper.setVisible(R.id.iv_aci_select, activeShop)

        }else{

            helper.setVisible(R.id.iv_aci_enter,true)
            helper.setVisible(R.id.tv_aci_nums,true)
            helper.setText(R.id.tv_aci_nums, item.employee_count.toString())

            helper.setVisible(R.id.iv_aci_select, false)
        }
    }
}
