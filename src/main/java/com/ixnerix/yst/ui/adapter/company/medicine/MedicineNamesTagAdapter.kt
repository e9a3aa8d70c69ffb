/*
 * Renders each medicine-operation entry as a text tag whose look depends on whether the entry can
 * be operated. Operable entries get horizontal padding and text color that changes when pressed,
 * and they get a rounded background only when isUserManager is true. Other entries stay flat on
 * white, with fixed grey text and no horizontal padding.
 */
package com.ixnerix.yst.ui.adapter.company.medicine

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.medicine.MedicineOperateInfo
import com.ixnerix.yst.extension.getResColor

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.tag.OnInitSelectedPosition

/**
 *@Function:商品名称标签
 */
class MedicineNamesTagAdapter(mContext: Context, list: MutableList<MedicineOperateInfo>, mItemLayoutId: Int,var isUserManager: Boolean) : AdapterBase<MedicineOperateInfo>(mContext, list, mItemLayoutId), OnInitSelectedPosition {

    var textColors: ColorStateList

    init {
        val colors: IntArray = intArrayOf(
                mContext.getResColor( R.color.color_555555),
                mContext.getResColor( R.color.color_ffffff),
                mContext.getResColor( R.color.color_555555))
        // States are tried in order and the first match wins: not pressed gives 555555 and pressed
        // gives ffffff, while the empty set matches any state and serves as the fallback.
        val states= arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed), intArrayOf())
        textColors = ColorStateList(states,colors)
    }

    /**
     * Assigning the background property goes through setBackground, which needs API 16.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun convertView(helper: ViewHolder, item: MedicineOperateInfo) {
        val tv_tag = helper.getView<TextView>(R.id.tv_medicinet_name)
        tv_tag.text = item.name
        if (item.canOperate){
            if (isUserManager){
                tv_tag.background= mContext.resources.getDrawable(R.drawable.round_rectangle_bg)
            }else{
                tv_tag.setBackgroundColor(mContext.getResColor( R.color.color_ffffff))
            }
        }else{
            tv_tag.setBackgroundColor(mContext.getResColor( R.color.color_ffffff))

        }
        // Vertical padding is x14 for every tag; horizontal padding is x20 for operable entries
        // and 0 otherwise, so plain entries sit flush.
        tv_tag.setPadding(if(item.canOperate) mContext.resources.getDimension(R.dimen.x20).toInt() else 0,mContext.resources.getDimension(R.dimen.x14).toInt(),if (item.canOperate)mContext.resources.getDimension(R.dimen.x20).toInt() else 0,mContext.resources.getDimension(R.dimen.x14).toInt())
        if (item.canOperate){
            // The one ColorStateList built in init is shared by every operable tag.
            tv_tag.setTextColor(textColors)
        }else{
            tv_tag.setTextColor(mContext.getResColor( R.color.color_555555))
        }

    }

    /**
     * No tag is reported as selected, whatever the position.
     */
    override fun isSelectedPosition(position: Int): Boolean {
        return false
    }


}
