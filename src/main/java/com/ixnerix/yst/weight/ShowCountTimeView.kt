/*
 * Inflates view_count_down_txt into itself and shows a duration in its TextView, formatted by
 * DateUtil.formatDuration. Both constructors inflate at once, so setTimeTxt only replaces the text
 * and can be called repeatedly.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.R
import yst.ixnerix.library.utils.DateUtil

class ShowCountTimeView : LinearLayout {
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
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.view_count_down_txt, this, true)
    }

    /**
     * Each call looks the TextView up by id again. Nothing here checks the range, so zero or
     * negative values reach the formatter as they are.
     */
    fun setTimeTxt(time: Long) {
        // time goes to DateUtil.formatDuration unchanged, as a count of seconds.
        mRootView.findViewById<TextView>(R.id.tv_vcdt_time).setText(DateUtil.formatDuration(time))

    }
}
