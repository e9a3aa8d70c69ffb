/*
 * Shows a lesson state label. The constructor chain ends in one constructor that inflates
 * view_lesson_item_state and adds it as a child. setItemStateTxt either shows the container with
 * the given text or, when isNotEmpty rejects the text, hides the container and clears the label.
 */
package com.ixnerix.yst.weight.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.visible

class LessonItemStateView : RelativeLayout {
    private lateinit var context: Context
    private lateinit var rootView: RelativeLayout

    /**
     * Both shorter constructors delegate with null attributes and style 0, so initView runs once
     * per instance.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        this.context = context
        initView()
    }

    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.view_lesson_item_state, null) as RelativeLayout
        addView(rootView)
    }

    /**
     * On the empty branch, the label is cleared as well as hidden, so no old state text remains on
     * it.
     */
    fun setItemStateTxt(stateTxt: String) {
        if (isNotEmpty(stateTxt)) {
            rootView.findViewById<RelativeLayout>(R.id.rlt_vlis_root).visible()
            rootView.findViewById<TextView>(R.id.tv_vlis_state).setText(stateTxt)
        } else {
            rootView.findViewById<RelativeLayout>(R.id.rlt_vlis_root).gone()
            rootView.findViewById<TextView>(R.id.tv_vlis_state).setText("")
        }
    }
}
