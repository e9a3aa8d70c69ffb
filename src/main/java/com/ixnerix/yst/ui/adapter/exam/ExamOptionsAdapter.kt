/*
 * Backs a list of one exam question's options, showing each with a letter prefix and a checkbox or
 * radio look, depending on whether the question is multiple choice. The selection state lives in a
 * TreeMap keyed by option id, which the caller passes in and can read back through
 * getSelectionMap. Because the same map object is kept, a caller holding it sees every click. Each
 * click rewrites the map and calls notifyDataSetChanged, and getView then sets every box from the
 * map.
 */
package com.ixnerix.yst.ui.adapter.exam

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.exam.QuestionEntity
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.weight.item.CheckableView
import java.util.TreeMap

/**
 * 选项列表适配器
 */
class ExamOptionsAdapter private constructor() : BaseAdapter() {

    /**
     * Fixed at construction from the question; it picks both the checkbox drawable and the click
     * rule.
     */
    private var multiSelect: Boolean = false//是否为多选题

    private lateinit var questionEntity: QuestionEntity
    private lateinit var enNumChars: CharArray
    private lateinit var selectionMap: TreeMap<Int, Boolean>

    /**
     * 构造方法
     * @param questionEntity
     * @param issSelected
     */
    constructor(questionEntity: QuestionEntity, issSelected: TreeMap<Int, Boolean>) : this() {
        this.multiSelect = questionEntity.isCategoryMulite()
        this.enNumChars = DataDisplayUtils.getOptionLetters()
        this.questionEntity = questionEntity
        // Stored by reference. Every option id shown must already be a key, since the map is read
        // with !! on both bind and click.
        this.selectionMap = issSelected
    }

    override fun getCount(): Int {
        return questionEntity.getOptionsData().size
    }

    override fun getItem(position: Int): Any {
        return questionEntity.getOptionsData()[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // Position 1 gives the second letter, two spaces, then the option text; a position past
        // the letter table yields an empty label, without the option text either.
        val optionsOut: String =
            if (position < enNumChars.size) "${enNumChars[position].toString()}  ${questionEntity.getOptionsData()[position].desc}" else ""
        val optionId = questionEntity.getOptionsData()[position].id
        val holder: ViewHolder
        val view: View?
        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(parent.context, R.layout.adapter_answer_options, null)
            //option desc
            val descView = view.findViewById<TextView>(R.id.tv_aao_option_desc)
            holder.setDescView(descView)
            //state checkbox
            val stateBox = view.findViewById<CheckBox>(R.id.cb_aao_option_state)
            holder.setStateBox(stateBox)
            //item layout
            val itemLayout = view.findViewById<CheckableView>(R.id.llt_aao_option_item)
            holder.setItemLayout(itemLayout)

            // The holder rides on the row view, so a recycled convertView reuses its found
            // children instead of looking them up again.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        //视图赋值
        holder.getDescView().text = optionsOut

        // 根据多选题或单选题显示对应的checkbox图标
        if (multiSelect) {
            holder.getStateBox().setButtonDrawable(R.drawable.selector_chx_bgimg)
        } else {
            holder.getStateBox().setButtonDrawable(R.drawable.selector_rdobtn_bgimg)
        }

        // 点击事件
        holder.getItemLayout().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (multiSelect) {
                    // Multiple choice flips only the tapped id, for example from false to true,
                    // and leaves the others unchanged.
                    selectionMap[optionId] = !selectionMap[optionId]!!
                } else {
                    // Single choice acts only when the tapped option is unselected: all entries
                    // are cleared, then it alone is set true. Tapping the selected option leaves
                    // the map as it is.
                    if (!selectionMap[optionId]!!) {
                        for (integer in selectionMap.keys) {
                            selectionMap[integer] = false
                        }
                        selectionMap[optionId] = true
                    }
                }
                // Redraws all rows so every checkbox picks up the new map values, including the
                // ones cleared in single choice.
                notifyDataSetChanged()
            }
        })

        //根据选择结果显示checkbox的图标
        holder.getStateBox().isChecked = selectionMap[optionId]!!
        return view
    }

    fun getSelectionMap(): TreeMap<Int, Boolean> {
        return selectionMap
    }

    private inner class ViewHolder {
        private lateinit var descView: TextView//选项描述
        private lateinit var stateBox: CheckBox//选项状态
        private lateinit var itemLayout: LinearLayout//item布局

        fun setDescView(descView: TextView) {
            this.descView = descView
        }

        fun getDescView(): TextView {
            return this.descView
        }

        fun getStateBox(): CheckBox {
            return this.stateBox
        }

        fun setStateBox(stateBox: CheckBox) {
            this.stateBox = stateBox
        }

        fun setItemLayout(itemLayout: LinearLayout) {
            this.itemLayout = itemLayout
        }

        fun getItemLayout(): LinearLayout {
            return this.itemLayout
        }
    }

}
