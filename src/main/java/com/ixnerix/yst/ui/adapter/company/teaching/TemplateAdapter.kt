/*
 * Shows template items in a RecyclerView by delegating each row to one of two providers. Items of
 * type 0 or 1 get radioItemType, and all other types get defaultItemType. finishInitialize
 * registers the providers, so it runs at construction and again after new data is set. The
 * listener and the editable flag are forwarded to the providers, which do the actual binding.
 */
package com.ixnerix.yst.ui.adapter.company.teaching

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.helper.TemplateAdpListener
import com.ixnerix.yst.ui.adapter.company.teaching.provider.TemplateInputAdapter
import com.ixnerix.yst.ui.adapter.company.teaching.provider.TemplateRadioAdapter

class TemplateAdapter(list: MutableList<TemplateItem>) : MultipleItemRvAdapter<TemplateItem, BaseViewHolder>(list) {
    private var radioAdapter = TemplateRadioAdapter()
    private var inputAdapter = TemplateInputAdapter()

    init {
        finishInitialize()
    }

    fun setListener(listener: TemplateAdpListener) {
        // Only the radio provider receives the listener.
        radioAdapter.setListener(listener)
    }

    fun updateData(data: MutableList<TemplateItem>) {
        setNewData(data)
        finishInitialize()
    }

    override fun registerItemProvider() {
        // The providers are the fields created above, so settings made through setListener and
        // setEditable reach the registered instances.
        mProviderDelegate.registerProvider(radioAdapter)
        mProviderDelegate.registerProvider(inputAdapter)
    }

    /**
     * 是否可编辑
     */
    fun setEditable(editable: Boolean) {
        // The same flag is passed unchanged to both providers. What it means is decided inside
        // each provider.
        radioAdapter.setLocked(editable)
        inputAdapter.setReadOnly(editable)
    }

    override fun getViewType(item: TemplateItem): Int {
        return when (item.type) {
            0, 1 -> radioItemType
            // Types 2 and 3 share the default with any unknown type, so every type other than 0 or
            // 1 gets defaultItemType.
            2, 3 -> defaultItemType
            else -> defaultItemType
        }
    }

    companion object {
        var defaultItemType = 100
        var radioItemType = 200
    }


}
