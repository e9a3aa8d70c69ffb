/*
 * Shows one numbered phase cell: a number label, either a circular progress view or a plain state
 * icon depending on whether the phase is open, and a selected image that takes the place of the
 * normal block. setEntity fills the number and progress state, then hands off to setSelectState.
 * setSelectState can also be called alone to toggle the selection. The progress view is reached
 * through a per-instance id cache, and the hosting context must be an Activity.
 */
package com.ixnerix.yst.weight.item

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingNumEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.weight.CircleProgressView

/**
 * Describe: 分期item view
 */
class TeachingNumView : RelativeLayout {


    /**
     * Cast from the constructor context, so construction fails with ClassCastException for a
     * non-Activity context.
     */
    lateinit var mContext: Activity
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var rootViews: View

    constructor(context: Context) : super(context) {
        mContext = context as Activity
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context as Activity
        initView()
    }

    private fun initView() {
        rootViews = LayoutInflater.from(mContext).inflate(R.layout.view_teaching_gv, this, true)
    }

    /**
     * numTxt is shown as given; for example, 3 displays "3". The selected image is hidden first,
     * and setSelectState then decides it again from the entity.
     */
    fun setEntity(entity: TeachingNumEntity, numTxt: Int) {
        rootViews.findViewById<TextView>(R.id.tv_atg_num).text = numTxt.toString()
        rootViews.findViewById<ImageView>(R.id.iv_atg_select_state).gone()
        // An open phase hides the plain icon and shows the progress circle with entity.progress; a
        // closed phase shows the icon and hides the circle.
        if (entity.isCurrentPhaseOpen()) {
            rootViews.findViewById<ImageView>(R.id.iv_atg_normal_state).gone()
            (findCachedView(R.id.cpv_atg_progress) as CircleProgressView).visible()
            (findCachedView(R.id.cpv_atg_progress) as CircleProgressView).setProgress(entity.progress)
        } else {
            rootViews.findViewById<ImageView>(R.id.iv_atg_normal_state).visible()
           (findCachedView(R.id.cpv_atg_progress) as CircleProgressView).gone()
        }

        setSelectState(entity.isSelectState)
    }


    /**
     * 设置选中状态
     */
    fun setSelectState(isSelectState: Boolean = false) {
        // Selection hides the whole normal container and shows the selected image; false, which is
        // also the default, reverses both.
        if (isSelectState) {
            rootViews.findViewById<RelativeLayout>(R.id.rlt_atg_normal).gone()
            rootViews.findViewById<ImageView>(R.id.iv_atg_select_state).visible()
        } else {
            rootViews.findViewById<RelativeLayout>(R.id.rlt_atg_normal).visible()
            rootViews.findViewById<ImageView>(R.id.iv_atg_select_state).gone()
        }
    }


    /**
     * Searches for a child by id once and reuses it afterwards; a null result is searched again on
     * the next call, because a missing entry and a null entry look the same.
     */
    private fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var childView = viewCache!![resId]
        if (childView == null) {
            childView = findViewById(resId)
            viewCache!![resId] = childView
        }
        return childView
    }


}
