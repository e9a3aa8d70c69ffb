/*
 * Plain BaseAdapter over a fixed list of top-level categories, using the position as item id.
 * getView reuses convertView only when it is already a PublicLessonItemView. Otherwise it builds a
 * new one from the parent's context, then hands it the row's data.
 */
package com.ixnerix.yst.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity
import com.ixnerix.yst.weight.item.PublicLessonItemView

/**
 * 课程分类列表：每行一个一级分类（PublicLessonItemView），列表的 context 须为 Activity
 */
class PublicLessonAdapter(private val list: List<PublicLessonDataEntity>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): PublicLessonDataEntity = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = convertView as? PublicLessonItemView ?: PublicLessonItemView(parent.context)
        itemView.setViewData(list[position])
        return itemView
    }
}
