/*
 * Builds plain dialogs that span the full screen width, sit at the bottom of the screen and use
 * the AnimBottom window animation. createBottomDialog inflates any layout and returns the dialog
 * unshown. createBottomMenuDialog fills a ListView with strings and shows it at once.
 * setItemClickListener later finds that list inside the dialog by its id and attaches click
 * handling, so item clicks are wired up after creation.
 */
package com.ixnerix.yst.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ListView
import com.ixnerix.yst.R
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

object BottomDialogUtil {

    /**
     * 创建底部弹框
     * @param mContext 上下文
     * @param layoutId 弹框布局
     */
    fun createBottomDialog(mContext: Context, layoutId: Int): Dialog {

        val mDialog = Dialog(mContext, R.style.DialogStyle)
        mDialog.setCanceledOnTouchOutside(true)
        // The view is inflated without a parent, so it has no layout params until setContentView
        // adds it to the window.
        val view = LayoutInflater.from(mContext).inflate(layoutId, null)

        mDialog.setContentView(view)

        val dialogWindow = mDialog.window
        // These params are read after setContentView, because only then does the view have them.
        val lp = view.layoutParams
        // The view width is set to the screen's pixel width, for example 1080 on a 1080-pixel-wide
        // screen.
        lp.width = mContext.resources.displayMetrics.widthPixels
        view.layoutParams = lp
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.AnimBottom)//设置动画

        // The caller must call show(); this method does not.
        return mDialog
    }

    //带内容的底部menu 弹框
    fun createBottomMenuDialog(mContext: Context, dataList: ArrayList<String>): Dialog {

        val mDialog = Dialog(mContext, R.style.DialogStyle)
        mDialog.setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_content, null)

        val lv_dbc = view.findViewById<ListView>(R.id.lv_dbc_content) as ListView

        // Each row shows one string from dataList in tv_alt_menutxt.
        val adapter = object : AdapterBase<String>(mContext, dataList, R.layout.adapter_listview_menu) {
            override fun convertView(helper: ViewHolder, item: String) {
                helper.setText(R.id.tv_alt_menutxt, item)
            }
        }

        lv_dbc.adapter = adapter

        mDialog.setContentView(view)

        val dialogWindow = mDialog.window
        val lp = view.layoutParams
        lp.width = mContext.resources.displayMetrics.widthPixels
        view.layoutParams = lp
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.AnimBottom)//设置动画
        mDialog.show()
        return mDialog
    }

    /**
     * This only has an effect on dialogs that contain lv_dbc_content, such as those from
     * createBottomMenuDialog; for other dialogs the lookup is null and the listener is skipped.
     */
    fun setItemClickListener(dialog: Dialog, itemListener: AdapterView.OnItemClickListener) {
        val lv_dbc = dialog.findViewById<ListView>(R.id.lv_dbc_content)
        lv_dbc?.onItemClickListener = itemListener

    }


}
