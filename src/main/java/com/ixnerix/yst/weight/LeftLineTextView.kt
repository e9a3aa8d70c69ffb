/*
 * Compound row that inflates view_line_txt into itself and shows a title plus an optional number.
 * Both constructors store the context and inflate at once, so setTitleTxt can be called any time
 * after construction.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.visible

class LeftLineTextView : LinearLayout {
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
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.view_line_txt, this, true)
    }
    /**
     * Each call looks both TextViews up again by id. An empty num, which is the default, hides the
     * number view with gone() instead of clearing its text, so the row closes up around the title.
     */
    fun setTitleTxt(title: String = "",num:String = "") {
        mRootView.findViewById<TextView>(R.id.tv_vlt_title).setText(title)
        if (num.isNotEmpty()){
             mRootView.findViewById<TextView>(R.id.tv_vlt_num).visible()
            mRootView.findViewById<TextView>(R.id.tv_vlt_num).setText(num)
        }else{
            mRootView.findViewById<TextView>(R.id.tv_vlt_num).gone()
        }
    }
}
