/*
 * Shows custom money messages, picking one of two blocks by the message's custom mode. init
 * inflates the layout and caches its views. bindMessage then shows either the red-packet block
 * (mode 18) or the shared application block (modes 19 to 22), relabelling the application rows per
 * mode. The detail row's visibility, set per mode, also decides whether a tap on it posts a click
 * event with the bound list position.
 */
package com.vallevan.message.bus.view.custom.money;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.view.RootCustomView;
import com.vallevan.message.bus.view.custom.SubTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息（资金变动）视图
 */
public class MoneyChangeView extends RootCustomView implements View.OnClickListener {

    public View rootView;
    /**
     * Position from the latest bindMessage, sent by onClick; it is 0 before any bind.
     */
    public int position;
    public CustomMessage customMessage;

    public TextView titleText;
    public TextView detailButton;

    public LinearLayout redBallLayout;
    public SubTextView redBallDescText;
    public TextView redBallTimeText;

    public LinearLayout applyForLayout;
    public SubTextView applyForSumText;
    public SubTextView applyForTaxText;
    public SubTextView applyForActualText;
    public SubTextView applyForTimeText;
    public SubTextView applyForStateText;
    public SubTextView applyForNoteText;

    public RelativeLayout detailLayout;

    public MoneyChangeView(Context context) {
        super(context);
    }

