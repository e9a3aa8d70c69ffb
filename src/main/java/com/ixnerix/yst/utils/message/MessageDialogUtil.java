/*
 * Shows a cancelable dialog that lists the given strings and reports the user's choice to a
 * listener. A tap closes the dialog and passes the tapped text on, except for the "取消" entry. Any
 * dismissal also sends an empty string, including one after a tap or a touch outside, so listeners
 * must treat "" as no choice.
 */
package com.ixnerix.yst.utils.message;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.listener.onDialogItemSeclectListener;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

public class MessageDialogUtil {


    public static void showMessageListDialog(Context context, List<String> list, final onDialogItemSeclectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogDoubleBtn);
        dialog.setContentView(R.layout.dialog_message_list);
        ListView lv_message = (ListView) dialog.findViewById(R.id.lv_message);
        // Each row shows the string itself, so the row text is also the value handed to the
        // listener.
        lv_message.setAdapter(new AdapterBase<String>(context, list, R.layout.dialog_message_item){
            @Override
            public void convertView(ViewHolder holder, String item) {
                holder.setText(R.id.tx_message_item_name, item);
            }
        });

        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String str = (String) parent.getAdapter().getItem(position);
                // The cancel entry only closes the dialog, and the dismiss listener below then
                // reports "".
                if (str.equals("取消")) {
                    return;
                }
                listener.onItemSelected(str);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onItemSelected("");
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
