/*
 * Behaves like LessonItemStateView but inflates view_lesson_item_state_new. It looks up the same
 * child ids, so that layout must also contain rlt_vlis_root and tv_vlis_state. setItemStateTxt
 * shows the container with the text when isNotEmpty accepts it, and otherwise hides the container
 * and clears the label.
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

class LessonItemStateViewNew : RelativeLayout {
    private lateinit var context: Context
    private lateinit var rootView: RelativeLayout

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    /**
     * The other two constructors funnel into this one, which inflates the layout once. The layout
     * must exist before setItemStateTxt is called.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        this.context = context
        initView()
    }

    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.view_lesson_item_state_new, null) as RelativeLayout
        addView(rootView)
    }

    /**
     * The root is looked up again on every call rather than cached. An empty string takes the
     * hide-and-clear branch.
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
