/*
 * Compound view that inflates a level layout into itself when built, keeps its ImageView, and
 * shows one of eight level icons picked by setLvNum. Both constructors run initView, so mIvLv is
 * set before setLvNum can use it.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixnerix.yst.R

class UserLvTagView:LinearLayout {
    lateinit var mActivity:Context
    private lateinit var mIvLv:ImageView
    constructor(context: Context) :super(context){
        mActivity = context
        initView()
    }

    constructor(context: Context, attrs:AttributeSet ) :super(context, attrs){
        mActivity = context
        initView()
    }

    private fun initView() {
        // With attachToRoot true, inflate returns this view, so findViewById inside apply searches
        // the newly attached children.
        LayoutInflater.from(mActivity).inflate(R.layout.view_user_lv, this, true).apply {
            mIvLv = findViewById(R.id.iv_vul_lv)
        }
    }

    fun setLvNum(num:Int){
        // Levels 1 to 8 each map to their own icon; any other value, such as 0, 9 or a negative
        // number, falls back to the level 1 icon.
        val imgResId = when(num){
            1->{
                R.mipmap.icon_userlv_1
            }
            2->{
                R.mipmap.icon_userlv_2
            }
            3->{
                R.mipmap.icon_userlv_3
            }
            4->{
                R.mipmap.icon_userlv_4
            }
            5->{
                R.mipmap.icon_userlv_5
            }
            6->{
                R.mipmap.icon_userlv_6
            }
            7->{
                R.mipmap.icon_userlv_7
            }
            8->{
                R.mipmap.icon_userlv_8
            }
            else->{
                R.mipmap.icon_userlv_1
            }
        }
        mIvLv.setImageResource(imgResId)
    }
}
