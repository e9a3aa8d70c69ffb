/*
 * Builds three modal prompts with the DialogDoubleBtn style: a study-credit notice, a coupon list
 * and a three-option rating prompt. Each dialog inflates its layout, fills text from the arguments
 * and wires click handlers that dismiss the dialog before running the follow-up action. That
 * follow-up opens HybridActivity for the credit notice, calls the coupon callback, or passes a
 * rating value to the listener. Only the credit notice ignores taps outside the dialog.
 */
package com.ixnerix.yst.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.decoration.SpacesItemDecoration;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.lesson.senior.CouponItemInfo;
import com.ixnerix.yst.helper.CoupouClick;
import com.ixnerix.yst.listener.CoachJudeListener;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;

import java.util.ArrayList;

/**
 * 对话框显示工具类
 */
public class DialogDisplayUtils {

    /**
     * 显示学分消息提醒
     *
     * @param context 上下文
     * @param score   学分数
     * @param item    任务数据
     */
    public static void showStudyScoreDialog(Context context, int score, MenuItemEntity item) {
        Dialog dialog = new Dialog(context, R.style.DialogDoubleBtn);
        dialog.setContentView(R.layout.dialog_study_score);
        // A tap outside does not close the credit dialog, so the user has to pick one of its two
        // buttons or use back.
        dialog.setCanceledOnTouchOutside(false);
        //设置学分
        ((TextView) dialog.findViewById(R.id.tv_dsc_score)).setText(score + "学分");
        //设置左点击
        dialog.findViewById(R.id.btn_dsc_left).setOnClickListener(v -> {
            dialog.dismiss();
        });
        //设置右点击
        dialog.findViewById(R.id.btn_dsc_right).setOnClickListener(v -> {
            dialog.dismiss();
            // A null item makes the right button just close the dialog; otherwise the entity is
            // passed under "data", the key HybridActivity also receives from ActivityUtil's hybrid
            // menu branch.
            if (item == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            Intent intent = new Intent(context, HybridActivity.class)
                    .putExtras(bundle);
            context.startActivity(intent);
        });
        dialog.show();
    }

    /**
     * 显示优惠券选择框
     *
     * @param context   上下文
     * @param canSelect 为true时隐藏全部按钮
     * @param allData   优惠券列表
     * @param less      描述文字
     */
    public static void showCouponDialog(Context context, boolean canSelect, ArrayList<CouponItemInfo> allData, String less, CoupouClick clickListener) {
        Dialog dialog = new Dialog(context, R.style.DialogDoubleBtn);
        dialog.setContentView(R.layout.dialog_coupou_info);
        //显示描述
        ((TextView) dialog.findViewById(R.id.tv_dialog_coupou_des)).setText(less);
        Button button = (Button) dialog.findViewById(R.id.btn_dialog_coupou_all);
        // When canSelect is true the "all" button is hidden and never gets a listener; otherwise
        // clicking it dismisses the dialog and then calls onCouponClick, so clickListener must be
        // non-null in that case.
        if (canSelect) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(v -> {
                dialog.dismiss();
                clickListener.onCouponClick();
            });
        }
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_dialog_coupous);
        //优惠券列表
        BaseQuickAdapter<CouponItemInfo, BaseViewHolder> quickAdapter =
                new BaseQuickAdapter<CouponItemInfo, BaseViewHolder>(R.layout.adapter_coupou_item, allData) {

                    @Override
                    public void convert(BaseViewHolder help, CouponItemInfo item) {
                        // The threshold is compared as a string, so only the exact value "0"
                        // counts as no threshold, and a null threshold safely falls to the else
                        // branch. Example: money 10 with threshold "0" shows "￥10,无门槛".
                        if ("0".equals(item.threshold)) {
                            help.setText(R.id.adp_tv_coupou_des, "￥" + item.money + ",无门槛");
                        } else {
                            help.setText(R.id.adp_tv_coupou_des, item.getTypeDescription());
                        }
                    }
                };
        // The same 8-margin dimension is used both as the side margin and as the spacing value of
        // the item decoration.
        int margin8 = (int) context.getResources().getDimension(R.dimen.margin_8);
        int space = margin8;
        quickAdapter.bindToRecyclerView(recyclerView);
        quickAdapter.setContext(context);
        quickAdapter.setupLayout(RecyclerView.VERTICAL,
                new SpacesItemDecoration(margin8, space, margin8, space));
        recyclerView.setAdapter(quickAdapter);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示评分消息提醒
     *
     * @param context  上下文
     * @param title    标题
     * @param content  内容
     * @param listener 评分监听事件
     */
    public static void showCoachJudgeDialog(Context context, String title, String content, CoachJudeListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogDoubleBtn);
        dialog.setContentView(R.layout.dialog_coach_judge);

        //设置标题
        ((TextView) dialog.findViewById(R.id.tv_dcj_title)).setText(title);
        //设置内容
        ((TextView) dialog.findViewById(R.id.tv_dcj_content)).setText(content);

        //第一个评分选项
        dialog.findViewById(R.id.tv_dcj_j1).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onJudge(4);
        });
        //第二个评分选项
        dialog.findViewById(R.id.tv_dcj_j2).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onJudge(5);
        });

        //第三个评分选项
        dialog.findViewById(R.id.tv_dcj_j3).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onJudge(6);
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
