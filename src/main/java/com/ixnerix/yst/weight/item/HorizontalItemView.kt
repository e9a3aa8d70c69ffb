/*
 * Shows an item text, a description text and a spacer line from a layout inflated into this view.
 * The constructor inflates first, then applies optional XML attributes: both texts, their sizes in
 * pixels, their colors, and whether the spacer is hidden. The public setters change the same
 * children at run time.
 */
package com.ixnerix.yst.weight.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.TintTypedArray
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible

class HorizontalItemView : LinearLayout {
    private lateinit var context: Context
    private lateinit var rootView: LinearLayout

    /**
     * initView must run before the attributes are read, because each attribute step looks up
     * children inside rootView. Without an AttributeSet, the layout keeps its own defaults and the
     * spacer visibility is left untouched.
     */
    @SuppressLint("RestrictedApi")
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
        initView()
        attrs?.let {
            // defStyleAttr is passed through. A defStyleRes of 0 means there is no fallback style
            // resource.
            val array = TintTypedArray.obtainStyledAttributes(
                context,
                it,
                R.styleable.horizontalItemDesc,
                defStyleAttr,
                0
            )
            val item = array.getString(R.styleable.horizontalItemDesc_hid_item)
            item?.let {
                setItemText(it)
            }
            val desc = array.getString(R.styleable.horizontalItemDesc_hid_desc)
            desc?.let {
                setDescText(it)
            }
            // 0 is the default, so only a positive size overrides the layout. getDimension already
            // converts to pixels, so the size is applied as COMPLEX_UNIT_PX. For example, 14sp at
            // a scaled density of 2 arrives as 28f and is set as 28 px.
            val descTextSize = array.getDimension(R.styleable.horizontalItemDesc_hid_desc_size, 0f)
            if (descTextSize > 0) {
                rootView.findViewById<TextView>(R.id.tv_vhtd_desc).setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize)
            }
            val itemTextSize = array.getDimension(R.styleable.horizontalItemDesc_hid_item_size, 0f)
            if (itemTextSize > 0) {
                rootView.findViewById<TextView>(R.id.tv_vhtd_item).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            }
            // 0 doubles as "not set", so a color value of 0 given in XML is ignored and the
            // layout's color stays.
            val descTextColor = array.getColor(R.styleable.horizontalItemDesc_hid_desc_color, 0)
            if (descTextColor != 0) {
                rootView.findViewById<TextView>(R.id.tv_vhtd_desc).setTextColor(descTextColor)
            }
            val itemTextColor = array.getColor(R.styleable.horizontalItemDesc_hid_item_color, 0)
            if (itemTextColor != 0) {
                rootView.findViewById<TextView>(R.id.tv_vhtd_item).setTextColor(itemTextColor)
            }
            // This is applied even when the attribute is absent. The default of false makes the
            // spacer visible.
            val spaceHidden = array.getBoolean(R.styleable.horizontalItemDesc_hid_space, false)
            setSpaceHidden(spaceHidden)
            // Returns the array to the framework's pool, so it must not be read after this point.
            array.recycle()
        }
    }

    fun setSpaceHidden(hidden: Boolean) {
        if (hidden) {
            rootView.findViewById<View>(R.id.line_vhtd_space).gone()
        } else {
            rootView.findViewById<View>(R.id.line_vhtd_space).visible()
        }
    }

    fun setDescText(desc: String) {
        rootView.findViewById<TextView>(R.id.tv_vhtd_desc).text = desc
    }

    fun setItemText(item: String) {
        rootView.findViewById<TextView>(R.id.tv_vhtd_item).text = item
    }


    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the layout root's own layout params are dropped, and addView
        // gives it this LinearLayout's default params.
        rootView = inflater.inflate(R.layout.view_horizontal_txt_desc, null) as LinearLayout
        addView(rootView)
    }
}
