/*
 * Dialog that shows the amount still open for allocation, an amount field prefilled from the task
 * item, and cancel/confirm buttons that report to a callback listener. The buttons don't close the
 * dialog themselves; the listener decides. Any dismissal, from whatever source, is reported
 * through onDismiss. The view tree is built in code in onCreate, which runs the first time the
 * dialog is shown.
 */
package com.ixnerix.yst.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.yst.entity.company.vip.TaskItemInfo;
import com.ixnerix.yst.listener.DialogCallBackListener;
import com.ixnerix.yst.weight.MoneyTextWatcher;

/**
 * 分配销售任务金额：显示剩余可分配金额，输入金额后“确定”回调 onConfirm(金额)。
 */
public class AllostTaskDialog extends Dialog {

    private final TaskItemInfo item;
    private final String surplusMoney;
    private final DialogCallBackListener listener;

    public AllostTaskDialog(Context context, TaskItemInfo item, String surplusMoney, DialogCallBackListener listener) {
        super(context);
        this.item = item;
        this.surplusMoney = surplusMoney;
        this.listener = listener;
        // Registered in the constructor so that a dismiss from a button handler, a back press or
        // an outside touch all reach the listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AllostTaskDialog.this.listener != null) {
                    AllostTaskDialog.this.listener.onDismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView surplusView = new TextView(context);
        surplusView.setText("剩余可分配金额：" + surplusMoney);
        root.addView(surplusView);

        final EditText moneyInput = new EditText(context);
        // Numeric keyboard with a decimal point.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyInput.setHint("请输入分配金额");
        // Added before the prefill, so the prefilled amount also passes through the watcher.
        moneyInput.addTextChangedListener(new MoneyTextWatcher(moneyInput));
        // Without an item the field starts empty and shows the hint.
        if (item != null) {
            moneyInput.setText(item.targetMoney);
            // Places the cursor after the prefilled text so typing continues at the end.
            moneyInput.setSelection(moneyInput.length());
        }
        root.addView(moneyInput);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the trimmed text, which can be empty; no validation happens here.
                    listener.onConfirm(moneyInput.getText().toString().trim());
                }
            }
        });
        // Zero width with weight 1 gives both buttons equal halves of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
