/*
 * Forwarding confirmation dialog that lists the receivers, shows the message summary and takes an
 * optional note. Send and cancel only report to the button listener, which must be set before a
 * click to have any effect. Neither button closes the dialog itself. The same summary is exposed
 * through getPushDescription for callers that need it outside the dialog.
 */
package com.ixnerix.yst.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.vallevan.message.bus.kind.Message;

import java.util.List;

/**
 * 转发确认框：接收人、消息摘要和一条可选留言。“发送”时有留言回调 onSendWithText，否则 onSendWithoutText。
 */
public class TranspondMsgDialogView extends Dialog {

    private final Message message;
    private final List<SelectedMsgReceiverEntity> receivers;
    private BtnClickListener btnClickListener;

    public TranspondMsgDialogView(Context context, Message message, List<SelectedMsgReceiverEntity> receivers) {
        super(context);
        this.message = message;
        this.receivers = receivers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView receiverView = new TextView(context);
        // Names are joined with 、, so two receivers give 发送给：A、B; a null or empty list leaves just
        // the prefix.
        StringBuilder names = new StringBuilder("发送给：");
        if (receivers != null) {
            for (int i = 0; i < receivers.size(); i++) {
                if (i > 0) {
                    names.append("、");
                }
                names.append(receivers.get(i).getName());
            }
        }
        receiverView.setText(names);
        root.addView(receiverView);

        TextView summaryView = new TextView(context);
        summaryView.setText(getPushDescription());
        root.addView(summaryView);

        final EditText textInput = new EditText(context);
        textInput.setHint("给朋友留言");
        root.addView(textInput);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, cancel does nothing.
                if (btnClickListener != null) {
                    btnClickListener.onCancel();
                }
            }
        });
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, Send does nothing.
                if (btnClickListener == null) {
                    return;
                }
                // The note is trimmed first, so a note of only spaces counts as no note and goes
                // to onSendWithoutText.
                String text = textInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    btnClickListener.onSendWithoutText();
                } else {
                    btnClickListener.onSendWithText(text);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * 转发消息的摘要，用作推送的描述
     */
    public String getPushDescription() {
        // A null message gives an empty summary instead of failing.
        return message == null ? "" : message.getSummary();
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface BtnClickListener {
        void onSendWithText(String text);

        void onSendWithoutText();

        void onCancel();
    }
}
