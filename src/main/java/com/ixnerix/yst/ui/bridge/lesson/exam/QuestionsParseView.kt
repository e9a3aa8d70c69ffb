/*
 * View contract for question explanations, where the presenter passes an entity that may be null,
 * or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.lesson.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.exam.QusetionParseEntity

interface QuestionsParseView:MvpView{
    fun showQuestionParse(parse:QusetionParseEntity?)
    fun showParseError(message:String,errorCode:Int)
}
