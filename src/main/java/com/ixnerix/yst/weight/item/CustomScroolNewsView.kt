/*
 * Shows a rotating list of titles. initView inflates a layout into this view. setResourceData adds
 * one centered TextView per item to the ViewFlipper in that layout, and startFlipping and
 * stopFlipping drive the rotation. A tapped title hands its SliderItem to the registered listener.
 * The other setters write straight to the inflated children, except setTxtColor, which only
 * affects titles built afterwards.
 */
package com.ixnerix.yst.weight.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.SliderItem

class CustomScroolNewsView : RelativeLayout {
    /**
     * Set in each constructor before initView, which needs it to inflate the layout and to build
     * the TextViews.
     */
    private lateinit var context: Context
    /**
     * Read once for each TextView as it is created, so changing it later leaves existing titles
     * unchanged.
     */
    private var textColor = Color.rgb(0x66, 0x66, 0x66)
    private lateinit var rootView: View
    private var listener: NewsViewClickListener? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initView()
    }

    fun startFlipping() {
        rootView.findViewById<ViewFlipper>(R.id.vf_vsv_txt).startFlipping()
    }

    fun stopFlipping() {
        rootView.findViewById<ViewFlipper>(R.id.vf_vsv_txt).stopFlipping()
    }

    fun setBgColor(colorId: Int) {
        rootView.findViewById<RelativeLayout>(R.id.rlt_vsv_root).setBackgroundColor(colorId)
    }

    /**
     * Passed straight to ViewFlipper.setFlipInterval, which takes milliseconds.
     */
    fun setDuration(duration: Int) {
        rootView.findViewById<ViewFlipper>(R.id.vf_vsv_txt).setFlipInterval(duration)
    }

    fun setLeftPic(picId: Int) {
        rootView.findViewById<ImageView>(R.id.iv_vsv_pic).setImageResource(picId)
    }

    fun setNewsViewClickListener(listenr: NewsViewClickListener) {
        listener = listenr
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier titles in the flipper. An
     * empty list adds nothing.
     */
    fun setResourceData(data: List<SliderItem>) {
        data.forEach { item ->
            val textView = TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                text = item.title
                setTextColor(textColor)
                textSize = 15f
                gravity = Gravity.CENTER

                // Each click handler captures its own item, so a tap reports that title's
                // SliderItem. With no listener set, the tap is ignored.
                setOnClickListener {
                    if (listener == null) {
                        return@setOnClickListener
                    } else {
                        listener?.onItemClick(item)
                    }
                }
            }
            rootView.findViewById<ViewFlipper>(R.id.vf_vsv_txt).addView(textView)
        }
    }

    fun setTxtColor(color: Int) {
        this.textColor = color
    }

    fun initView() {
        // Passing this view as the root with attachToRoot true adds the layout as a child and
        // returns this view, so rootView is this view and later lookups search its subtree.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_scrool_view, this, true)
        // Consume all touches on the left icon
        rootView.findViewById<ImageView>(R.id.iv_vsv_pic).setOnTouchListener { _, _ -> true }
    }

    /**
     * Receives the SliderItem behind the title that was tapped.
     */
    interface NewsViewClickListener {
        fun onItemClick(item: SliderItem)
    }
}
