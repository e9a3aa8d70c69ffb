/*
 * Shows one page of number cells from a shared list in a grid, with pages of pageSize (10) items
 * chosen by currentPage. Every position is offset by currentPage * pageSize. For example, with 23
 * items, page 0 shows 10 cells and page 2 shows 3.
 */
package com.ixnerix.yst.ui.adapter.company.teaching

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingNumEntity
import com.ixnerix.yst.weight.item.TeachingNumView

class TeachingNumGvAdapter(context: Context, private var list: ArrayList<TeachingNumEntity>, private var currentPage: Int) : BaseAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var context: Context
    private var pageSize = 10

    init {
        this.context = context
    }

    override fun getCount(): Int {
        // If the list ends inside this page, only the remainder is counted. Otherwise the page is
        // full. With 23 items, page 2 gives 23 - 20 = 3.
        return if (list.size <= (currentPage + 1) * pageSize) (list.size - currentPage * pageSize) else pageSize
    }

    override fun getItem(position: Int): Any {
        return list[position + currentPage * pageSize]
    }

    override fun getItemId(position: Int): Long {
        // The id is the absolute list index, not the position within the page.
        return (position + currentPage * pageSize).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_teaching_gv, parent, false)
            holder = ViewHolder()
            // The holder caches the TeachingNumView, so reused cells skip findViewById.
            holder.contentView = convertView!!.findViewById(R.id.tnv_atg_content)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val index = position + currentPage * pageSize
        val entity = list[index]
        // The 1-based absolute number is shown. For example, page 1 position 3 is index 13 and
        // displays 14.
        holder.contentView.setEntity(entity, index + 1)
        return convertView!!
    }

    class ViewHolder {
        lateinit var contentView: TeachingNumView
    }

}
