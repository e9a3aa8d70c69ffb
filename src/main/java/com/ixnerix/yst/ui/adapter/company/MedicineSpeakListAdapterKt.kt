/*
 * Binds speak-list rows by handing each entity to a MedicineISpeakItemView. It can also redraw the
 * visible row for one id in place.
 */
package com.ixnerix.yst.ui.adapter.company

import android.content.Context
import android.widget.ListView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.MedicineISpeakItemEntity
import com.ixnerix.yst.weight.item.MedicineISpeakItemView
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class MedicineSpeakListAdapterKt(mContext: Context, list: List<MedicineISpeakItemEntity>, mItemLayoutId: Int)
    : AdapterBase<MedicineISpeakItemEntity>(mContext, list, mItemLayoutId) {

    /**
     * The item type is non-null, so there is no empty-item guard.
     */
    override fun convertView(helper: ViewHolder, item: MedicineISpeakItemEntity) {
        val meic: MedicineISpeakItemView = helper.getView(R.id.item_medicinei_speak) as MedicineISpeakItemView
        meic.setEntity(item)
    }

    fun refreshItemById(id : Int , listview : ListView){
        //取出可显示的部分（当前显示的部分）
        //得到第一个可见条目
        val first = listview.firstVisiblePosition
        //得到最后一个可见条目
        val last = listview.lastVisiblePosition

        // Only the on-screen range is scanned, and index - first turns a list position into a
        // child index. An id that is off screen or absent is skipped with no effect.
        for( index in first .. last ){
            val tempItem = listview.getItemAtPosition(index)
            val real = tempItem as MedicineISpeakItemEntity
            if(id == real.id){
                val view = listview.getChildAt(index - first)
                getView(index, view, listview)
                break
            }
        }
    }
}
