/*
 * Binds one template row with a title and a limited scrolling text box, showing the item's stored
 * value. Unless the provider is read-only, each edit is written straight back into the same
 * TemplateItem, so the item list itself holds the entered text. setReadOnly must be called before
 * rows are bound, because convert reads the flag on every bind.
 */
package com.ixnerix.yst.ui.adapter.company.teaching.provider

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.ui.adapter.company.teaching.TemplateAdapter
import yst.vodjk.library.listener.LimitEditListener
import yst.vodjk.library.weight.LimitScrollEditText

class TemplateInputAdapter : BaseItemProvider<TemplateItem, BaseViewHolder>() {

    private var readOnly = false

    override fun convert(helper: BaseViewHolder, item: TemplateItem?, position: Int) {
        item?.let {
            // Records where the item sits in the outer adapter at bind time.
            it.postion = helper.adapterPosition
            val tiTitile = helper.getView<TextView>(R.id.template_input_title)
            tiTitile.text = it.name

            val scrollEdit = helper.getView<LimitScrollEditText>(R.id.select_check_input)
            scrollEdit.setConent(it.value)

            if (readOnly) {
                scrollEdit.disableInput()
            } else {
                scrollEdit.setLimitEditListener(object : LimitEditListener {
                    override fun onLimitEdit(editStr: String) {
                        // Edits go into the bound item captured here, not into a copy, and input
                        // focus is requested again after each change.
                        it.value = editStr
                        scrollEdit.requestInputFocus()
                    }

                    override fun onCloseUI() {
                    }

                })
            }
        }

    }

    override fun onClick(helper: BaseViewHolder, item: TemplateItem?, position: Int) {
    }

    override fun viewType(): Int {
        return TemplateAdapter.defaultItemType
    }

    override fun layout(): Int {
        return R.layout.adapter_template_input
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly=readOnly
    }

}
