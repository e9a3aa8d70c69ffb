/*
 * Binds one exam row from a CompanyExamEntity: description text, a grade icon, title, thumbnail, a
 * spacer on the first row and a credit notice. The base adapter calls convertView for each row.
 * refreshItemById lets a caller redraw only the visible row of one changed entity, without
 * rebinding the whole list.
 */
package com.ixnerix.yst.ui.adapter.company

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.weight.item.LessonItemStateView
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class CompanyExamAdapter(mContext: Context, list: ArrayList<CompanyExamEntity>, id: Int) : AdapterBase<CompanyExamEntity>(mContext, list, id) {

    /**
     * A null item returns at once, so the row keeps whatever it showed before.
     */
    override fun convertView(helper: ViewHolder, item: CompanyExamEntity?) {

        if (item == null) {
            return
        }
        val tv_acexam_state: LessonItemStateView = helper.getView(R.id.litv_acexam_state) as LessonItemStateView
        tv_acexam_state.setItemStateTxt(if (TextUtils.isEmpty(item.description)) "" else item.description)
        val iv_acexam_state: ImageView = helper.getView(R.id.iv_acexam_state) as ImageView
        // Grades 1, 2 and 3 each pick their own icon. Any other value, for example 0, falls to the
        // none icon, so every binding sets an image.
        when(item.grade){
            1-> iv_acexam_state.setImageResource(R.mipmap.icon_score_grade_out)
            2-> iv_acexam_state.setImageResource(R.mipmap.icon_score_grade_pass)
            3-> iv_acexam_state.setImageResource(R.mipmap.icon_score_grade_failed)
            else-> iv_acexam_state.setImageResource(R.mipmap.icon_score_grade_none)
        }
        helper.setText(R.id.tv_acexam_title, item.name)

        // A null image counts as length 0, so both null and empty values use the default
        // background.
        if(item.image?.length?:0 > 0) {
            helper.setImageUrl(R.id.sdv_acexam_thumb, item.image)
        }else{
            helper.setImageResource(R.id.sdv_acexam_thumb,R.mipmap.bg_course_default)
        }

        helper.setVisible(R.id.v_acexam_space, helper.getPosition() == 0)

        val tv_acexam_info: TextView = helper.getView(R.id.tv_acexam_info) as TextView
        // The issued flag wins over study_score_desc. Each branch sets visibility itself, so a row
        // that was hidden by an earlier binding shows again.
        if(item.isHadStudyScore){
            tv_acexam_info.visible()
            tv_acexam_info.setTextColor(mContext.resources.getColor(R.color.color_dddddd))
            tv_acexam_info.text = "学分已发放"
        }else if(TextUtils.isEmpty(item.study_score_desc)){
            tv_acexam_info.gone()
        }else {
            tv_acexam_info.visible()
            tv_acexam_info.setTextColor(mContext.resources.getColor(R.color.color_ee4e4e))
            tv_acexam_info.text = item.study_score_desc
        }

    }

    fun refreshItemById(id : Int ,listview : ListView){

        //取出可显示的部分（当前显示的部分）
        //得到第一个可见条目
        val first = listview.firstVisiblePosition
        //得到最后一个可见条目
        val last = listview.lastVisiblePosition

        // Child views are counted from the first visible row: with first = 5 and a match at 7,
        // child 2 is passed to getView. The loop stops at the first match. Every visible position
        // must hold a CompanyExamEntity, or the cast throws.
        for( index in first .. last ){
            var testItem = listview.getItemAtPosition(index)
            testItem as CompanyExamEntity
            if(id == testItem.id){
                getView(index, listview.getChildAt(index - first), listview) //这个方法能更新指定条目显示的内容
                break
            }
        }
    }
}
