/*
 * Keeps a checked flag and mirrors it in the background: checking paints a fixed solid color,
 * unchecking clears the background, and toggle flips the flag through setChecked.
 */
package com.ixnerix.yst.weight.item

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * Checkable view (linear layout)
 */

class CheckableView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    Checkable {
    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Stores the flag before repainting, so isChecked reports the new state. Setting the same
     * value again still repaints.
     */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            setBackgroundDrawable(ColorDrawable(0xFF0000A0.toInt()))
        } else {
            setBackgroundDrawable(null)
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }
}
