/*
 * Shows a settings-list row with an icon, a title, an info text, a small extra text and a right
 * arrow. inflateLayout adds the inflated layout as mRootView and caches its children in lateinit
 * fields, so it must run before any setter, as both constructors ensure. Only the two-argument
 * constructor applies the SettingItem XML attributes. Dividers are added as extra views inside
 * mRootView.
 */
package com.ixnerix.yst.weight.item

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.visible

class MineSettingItemView : RelativeLayout {

    /**
     * titleTxt and info read the text views directly, so they return whatever text was last set.
     */
    val titleTxt: String
        get() = titleView.text.toString()

    val info: String
        get() = infoView.text.toString()

    fun setTitleTxt(title: String) {
        this.titleView.text = title
    }

    /**
     * A null info leaves the current text unchanged, so a missing setting_info attribute keeps the
     * layout's own text.
     */
    fun setInfo(info: String?) {
        if (info != null) this.infoView.text = info
    }

    private lateinit var mRootView: RelativeLayout
    private lateinit var infoView: TextView
    private lateinit var icon: ImageView
    private lateinit var titleView: TextView
    private lateinit var arrow: ImageView
    private lateinit var littleView: TextView


    /**
     * Rows created in code skip applyAttributes and show the layout's defaults until the setters
     * are called.
     */
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        applyAttributes(attrs)
    }

    /**
     * This only shows the small text; nothing in this class hides it again.
     */
    fun showLittleText() {
        visible(littleView)
    }

    /**
     * Order matters here: the icon is set, or hidden when setting_icon is absent, before the
     * content-aligned divider reads its visibility. The info and title colors default to dedede
     * and 222222 when not given. The TypedArray is recycled only after the last read.
     */
    fun applyAttributes(attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
        // The title is required. A missing value makes !! throw NullPointerException.
        setTitleTxt(attributes.getString(R.styleable.SettingItem_setting_title)!!)
        if (attributes.getBoolean(R.styleable.SettingItem_setting_title_bold, false)) {
            titleView.typeface = Typeface.DEFAULT_BOLD
        }
        setInfo(attributes.getString(R.styleable.SettingItem_setting_info))
        // A value of 0 means no icon resource, and setIconImageResource then hides the icon.
        val iconResourceId = attributes.getResourceId(R.styleable.SettingItem_setting_icon, 0)
        setIconImageResource(iconResourceId)
        val showTopDivider = attributes.getBoolean(R.styleable.SettingItem_setting_top_line, false)
        if (showTopDivider) {
            addTopDivider()
        }
        val showBottomDivider = attributes.getBoolean(R.styleable.SettingItem_setting_bottom_line, false)
        if (showBottomDivider) {
            addBottomDivider()

        }
        val showAlignedToContentDivider = attributes.getBoolean(R.styleable.SettingItem_setting_content_line, false)
        if (showAlignedToContentDivider) {
            addDividerAlignedToContent()
        }
        // setting_arrow set to true hides the arrow, and the default false keeps it.
        val hiddenArrow = attributes.getBoolean(R.styleable.SettingItem_setting_arrow, false)
        if (hiddenArrow) {
            hideArrow()
        }
        setTx_setting_info_Color(attributes.getColor(R.styleable.SettingItem_setting_info_color, com.ixnerix.yst.extension.getResColor(context, R.color.color_dedede)))
        setTx_title_Color(attributes.getColor(R.styleable.SettingItem_setting_title_color, com.ixnerix.yst.extension.getResColor(context, R.color.color_222222)))
        attributes.recycle()
    }

    fun hideArrow() {
        // An anchor of 0 drops the LEFT_OF rule, and ALIGN_RIGHT puts the info text's right edge
        // at the arrow's right edge. The arrow is made INVISIBLE rather than GONE, so it keeps its
        // layout position as an anchor.
        val infoLayoutParams = infoView.layoutParams as LayoutParams
        //move the info_text so that it aligns to the right
        infoLayoutParams.setMargins(0, 0, 0, 0)
        infoLayoutParams.addRule(RelativeLayout.LEFT_OF, 0)
        infoLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, arrow.id)
        infoView.layoutParams = infoLayoutParams
        //hide the arrow
        arrow.visibility = View.INVISIBLE

    }

    /**
     * Starts from addDivider's 1-pixel dedede line and changes it to 2 pixels of f2f2f2 pinned to
     * the top. addBottomDivider does the same at the bottom.
     */
    fun addTopDivider() {
        val divider = addDivider()
        divider.setBackgroundColor(resources.getColor(R.color.color_f2f2f2))
        val layoutParams = divider.layoutParams as LayoutParams
        layoutParams.height = 2
        layoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        divider.layoutParams = layoutParams
    }

    fun addBottomDivider() {
        val divider = addDivider()
        divider.setBackgroundColor(resources.getColor(R.color.color_f2f2f2))
        val layoutParams = divider.layoutParams as LayoutParams
        layoutParams.height = 2
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        divider.layoutParams = layoutParams
    }

    /**
     * add a gray divider aligned to the content
     */
    fun addDividerAlignedToContent(): Unit {
        val divider = addDivider()
        divider.setBackgroundColor(resources.getColor(R.color.color_f2f2f2))//light gray color
        val layoutParams = divider.layoutParams as LayoutParams
        layoutParams.height = 2
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        // The icon's visibility is read at call time, so the result depends on
        // setIconImageResource having run first.
        if (isVisible(icon)) {//if an icon is shown then the divider aligns with the icon's left edge
            layoutParams.addRule(ALIGN_LEFT, icon.id)
        }
        else {//otherwise the divider aligns with the title's left edge
            layoutParams.addRule(ALIGN_LEFT, titleView.id)
        }
        divider.layoutParams = layoutParams
    }

    /**
     * add a gray divider to the option
     * it's aligned to the parent left and right
     */
    fun addDivider(): View {
        context.resources.getDimension(R.dimen.y1)
        val dividerHeight = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
        val dividerView = View(context)
        val grayColor = context.resources.getColor(R.color.color_dedede)
        dividerView.setBackgroundColor(grayColor)
        // The divider goes into mRootView after the content views, so it is drawn above them. Its
        // 1-pixel height and dedede color are defaults that every caller here replaces.
        this.mRootView.addView(dividerView, dividerHeight)
        return dividerView
    }

    /**
     * add an icon
     * @param resId the icon drawable id
     */
    fun setIconImageResource(@DrawableRes resId: Int) {
        // Resource id 0 counts as no icon and removes the icon with gone, which also makes
        // addDividerAlignedToContent align to the title instead.
        if (resId != 0) {
            icon.setImageResource(resId)
        } else {
            gone(icon)
        }
    }

    /**
     * 角标文字颜色
     * @param resId the text color
     */
    fun setTx_setting_info_Color(resId: Int) {
        // The value goes straight to setTextColor, so it must be a resolved color int, such as the
        // one applyAttributes gets from getColor, not a resource id.
        infoView.setTextColor(resId)
    }

    /**
     * 标题文字颜色
     * @param resId the text color
     */
    fun setTx_title_Color(resId: Int) {
        // Like the info color, this takes a resolved color int.
        titleView.setTextColor(resId)
    }

    /**
     * The layout is inflated without a parent and then added, so all five child fields are set as
     * soon as this returns.
     */
    fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mRootView = inflater.inflate(R.layout.view_mine_setting_item, null) as RelativeLayout
        this.addView(mRootView)
        infoView = mRootView.findViewById(R.id.tv_setting_info)
        icon = mRootView.findViewById(R.id.iv_setting_icon)
        titleView = mRootView.findViewById(R.id.tv_setting_title)
        arrow = mRootView.findViewById(R.id.iv_setting_arrow)
        littleView = mRootView.findViewById(R.id.tv_setting_little)
    }

}