    public MoneyChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_money_change, this, true);
        titleText = ((TextView) rootView.findViewById(R.id.custom_money_title));
        detailButton = ((TextView) rootView.findViewById(R.id.txt_check_detail));
        bindRedBallViews(rootView);
        // Both bind helpers must run before bindMessage, which dereferences every field they set.
        bindApplyForViews(rootView);
    }

    public final void bindRedBallViews(View rootView) {
        redBallLayout = (LinearLayout) rootView.findViewById(R.id.custom_money_getredball);
        redBallDescText = ((SubTextView) rootView.findViewById(R.id.money_getredball_des));
        redBallTimeText = ((TextView) rootView.findViewById(R.id.money_getredball_time));
    }

    public final void bindApplyForViews(View rootView) {
        applyForLayout = (LinearLayout) rootView.findViewById(R.id.ll_custom_money_applyfor);
        applyForSumText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_1));
        applyForTaxText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_2));
        applyForActualText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_3));
        applyForTimeText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_4));
        applyForStateText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_5));
        applyForNoteText = ((SubTextView) rootView.findViewById(R.id.money_applyfor_6));
        detailLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_checktodetail));
        // detailLayout is the only view this class listens to, and onClick checks its visibility
        // rather than the clicked view.
        detailLayout.setOnClickListener(this);
    }

    /**
     * Casts to CustomMessage, so other Message types throw ClassCastException; smallIcon is
     * unused. Each mode sets the visibility of every row it uses, so the result does not depend on
     * an earlier bind.
     */
    public void bindMessage(Message message, SimpleDraweeView smallIcon, int position) {
        this.position = position;
        customMessage = ((CustomMessage) message);
        CustomMessageInfo infomation = customMessage.getCustomMessageInfo();

        // A mode outside 18 to 22 matches no case and leaves every view, including the title, as
        // it was.
        switch (customMessage.getCustomMode()) {

            case 18:

                // Mode 18 shows the red-packet block and hides the application block.
                setLayoutVisibility(View.VISIBLE, View.GONE);
                titleText.setText(getStringRes(R.string.txt_title_getRedPack));

                //领取红包
                redBallDescText.setContent(
                        infomation.Title,
                        getStringRes(R.string.txt_money_tag) + infomation.Money,
                        R.color.color_222222,
                        R.color.color_72c878);
                // The date is appended directly after the label string, with no separator added
                // here.
                redBallTimeText.setText(getStringRes(R.string.money_getredpack_time) + infomation.Date);
                // Red-packet messages keep the detail row, so a tap on it posts a click.
                detailLayout.setVisibility(View.VISIBLE);
                break;

            // Mode 19 fills all six application rows and colours the status with the same green as
            // the red-packet amount.
            case 19:
                setLayoutVisibility(View.GONE, View.VISIBLE);
                titleText.setText(getResources().getString(R.string.txt_title_ApplayFor));

                //申请提现
                applyForSumText.setContent(getStringRes(R.string.money_applyfor_sum), getStringRes(R.string.txt_money_tag) + infomation.Money);
                applyForTaxText.setContent(getStringRes(R.string.money_applyfor_geshui), getStringRes(R.string.txt_money_tag) + infomation.Tax);
                applyForActualText.setContent(getStringRes(R.string.money_applyfor_really), getStringRes(R.string.txt_money_tag) + infomation.ActualMoney);
                applyForTimeText.setContent(getStringRes(R.string.money_applyfor_time), infomation.Date);
                // The extra colour argument colours the status value; mode 20 passes btn_red for
                // the same row.
                applyForStateText.setContent(getStringRes(R.string.money_applyfor_state), infomation.Status, R.color.color_72c878);
                applyForTimeText.setVisibility(View.VISIBLE);
                applyForStateText.setVisibility(View.VISIBLE);
                applyForNoteText.setVisibility(View.VISIBLE);
                applyForNoteText.setContent(getStringRes(R.string.money_applyfor_des), infomation.Note);
                detailLayout.setVisibility(View.VISIBLE);
                break;

            // Mode 20 repeats mode 19's rows but uses a red status and hides the detail row, which
            // also makes onClick ignore taps.
            case 20:
                setLayoutVisibility(View.GONE, View.VISIBLE);
                titleText.setText(getResources().getString(R.string.txt_title_ApplayFor_Fail));

                //申请提现失败
                applyForSumText.setContent(getStringRes(R.string.money_applyfor_sum), getStringRes(R.string.txt_money_tag) + infomation.Money);
                applyForTaxText.setContent(getStringRes(R.string.money_applyfor_geshui), getStringRes(R.string.txt_money_tag) + infomation.Tax);
                applyForActualText.setContent(getStringRes(R.string.money_applyfor_really), getStringRes(R.string.txt_money_tag) + infomation.ActualMoney);
                applyForTimeText.setContent(getStringRes(R.string.money_applyfor_time), infomation.Date);
                applyForStateText.setContent(getStringRes(R.string.money_applyfor_state), infomation.Status, R.color.btn_red);
                applyForTimeText.setVisibility(View.VISIBLE);
                applyForStateText.setVisibility(View.VISIBLE);
                applyForNoteText.setVisibility(View.VISIBLE);
                applyForNoteText.setContent(getStringRes(R.string.money_applyfor_des), infomation.Note);
                detailLayout.setVisibility(View.GONE);
                break;

            // Mode 21 reuses the first three rows with other labels (refund amount, arrival date
            // and note) and hides the last three.
            case 21:
                setLayoutVisibility(View.GONE, View.VISIBLE);
                titleText.setText(getResources().getString(R.string.txt_title_ApplayFor_IntoAccount));

                //收到退款
                applyForSumText.setContent(getStringRes(R.string.money_refund), getStringRes(R.string.txt_money_tag) + infomation.Money);
                // In this mode the tax row carries the date and the actual-amount row carries the
                // note.
                applyForTaxText.setContent(getStringRes(R.string.money_intoacount_time), infomation.Date);
                applyForActualText.setContent(getStringRes(R.string.money_applyfor_des), infomation.Note);
                applyForTimeText.setVisibility(View.GONE);
                applyForStateText.setVisibility(View.GONE);
                applyForNoteText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                break;

            // Mode 22 puts title, department, job and date into the first four rows; the state,
            // note and detail rows are hidden, so taps are ignored.
            case 22:
                setLayoutVisibility(View.GONE, View.VISIBLE);
                titleText.setText(getResources().getString(R.string.txt_title_company_noti));

                //公司线下通知
                applyForSumText.setContent("", infomation.Title);
                applyForTaxText.setContent(getStringRes(R.string.txt_belongto), infomation.Department);
                applyForActualText.setContent(getStringRes(R.string.txt_belongto_job), infomation.Job);
                applyForTimeText.setContent(getStringRes(R.string.txt_offline_time), infomation.Date);
                applyForTimeText.setVisibility(View.VISIBLE);
                applyForStateText.setVisibility(View.GONE);
                applyForNoteText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * The first argument is the red-packet block's visibility and the second is the application
     * block's; every mode calls this with one VISIBLE and one GONE, so exactly one block shows.
     */
    public final void setLayoutVisibility(int redBallLayoutVisibility, int applyForLayoutVisibility) {
        redBallLayout.setVisibility(redBallLayoutVisibility);
        applyForLayout.setVisibility(applyForLayoutVisibility);
    }

    @Override
    public void onClick(View v) {
        // Returns without posting when the detail row is hidden, which is the state modes 20 and
        // 22 leave it in.
        if (detailLayout.getVisibility()==View.GONE)
            return;
        EventBus.getDefault().post(new MessageonClickState(ClickType.Custom, position));
    }
}
