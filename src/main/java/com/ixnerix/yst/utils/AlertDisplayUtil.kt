/*
 * Builds and shows AppCompat alert dialogs. showAlert does the core work: it wires both buttons to
 * dismiss the dialog and then call an optional OnDialogClickListener, shows the dialog, and only
 * then greys the negative button, because AlertDialog creates its buttons when it is shown.
 * showUserInfoFailureDialog reuses showAlert for a re-login prompt that cannot be dismissed any
 * other way. showInfoDialog shows a dialog with no buttons and an optional title.
 */
package com.ixnerix.yst.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt
import yst.ixnerix.library.utils.AppManager
/**
 * 警告弹框类
 */
object AlertDisplayUtil {

    /**
     * onCancel has an empty default, so implementers only need onConfirm and onNegative; onCancel
     * runs when the dialog is cancelled, such as by the back key, and not when a button is
     * clicked.
     */
    interface OnDialogClickListener {
        fun onConfirm()
        fun onCancel() {}
        fun onNegative()
    }

    /**
     * 显示警告Dialog，取消按钮文字为空时显示空文字，确定按钮文字为空时显示“确定”
     *  @param content  警告消息
     */
    fun showAlert(context: Context, content: String, negativeBtnTxt: String?, confrimBtnTxt: String, listener: OnDialogClickListener? = null, title: String? = ""): AlertDialog {
        var mAlertDialog: AlertDialog
        // Each button dismisses the dialog before it notifies the listener. A null or empty
        // negative label becomes an empty string, and an empty confirm label falls back to
        // R.string.confirm.
        val builder = AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton(if (negativeBtnTxt == null || negativeBtnTxt.isEmpty()) "" else negativeBtnTxt) { dialog, which ->
                    dialog.dismiss()
                    listener?.onNegative()
                }
                .setPositiveButton(if (confrimBtnTxt.isEmpty()) context.getString(R.string.confirm) else confrimBtnTxt) { dialog, which ->
                    dialog.dismiss()
                    listener?.onConfirm()
                }.setOnCancelListener {
                    listener?.onCancel()
                }
        // Both the default "" and null skip setTitle, so the dialog shows no title bar.
        if (title != null && title.length != 0) {
            builder.setTitle(title)
        }
        mAlertDialog = builder.create()

        // Touches outside the dialog are ignored, but the back key still cancels it and calls
        // onCancel unless the caller also calls setCancelable(false).
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.show()
        // This must come after show(), because the negative button is only available once the
        // dialog is shown.
        tintNegativeButtonGray(context, mAlertDialog)
        return mAlertDialog
    }

    /**
     * 用户信息获取失败弹窗
     */
    fun showUserInfoFailureDialog(activity: Activity, content: String) {
        // Confirm logs the user out, finishes every activity AppManager tracks, and then opens
        // LoginActivityKt with the extra "formActivity"="formOtherActivity".
        var dialog = showAlert(activity, content, null, "重新登录", object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {
                UserMannager.getInstance().logout()
                AppManager.getAppManager().finishAllActivity()
                val intent = Intent(activity, LoginActivityKt::class.java)
                val bundle = Bundle()
                bundle.putString("formActivity", "formOtherActivity")
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }

            // No negative label is passed, so this callback has nothing to do.
            override fun onNegative() {
            }

        })
        dialog.setCanceledOnTouchOutside(false)
        // This also blocks the back key, so the re-login button is the only way to leave the
        // dialog.
        dialog.setCancelable(false)
        // Returning false passes every key event on to the dialog's default handling.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            false
        }
    }


    /**
     * dialog上二级按钮设置样式
     */
    fun tintNegativeButtonTheme(context: Context, dialog: AlertDialog) {
        // This only works on a dialog that is already shown; it uses theme_color instead of the
        // grey that showAlert applies.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                getResColor(context, R.color.theme_color))
    }

    fun tintNegativeButtonGray(context: Context, dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                getResColor(context, R.color.color_aaaaaa))
    }

    /**
     * 自定义Dialog标题
     */
    fun showInfoDialog(activity: Activity, content: String, title: String) {
        var dialog: AlertDialog
        val builder = AlertDialog.Builder(activity).setMessage(content)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        dialog = builder.create()
        // With no buttons, an outside touch or the back key is the only way to close this dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
