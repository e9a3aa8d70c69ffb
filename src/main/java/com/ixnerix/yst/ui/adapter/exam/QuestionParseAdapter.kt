/*
 * Shows a question's options in review form, comparing each option's id against the correct answer
 * and user answer strings to set its icon and text color. Matching checks whether the decimal text
 * of the id occurs inside those strings. While rows are bound, the letters of correct options are
 * collected into correctAnswers. getCorrectAnswers returns them as a comma-separated list, so it
 * holds only the letters of rows bound so far.
 */
package com.ixnerix.yst.ui.adapter.exam

import android.content.Context
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.exam.QusetionParseEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.utils.DataDisplayUtils
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class QuestionParseAdapter(
    mContext: Context,
    list: List<QusetionParseEntity.Options>,
    mItemLayoutId: Int,
    parseEntity: QusetionParseEntity
) :
    AdapterBase<QusetionParseEntity.Options>(mContext, list, mItemLayoutId) {

    val enNumChars = DataDisplayUtils.getOptionLetters()//用于转换选项序号
    var multiSelect: Boolean = parseEntity.isCategoryMulite()//是否为多选题
    var userAnswer: String = parseEntity.user_answer

    var correctAnswer: String = parseEntity.correct_answer//正确答案
    private val correctAnswers = StringBuilder()//正确答案的键序列, eg:"A,B"

    override fun convertView(helper: ViewHolder, item: QusetionParseEntity.Options) {
        //1.选项内容
        val charOption = enNumChars[helper.getPosition()]
        helper.setText(R.id.tv_apo_option_text, "$charOption  ${item.desc}")

        //2.选项状态 & 选项文字颜色
        if (correctAnswer.contains(item.id.toString())) {
            // A row bound more than once still adds its letter only once.
            if (!correctAnswers.contains(charOption)) {
                correctAnswers.append(charOption).append(",")
            }
            //选项为正确答案
            if (multiSelect) {//多选题
                if (userAnswer.contains(item.id.toString())) {
                    helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_multiple_choice)
                } else {
                    helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_not_choice)//虽然状态是对的，但是没有选中
                }
            } else {//单选题
                if (userAnswer.isNotEmpty()) {
                    if (userAnswer.contains(item.id.toString())) {
                        helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_multiple_choice)
                    } else {
                        helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_not_choice)
                    }
                } else {
                    helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_not_choice)
                }
            }
            // Every correct option gets the theme color, whether or not the user picked it.
            helper.setTextColor(R.id.tv_apo_option_text, mContext.getResColor(R.color.theme_color))
        } else {
            //选项为错误答案
            if (userAnswer.contains(item.id.toString())) {//用户选了
                helper.setTextColor(R.id.tv_apo_option_text, mContext.getResColor(R.color.color_ee4e4e))
                helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_error)
            } else {
                helper.setTextColor(R.id.tv_apo_option_text, mContext.getResColor(R.color.color_333333))
                helper.setImageResource(R.id.iv_apo_option_state, R.mipmap.chx_state_normal)
            }
        }
    }

    fun getCorrectAnswers(): String {
        // Each entry is a letter plus a comma, so "A,B," loses its trailing comma to give "A,B";
        // with nothing collected, it returns "".
        if (correctAnswers.length >= 2) {
            return correctAnswers.substring(0, correctAnswers.length - 1)
        }
        return correctAnswers.toString()
    }
}
