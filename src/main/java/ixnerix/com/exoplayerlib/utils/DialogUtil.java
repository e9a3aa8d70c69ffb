/*
 * Builds an AlertDialog with a message and up to two buttons. The left text becomes the negative
 * button and the right text the positive one, each forwarded to the listener. The caller must show
 * the returned dialog.
 */
package ixnerix.com.exoplayerlib.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import ixnerix.com.exoplayerlib.listener.ExoOnDialogClickListener;

public class DialogUtil {

    /**
     * 提示对话框. An empty button text leaves that button out. The dialog is returned unshown.
     */
    public static Dialog createDialog(Context context, String msg, String left, String right, boolean cancelable,
                                        final ExoOnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable);
        // Null or empty text leaves the button out. If both are empty the dialog has no buttons
        // and closes only when cancelable is true.
        if (!TextUtils.isEmpty(left)) {
            builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the listener runs. A null listener just
                    // closes the dialog.
                    dialog.dismiss();
                    if (listener != null) listener.onLeftClick();
                }
            });
        }
        if (!TextUtils.isEmpty(right)) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) listener.onRightClick();
                }
            });
        }
        return builder.create();
    }
}
