/*
 * Shows a mixed list of senior practice and exam entries and sends each item to one of two row
 * providers according to its type field. The providers are registered with the delegate once, at
 * construction. getViewType returns the number that each provider reports from viewType(), so the
 * delegate can match items to providers. setPurchasedAndData passes the purchase flag to both
 * providers before it replaces the list.
 */
package com.ixnerix.yst.ui.adapter.lesson.senior

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.ixnerix.yst.entity.lesson.senior.SeniorPraticeInfo
import com.ixnerix.yst.ui.adapter.lesson.senior.provider.SeniorExamAdapter
import com.ixnerix.yst.ui.adapter.lesson.senior.provider.SeniorPraticeAdapter

class PracticeAdapter(data:List<SeniorPraticeInfo>):MultipleItemRvAdapter<SeniorPraticeInfo,BaseViewHolder>(data){


    var examAdapter = SeniorExamAdapter()
    var practiceAdapter = SeniorPraticeAdapter()

    /**
     * Kotlin runs the field initializers first, so both providers already exist when
     * finishInitialize leads to registerItemProvider.
     */
    init {
        finishInitialize()
    }



    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(examAdapter)
        mProviderDelegate.registerProvider(practiceAdapter)
    }

    fun setPurchasedAndData(purchesed:Boolean,data:List<SeniorPraticeInfo>){
        examAdapter.setPurchased(purchesed)
        practiceAdapter.setPurchased(purchesed)
        setNewData(data)
        finishInitialize()
    }

    override fun getViewType(t: SeniorPraticeInfo): Int {
        // For example, type 0 maps to 100 and draws a practice row, while type 1, 5 or -1 maps to
        // 200 and draws an exam row.
        return when (t.type) {
            0 -> practiceType
            1 -> examType
            else -> examType
        }
    }

    companion object {
        var practiceType = 100
        var examType = 200
    }
}
