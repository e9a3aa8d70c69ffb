/*
 * Binds practice rows that show progress and the wrong-answer count, and handles taps on them. A
 * tap opens PracticeDetailActivity with the practice id while the purchased flag is set, and shows
 * a toast otherwise. The owning list adapter changes the flag through setPurchased.
 */
package com.ixnerix.yst.ui.adapter.lesson.senior.provider

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.senior.SeniorPraticeInfo
import com.ixnerix.yst.ui.adapter.lesson.senior.PracticeAdapter
import com.ixnerix.yst.ui.view.company.simulate.PracticeDetailActivity
import yst.ixnerix.library.utils.ToastUtils
class SeniorPraticeAdapter:BaseItemProvider<SeniorPraticeInfo,BaseViewHolder>(){

    private var purchased:Boolean = true

    override fun layout(): Int {
        return R.layout.adapter_simulates
    }

    override fun convert(helper: BaseViewHolder, item: SeniorPraticeInfo?, i: Int) {
        // A null item leaves a recycled row showing its previous contents.
        val info = item ?: return

        val progress = helper.getView(R.id.progressBar) as ProgressBar
        // The bar and its label come from the same two numbers: current 3 with subject_num 10
        // fills the bar to 30% and reads "3 / 10".
        progress.max = info.subject_num
        progress.progress = info.current
        helper.setText(R.id.tv_simulate_title,info.name)
        helper.setText(R.id.exam_des,"${info.current} / ${info.subject_num}")
        helper.setText(R.id.exam_des_err,info.wrong_num.toString())

    }

    override fun viewType(): Int {
        // This must match the value that PracticeAdapter.getViewType returns for type 0.
        return PracticeAdapter.practiceType
    }

    override fun onClick(helper: BaseViewHolder?, item: SeniorPraticeInfo?, i: Int) {
        if(purchased) {
            item?.let {
                val bundle = Bundle()
                // The id is passed under the literal key "practice_id".
                bundle.putInt("practice_id", it.id)
                mContext.startActivity(Intent(mContext, PracticeDetailActivity::class.java).putExtras(bundle))
            }
        }else ToastUtils.show(mContext,"您还未购买该课程!")
    }

    fun setPurchased(purchased:Boolean){
        this.purchased = purchased
    }
}
