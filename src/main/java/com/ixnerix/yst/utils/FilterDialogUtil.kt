/*
 * Shows a full-width list of strings at the top of the screen and highlights the row at
 * selectedIndex in the theme color. Every other row is drawn in grey. Clicks are attached
 * afterwards through setItemClickListener, which finds the same ListView by id.
 */
package com.ixnerix.yst.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.ixnerix.yst.R
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

object FilterDialogUtil {

    /**
     * The default -1 matches no position, so every row is drawn grey.
     */
    fun createFilterDialog(context: Context, dataList: ArrayList<String>, selectedIndex:Int = -1): Dialog {
        val dialog = Dialog(context, R.style.DialogStyle)
        dialog.setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_filter_menu, null)
        val listView = view.findViewById<View>(R.id.lv_dfm_content) as ListView
        val adapter = object : AdapterBase<String>(context, dataList, R.layout.adapter_filter_dialog) {
            override fun convertView(helper: ViewHolder, item: String) {
                helper.setText(R.id.tv_filter_dialog_title, item)
                // For example, with selectedIndex 2 the third row gets theme_color. Both branches
                // set a color, so no row keeps a color from an earlier bind.
                if (helper.getPosition() == selectedIndex) {
                    helper.setTextColor(R.id.tv_filter_dialog_title, mContext.getResources().getColor(R.color.theme_color))
                } else {
                    helper.setTextColor(R.id.tv_filter_dialog_title, mContext.getResources().getColor(R.color.color_aaaaaa))
                }
            }
        }
        listView.setAdapter(adapter)
        dialog.setContentView(view)
        // As in the bottom dialogs, the params exist only after setContentView, and the width
        // becomes the screen's pixel width.
        val lp = view.getLayoutParams()
        lp.width = context.getResources().getDisplayMetrics().widthPixels
        view.setLayoutParams(lp)
        // The dialog is anchored to the top of the screen and no window animation is set.
        dialog.getWindow().setGravity(Gravity.TOP)
        dialog.show()
        return dialog
    }

    /**
     * For dialogs without lv_dfm_content the lookup is null and nothing is attached.
     */
    fun setItemClickListener(dialog: Dialog, itemListener: AdapterView.OnItemClickListener) {
        dialog.findViewById<ListView>(R.id.lv_dfm_content)?.onItemClickListener = itemListener
    }
}
