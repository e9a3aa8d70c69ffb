/*
 * Badge that inflates view_message_num, starts hidden, and shows either a count over an image
 * chosen by digit count or a small dot. inflate with attachToRoot true returns this view, so
 * mRootView.gone() and visible() hide and show the whole badge. Both setters drive the same
 * ImageView, but only setUnReadNum changes its layout size, and nothing here sets it back, so a
 * later setMessageNum keeps the 8dp size.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import io.github.rockerhieu.emojicon.util.DisplayUtils

class MessageNumView : LinearLayout {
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
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.view_message_num, this, true)
        // Hidden from the start, so the badge takes no space until a setter gets a nonzero count.
        mRootView.gone()

    }

    /**
     * Zero and negatives hide the badge. For example, 7 shows "7" on icon_message_1, 42 shows "42"
     * on icon_message_2, and 150 hides the text and shows only icon_message_3.
     */
    fun setMessageNum(num: Int) {
        if (num <= 0) {
            mRootView.gone()
        } else {
            mRootView.visible()
           var str = num.toString()
            when {
                num < 10 -> {
                    findViewById<TextView>(R.id.tv_message_num).setText(str)
                    findViewById<TextView>(R.id.tv_message_num).visible()
                    findViewById<ImageView>(R.id.iv_message_pic).setImageResource(R.mipmap.icon_message_1)
                }
                num < 100 -> {
                    findViewById<TextView>(R.id.tv_message_num).setText(str)
                    findViewById<TextView>(R.id.tv_message_num).visible()
                    findViewById<ImageView>(R.id.iv_message_pic).setImageResource(R.mipmap.icon_message_2)
                }
                // Three or more digits drop the number and leave the image alone to stand for the
                // count.
                num >= 100 -> {
                    findViewById<TextView>(R.id.tv_message_num).gone()
                    findViewById<ImageView>(R.id.iv_message_pic).setImageResource(R.mipmap.icon_message_3)
                }
            }
        }
    }
    /**
     * Only exactly zero hides the badge here; any other value, negatives included, shows the dot.
     */
    fun setUnReadNum(unreadnum:Int){
        if (unreadnum == 0){
            mRootView.gone()
        }else{
            mRootView.visible()
            // The cast needs the ImageView's parent in view_message_num to be a RelativeLayout.
            // Setting width and height to 8dp shrinks it to a dot.
            val params = findViewById<ImageView>(R.id.iv_message_pic).layoutParams as RelativeLayout.LayoutParams
            params.height = DisplayUtils.dpToPx(context, 8.0f)
            params.width = DisplayUtils.dpToPx(context, 8.0f)
            findViewById<ImageView>(R.id.iv_message_pic).layoutParams = params
            findViewById<ImageView>(R.id.iv_message_pic).setImageResource(R.mipmap.point_circle_bg)
        }
    }
}
