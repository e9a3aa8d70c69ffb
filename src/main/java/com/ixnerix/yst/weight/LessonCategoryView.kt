/*
 * Category badge that inflates view_lesson_category into itself and, for a
 * CourseEntity.CourseType, sets a background image on its root and a label. setTitleTxt runs two
 * separate when blocks over the same value, one picking the background and one the text, so a new
 * course type needs a branch in each.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.setting.CourseEntity

class LessonCategoryView : RelativeLayout {
    private lateinit var mRootView: View
    private lateinit var mActivity: Context

    constructor(context: Context) : super(context) {
        mActivity = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mActivity = context
        initView()

    }

    fun initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.view_lesson_category, this, true)
    }

    /**
     * The JELLY_BEAN requirement matches View.setBackground, which needs API 16. Only Speaking and
     * EXAM get their own backgrounds; any other type shares the lesson background. For example,
     * PRIVATE gives the lesson background with the text 内训课.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun setTitleTxt(title: CourseEntity.CourseType) {
        when (title) {
            CourseEntity.CourseType.Speaking ->
                mRootView.findViewById<RelativeLayout>(R.id.rlt_vlc_root)
                    .setBackground(ContextCompat.getDrawable(mActivity, R.mipmap.bg_task_speasking))
            CourseEntity.CourseType.EXAM ->
                mRootView.findViewById<RelativeLayout>(R.id.rlt_vlc_root)
                    .setBackground(ContextCompat.getDrawable(mActivity, R.mipmap.bg_task_exam))
            else ->
                mRootView.findViewById<RelativeLayout>(R.id.rlt_vlc_root)
                    .setBackground(ContextCompat.getDrawable(mActivity, R.mipmap.bg_task_lesson))
        }
        // Types outside the five named here get an empty label but still show the lesson
        // background from the block above.
        mRootView.findViewById<TextView>(R.id.tv_vlc_txt).
            setText(when (title) {
                CourseEntity.CourseType.PUBLIC -> "公开课"
                CourseEntity.CourseType.PRIVATE -> "内训课"
                CourseEntity.CourseType.INDUSTRY -> "工业课"
                CourseEntity.CourseType.Speaking -> "药我说"
                CourseEntity.CourseType.EXAM -> "试卷"
                else -> ""
            })
    }
}
