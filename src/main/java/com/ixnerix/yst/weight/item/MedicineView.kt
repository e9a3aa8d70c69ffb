/*
 * Provides an editable medicine-name row with a text field and a delete icon, inflated once at
 * construction. The trimmed text is kept in medicineName when the field's focus changes. Removal
 * is reported to OnDeleteItemListener, either when the field loses focus while blank or when the
 * delete icon is pressed.
 */
package com.ixnerix.yst.weight.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.getEtTrimTxt

class MedicineView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {


    /**
     * The field's text is set from this value only during construction, while it is still empty.
     * Later assignments do not change the field, which writes back on focus changes.
     */
    var medicineName: String = ""
    private var viewId = 0
    private var listener: OnDeleteItemListener? = null

    init {
        initView()
    }

    interface OnDeleteItemListener {
        /**
         * The return value counts only for the delete icon, where true keeps the row.
         */
        fun onItemDelete(id: Int):Boolean
    }

    fun setOnItemDeleteListener(specialCallback: OnDeleteItemListener) {
        this.listener = specialCallback
    }


    fun initView() {
        // onItemDelete receives the view's current id.
        val medicineNameLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_medicine_name, null) as RelativeLayout
        this.addView(medicineNameLayout)
        val etName = medicineNameLayout.findViewById<EditText>(R.id.et_vmn_name)
        val ivDelete = medicineNameLayout.findViewById<ImageView>(R.id.iv_vmn_delete)
        etName.setText(medicineName)
        // Losing focus with blank trimmed text removes the row and reports a delete.
        // Otherwise the trimmed text is stored in medicineName.
        etName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && etName.getEtTrimTxt().isEmpty()) {
                // On this path the row is removed before the listener is called, and its return
                // value is ignored.
                etName.clearFocus()
                this.removeView(medicineNameLayout)
                listener?.onItemDelete(id)
            } else {
                medicineName = etName.getEtTrimTxt()
            }
        }
        // The listener is asked first. True leaves the row in place, while false or no listener
        // clears focus and removes it.
        ivDelete.setOnClickListener {
            if (listener?.onItemDelete(id) == true)
                return@setOnClickListener
            etName.clearFocus()
            this.removeView(medicineNameLayout)
        }
    }
}
