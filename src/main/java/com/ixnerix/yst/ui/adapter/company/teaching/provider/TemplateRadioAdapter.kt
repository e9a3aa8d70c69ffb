/*
 * Renders a titled template row whose options are laid out in a nested grid, and turns taps on
 * those options into changes to each option's checked flag. convert builds a fresh inner adapter
 * for the row through setOptions each time the row is bound. That adapter reads the TemplateItem's
 * options list directly, so the flags written by clicks live in the shared item data. After a tap,
 * the registered TemplateAdpListener receives the whole item. setLocked and setListener are both
 * read at click time, not at bind time.
 */
package com.ixnerix.yst.ui.adapter.company.teaching.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.util.GridSpacingItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.entity.company.teaching.TemplateItemOption
import com.ixnerix.yst.helper.TemplateAdpListener
import com.ixnerix.yst.ui.adapter.company.teaching.TemplateAdapter

/**
 * Shows an item's options in a grid. Item type 0 acts as a single choice and type 1 as a multiple
 * choice, as TemplateItem names them (TemplateAdapter hands this provider types 0 and 1 only).
 */
class TemplateRadioAdapter : BaseItemProvider<TemplateItem, BaseViewHolder>() {

    /**
     * When true, taps on options are ignored and the listener is not called.
     */
    private var locked = false
    private var listener: TemplateAdpListener? = null
    private val typeSingle = 0
    private val typeMultiple = 1

    override fun convert(helper: BaseViewHolder, item: TemplateItem?, position: Int) {
        item?.let {
            val title = helper.getView<TextView>(R.id.template_radio_title)
            title.text = it.name

            // Rows with a null option list show only their title, and their postion is not
            // updated.
            if (it.options != null) {
                it.postion = helper.adapterPosition
                setOptions(helper.getView<RecyclerView>(R.id.select_check_recyle), it)
            }

        }

    }

    override fun viewType(): Int {
        return TemplateAdapter.radioItemType
    }

    override fun layout(): Int {
        return R.layout.adapter_template_radio
    }

    /**
     * The inner list uses item.options as its data, so a click flips flags on the same option
     * objects the outer item holds.
     */
    fun setOptions(recyclerView: RecyclerView, item: TemplateItem) {
        val adapter = object : BaseQuickAdapter<TemplateItemOption, BaseViewHolder>(R.layout.view_radiobutton, item.options) {
            override fun convert(helper: BaseViewHolder, option: TemplateItemOption) {
                val imageView = helper.getView<ImageView>(R.id.iv_template_state)

                if (option.isStateChecked) {
                    imageView.setImageResource(R.mipmap.chx_state_multiple_choice)
                } else {
                    imageView.setImageResource(R.mipmap.chx_state_normal)
                }

                val textView = helper.getView<TextView>(R.id.tv_template_des)
                textView.text = option.label
                if (option.isStateChecked) {
                    textView.setTextColor(textView.context.resources.getColor(R.color.color_222222))
                } else {
                    textView.setTextColor(textView.context.resources.getColor(R.color.color_979797))
                }
            }

        }

        adapter.bindToRecyclerView(recyclerView)
        adapter.setContext(mContext)
        // The option count serves as the grid size for both the layout and the spacing decoration;
        // a null list gives 0.
        adapter.setupGridLayout(item.options?.size ?: 0, GridSpacingItemDecoration(item.options?.size ?: 0, 0, true))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (locked) {
                    return
                }
                val option = adapter!!.getItem(position) as TemplateItemOption
                when (item.type) {
                    typeSingle -> {
                        // Tapping the option that is already chosen in a single-choice item
                        // returns before the listener, so nothing is reported.
                        if (option.isStateChecked) {
                            return
                        }
                        // Sets the tapped option to 1 and clears every other option that was 1;
                        // for example, flags [1, 0, 0] with a tap on index 2 become [0, 0, 1].
                        item.options?.forEachIndexed { index, optionItem ->
                            //这里只对单选多选进行处理
                            if (index == position) {
                                if (optionItem.isStateChecked) {
                                    optionItem.checked = 0
                                } else {
                                    optionItem.checked = 1
                                }
                            } else {
                                if (optionItem.checked == 1) {
                                    optionItem.checked = 0
                                }
                            }
                        }
                    }
                    typeMultiple -> {
                        // Only the tapped option flips and the rest keep their state; for example,
                        // flags [1, 0] with a tap on index 0 become [0, 0].
                        item.options?.forEachIndexed { index, optionItem ->
                            if (index == position) {
                                if (optionItem.checked == 1) {
                                    optionItem.checked = 0
                                } else {
                                    optionItem.checked = 1
                                }
                            }
                        }
                    }
                }
                // The listener runs after the state change. Item types other than 0 or 1 also
                // reach this line without any change.
                listener?.onTemplateSelected(item)
            }
        })
    }

    fun setListener(listener: TemplateAdpListener) {
        this.listener = listener
    }

    /**
     * Read on each tap, so it takes effect on grids already shown without rebinding.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

}
