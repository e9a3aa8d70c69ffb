/*
 * Binds the answer options of one exercise to check-box rows and turns taps into answers reported
 * through OnExercisesOptionSelectListener. bindExercise must run first, because convertView draws
 * nothing until an exercise is set; it also loads the mode flags and any saved answer. Type 4 rows
 * stay tappable and only mark the chosen option, while other types show correct and wrong marks
 * once answered, or at once for type 5. Each change to the answer rewrites answer and hadAnswer,
 * then refreshes the list so every row redraws from them.
 */
package com.ixnerix.yst.ui.adapter.company.simulate

import android.content.Context
import android.view.View
import android.widget.CheckBox

import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.simulate.ExamTempAnswerEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity
import com.ixnerix.yst.entity.company.simulate.OptionEntity
import com.ixnerix.yst.extension.getResColor

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

class SimulateExerciseAdapter(mContext: Context,
                              list: ArrayList<OptionEntity>,
								   id: Int,exceriseType :Int) : AdapterBase<OptionEntity>(mContext, list, id){
	//当前展示的问题
	protected var exercise: ExerciseExamEntity?=null
	private var optionSelectListener:OnExercisesOptionSelectListener?=null
	var isMultipleExam = false
	//答案
	var answer:String =""
	var hadAnswer = false
	/**
	 * Fixed at construction from exceriseType: 4 makes isSingleChoice true and 5 makes isTrueFalse
	 * true, while any other value leaves both false.
	 */
	var isSingleChoice:Boolean = exceriseType == 4
	var isTrueFalse:Boolean=exceriseType == 5

	/**
	 * 绑定问题
	 */
	fun bindExercise(examEntity: ExerciseExamEntity,needTempAnswer:Boolean) {
		this.exercise = examEntity
		this.isMultipleExam = examEntity.isMultipleExam
		this.answer = examEntity.userAnswer?.answer ?:""
		this.hadAnswer = examEntity.isHadAnswer
		// needTempAnswer sets hadAnswer even when the entity was not answered, so rows render from
		// the loaded answer.
		if (needTempAnswer){
			hadAnswer = true
		}
	}
	fun updateAnswer(answer:String){
		this.answer = answer
		this.hadAnswer = true
		notifyDataSetChanged()
	}



	public override fun convertView(helper: ViewHolder, entity: OptionEntity?) {
		if (null == exercise) return
		entity?.run{
			helper.setText(R.id.tv_excerise_sel_content, description)
			helper.setTextColor(R.id.tv_excerise_sel_content, mContext.getResColor( R.color.color_333333))
			val chx_option = helper.getView(R.id.chx_option) as CheckBox
			chx_option.setButtonDrawable((if (isMultipleExam)  R.drawable.selector_chx_bgimg else R.drawable.selector_rdobtn_bgimg ))
			chx_option.isChecked=false
			if (isSingleChoice){
				//看是否选中
				chx_option.isChecked = if (hadAnswer) answer!!.contains(id.toString()) else false
				helper.setOnClickListener(R.id.ll_root_view_one, View.OnClickListener(){
					if (isMultipleExam){
						chx_option.isChecked = !chx_option.isChecked
						//多选时返回选中的选项id
						optionSelectListener?.onOptionToggled(id)
					}else{
						// Single choice replaces answer with this id and refreshes, so the
						// previously checked row redraws unchecked; the temp answer carries
						// whether this option's correct equals 1.
						chx_option.isChecked=true
						answer = id.toString()
						hadAnswer = true
						optionSelectListener?.onAnswerChanged(ExamTempAnswerEntity(answer, this!!.correct == 1))
						notifyDataSetChanged()
					}

				})
			}else{
				// Type 5, or any answered exercise, shows results. Taps are removed, and each
				// option is marked as chosen and right, chosen and wrong, missed but correct, or
				// plain.
				if (hadAnswer || isTrueFalse){
					chx_option.isChecked=false
					helper.setOnClickListener(R.id.ll_root_view_one, null)
					if (answer.contains(entity.id.toString())){
						if (entity.isOptionCorrect){
							chx_option.setButtonDrawable(R.mipmap.chx_state_multiple_choice)
							helper.setTextColor(R.id.tv_excerise_sel_content, mContext.getResColor( R.color.theme_color))
						}else{
							chx_option.setButtonDrawable(R.mipmap.chx_state_error)
							helper.setTextColor(R.id.tv_excerise_sel_content, mContext.getResColor( R.color.color_ee4e4e))
						}
					}else{
						if (entity.isOptionCorrect) {
							// When some answer was given, a missed correct option gets the
							// not-chosen icon in multiple mode and the correct icon in single
							// mode; with an empty answer it gets the not-chosen icon.
							if ( (answer.length) > 0 ) {
								if (isMultipleExam){
									chx_option.setButtonDrawable(R.mipmap.chx_state_not_choice)
								}else{
									chx_option.setButtonDrawable(R.mipmap.chx_state_multiple_choice)
								}
							} else {
								chx_option.setButtonDrawable(R.mipmap.chx_state_not_choice)
							}
							helper.setTextColor(R.id.tv_excerise_sel_content,  mContext.getResColor( R.color.theme_color))
						}else {
							chx_option.setButtonDrawable(R.mipmap.chx_state_normal)
							helper.setTextColor(R.id.tv_excerise_sel_content,  mContext.getResColor( R.color.color_333333))
						}
					}

				}else{
					helper.setOnClickListener(R.id.ll_root_view_one, View.OnClickListener(){
						if (isMultipleExam){
							chx_option.isChecked = !chx_option.isChecked
							//多选时返回选中的选项id
							optionSelectListener?.onOptionToggled(id)
						}else{
							// Tapping the correct option only checks the box and leaves answer
							// unchanged. A wrong tap stores the id and refreshes, which switches
							// every row into the result view. Both paths then report correct and
							// the id.
							if (entity.isOptionCorrect){
								chx_option.isChecked = true
							}else{
								chx_option.isChecked=false
								answer = id.toString()
								hadAnswer = true
								notifyDataSetChanged()
							}
							//返回答案
							optionSelectListener?.onOptionAnswered(correct, id)
						}

					})
				}
			}
		}

	}

	fun setOptionSelectListener(listenerExercises: OnExercisesOptionSelectListener) {
		this.optionSelectListener = listenerExercises
	}
	interface OnExercisesOptionSelectListener {
		//多选选择回调
		fun onOptionToggled(composeId: Int)
		//单选回答回调
		fun onOptionAnswered(correctId: Int, composeId: Int)
		//单选临时选择回调
		fun onAnswerChanged(newAnswer: ExamTempAnswerEntity)
	}

}
