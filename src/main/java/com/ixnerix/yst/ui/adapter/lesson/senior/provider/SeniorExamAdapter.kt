/*
 * Binds exam rows in the senior practice list and handles taps on them. convert fills in the
 * title, a grade badge and an optional thumbnail. onClick opens CompanyExamInfoActivity with the
 * exam id while the purchased flag is set, and shows a toast otherwise. The owning list adapter
 * changes that flag through setPurchased.
 */
package com.ixnerix.yst.ui.adapter.lesson.senior.provider

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.senior.SeniorPraticeInfo
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.ui.adapter.lesson.senior.PracticeAdapter
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity
import yst.ixnerix.library.utils.ToastUtils
class SeniorExamAdapter:BaseItemProvider<SeniorPraticeInfo,BaseViewHolder>(){


    /**
     * Defaults to true, so taps open the exam until setPurchased(false) is called.
     */
    private var purchased:Boolean = true


    override fun layout(): Int {
        return R.layout.adp_pratice_exam
    }

    override fun convert(helper: BaseViewHolder, item: SeniorPraticeInfo?, i: Int) {
        // A null item returns early, so a recycled row keeps whatever its previous binding drew.
        val info = item ?: return
        helper.setText(R.id.adp_pratice_exam_title,info.name)

        val score_img = helper.getView(R.id.adp_pratice_exam_state) as ImageView
        // Grades 1, 2 and 3 each pick their own badge; any other value, such as 0, shows the
        // "none" badge.
        when(info.grade){
            1 -> score_img.setImageResource(R.mipmap.icon_score_grade_out)
            2 -> score_img.setImageResource(R.mipmap.icon_score_grade_pass)
            3 -> score_img.setImageResource(R.mipmap.icon_score_grade_failed)
            else -> score_img.setImageResource(R.mipmap.icon_score_grade_none)
        }

        val image = info.image
        // An empty image URL skips loading and clears the thumbnail.
        val image_bg = helper.getView(R.id.adp_pratice_exam_thumb) as ImageView
        if(image.isNotEmpty()){
            image_bg.load(mContext,info.image)
        }else{
            image_bg.setImageDrawable(null)
        }
    }

    override fun viewType(): Int {
        // This must equal the value that PracticeAdapter.getViewType returns for type 1 and for
        // unknown types, or those items would not reach this provider.
        return PracticeAdapter.examType
    }

    override fun onClick(helper: BaseViewHolder, item: SeniorPraticeInfo?, i: Int) {
        // Without a purchase only the toast appears. With a purchase, a null item does nothing.
        if(purchased) {
            item?.let {
                val bundle = Bundle()
                // The exam id is stored under stateKey.
                bundle.putInt(CompanyExamInfoActivity.stateKey, it.id)
                // CompanyExamInfoActivity takes the senior exam as a company exam, alongside the
                // exam id.
                bundle.putBoolean(CompanyExamInfoActivity.companyExamKey, true)
                mContext.startActivity(Intent(mContext, CompanyExamInfoActivity::class.java).putExtras(bundle))
            }
        }else ToastUtils.show(mContext,"您还未购买该课程!")
    }

    fun setPurchased(purchased:Boolean){
        this.purchased = purchased
    }
}
