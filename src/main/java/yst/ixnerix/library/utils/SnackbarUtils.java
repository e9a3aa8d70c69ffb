/*
 * Explains a runtime permission while the system permission dialog is up: show puts a snackbar
 * with the title and the reason on the given view (or on the activity's content view when none
 * is given) until dismiss is called. settingDialog offers to open the app's system settings page
 * after a permission was refused.
 */
package yst.ixnerix.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils
{
    private static SnackbarUtils instance;

    private Snackbar snackbar;

    public static SnackbarUtils getInstance()
    {
        if (instance == null)
        {
            instance = new SnackbarUtils();
        }
        return instance;
    }

    public void show(Context context, View view, String title, String message)
    {
        dismiss();
        if (view == null && context instanceof Activity)
        {
            view = ((Activity) context).findViewById(android.R.id.content);
        }
        if (view == null)
        {
            return;
        }
        String text = TextUtils.isEmpty(title) ? message : title + "\n" + message;
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    public void dismiss()
    {
        if (snackbar != null)
        {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    public void settingDialog(final Context context, String message)
    {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (!(context instanceof Activity))
                        {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
