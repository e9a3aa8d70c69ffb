/*
 * Renders one RedPacketItem into an inflated row: title, optional thumbnail, a type icon chosen by
 * object_type, an opened or unopened packet icon from status, two progress texts and a state
 * label. The constructors inflate the layout into the view itself, and setEntity fills it
 * afterwards. The thumbnail is looked up through a per-instance id cache, while the other children
 * are found with findViewById on every call. The hosting context must be an Activity, because both
 * constructors cast it.
 */
package com.ixnerix.yst.weight.item

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.award.RedPacketItem
import com.ixnerix.yst.extension.load

/**
 * Describe: 红包item view
 */
class RedPacketItemView : RelativeLayout {


    /**
     * Assigned by casting the constructor context, so a non-Activity context throws
     * ClassCastException at construction; it is used for inflation and drawable lookups.
     */
    lateinit var mContext: Activity
    /**
     * Created lazily by findCachedView and maps a view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Because inflate attaches to this view, it returns this view itself, so lookups through
     * rootViews search the whole row.
     */
    private lateinit var rootViews: View

    constructor(context: Context) : super(context) {
        mContext = context as Activity
        this.initView()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context as Activity
        this.initView()
    }

    private fun initView() {
        rootViews = LayoutInflater.from(mContext).inflate(R.layout.view_redpackket_item, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun setEntity(entity: RedPacketItem?) {
        // A null entity returns early and leaves the previously shown values in place.
        if (entity == null) return
        rootViews.findViewById<TextView>(R.id.tv_rp_item_title).text = entity.object_name

        // Loading is skipped when the image is null or empty, so the thumbnail keeps whatever it
        // showed before; load is a project extension given a placeholder and a failure image.
        if (!TextUtils.isEmpty(entity.image)) {
            (findCachedView(R.id.sdv_rp_item_thumb) as ImageView).load(
                context,
                entity.image,
                R.mipmap.bg_course_default,
                R.mipmap.bg_course_default_fail
            )
        }

        // The icon is made visible first because the else branch hides it, and a reused view would
        // otherwise stay hidden for a known type.
        rootViews.findViewById<ImageView>(R.id.iv_rp_item_type).visibility = View.VISIBLE
        when (entity.object_type) {
            "advertisment" -> {
                rootViews.findViewById<ImageView>(R.id.iv_rp_item_type).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_lesson_type_ad))
            }

            "speaking"     -> {
                rootViews.findViewById<ImageView>(R.id.iv_rp_item_type).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_studymap_speak))
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des).text = entity.speaking_decription

                // For example, current count 2 and limit 5 produce "完成2/5".
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des_right).text = "完成${entity.speaking_current_count}/${entity.speaking_limit}"
            }

            "course"       -> {
                rootViews.findViewById<ImageView>(R.id.iv_rp_item_type).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_studymap_course))
            }
            else           -> {
                rootViews.findViewById<ImageView>(R.id.iv_rp_item_type).visibility = View.GONE
            }
        }

        //红包状态
        if (entity.status == 1) {
            // Only status 1 shows the opened icon; every other value falls through to the unopened
            // one.
            rootViews.findViewById<ImageView>(R.id.iv_rp_item_money).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_redpacket_type_open))
        } else {
            rootViews.findViewById<ImageView>(R.id.iv_rp_item_money).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_redpacket_type_unopen))
        }


        // Speaking rows already filled both texts in the when; every other type clears the left
        // text and shows progress on the right, or clears both when progress is empty.
        if (entity.object_type != "speaking") {
            if (!TextUtils.isEmpty(entity.progress)) {
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des).text = ""
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des_right).text = entity.progress
            } else {
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des).text = ""
                rootViews.findViewById<TextView>(R.id.tv_rp_item_des_right).text = ""
            }
        }

        // A null or empty description both end up as an empty state text.
        if (TextUtils.isEmpty(entity.description)) {
            rootViews.findViewById<LessonItemStateView>(R.id.litv_rp_item_state).setItemStateTxt("")
        } else {
            rootViews.findViewById<LessonItemStateView>(R.id.litv_rp_item_state).setItemStateTxt(entity.description)
        }
    }


    /**
     * Finds a child by id once and stores it, so later calls for the same id skip the tree search;
     * a null result is stored but reads as missing, so it is searched again next time.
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
