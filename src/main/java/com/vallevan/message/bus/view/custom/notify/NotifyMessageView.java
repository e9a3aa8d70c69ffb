/*
 * Renders custom notification messages as a title, a coloured type label, up to four label-value
 * rows and a detail row, laid out per custom mode. init inflates the layout and caches these
 * views; bindMessage fills them. For each mode, bindMessage first hides every row whose source
 * value is null or empty, then sets the type label's colour and text, then fills the rows that
 * mode uses. Hidden rows keep whatever text an earlier bind left in them.
 */
package com.vallevan.message.bus.view.custom.notify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallevan.message.R;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.view.RootCustomView;
import com.vallevan.message.bus.view.custom.SubTextView;

/**
 * 自定义消息（通知）视图
 */
public class NotifyMessageView extends RootCustomView {

    public TextView titleText;
    public TextView typeNameText;

    public SubTextView item1;
    public SubTextView item2;
    public SubTextView item3;
    public SubTextView item4;

    /**
     * Shown for every mode except 27; this class sets no click listener on it.
     */
    public RelativeLayout detailLayout;

    public NotifyMessageView(Context context) {
        super(context);
    }

    public NotifyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // The two-argument inflate attaches the layout to this view because the parent is
        // non-null, and returns this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_notify_message, this);

        titleText = (TextView) rootView.findViewById(R.id.custom_nofify_title);
        typeNameText = (TextView) rootView.findViewById(R.id.custom_type_name);
        item1 = (SubTextView) rootView.findViewById(R.id.custom_nofify_1);
        item2 = (SubTextView) rootView.findViewById(R.id.custom_nofify_2);
        item3 = (SubTextView) rootView.findViewById(R.id.custom_nofify_3);
        item4 = (SubTextView) rootView.findViewById(R.id.custom_nofify_4);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_checktodetail);

    }

    /**
     * Unlike the other custom views, this one stores neither the message nor the position, and
     * smallIcon is unused.
     */
    public void bindMessage(Message message, SimpleDraweeView smallIcon, int position) {
        CustomMessage customMessage = (CustomMessage) message;
        CustomMessageInfo infomation = customMessage.getCustomMessageInfo();
        // With no CustomMessageInfo the method returns before touching any view, so the title,
        // rows and detail row stay as an earlier bind set them.
        if(infomation == null)
            return;

        // 审批结果消息不显示查看详情
        if (customMessage.getCustomMode() != 27) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            detailLayout.setVisibility(View.GONE);
        }
        // log() runs on every bind that has info, before the mode switch.
        customMessage.log();
        // Set before the switch for every mode; modes 33 and 35 overwrite it with Description.
        titleText.setText(infomation.Title);
        // An unlisted mode keeps this title and the detail row set above, but leaves row
        // visibility and the type label unchanged.
        switch (customMessage.getCustomMode()) {

            // Mode 4 shows description, content and date, with the fourth row hidden by passing
            // null.
            case 4:
                setItemVisibilities(infomation.Description, infomation.Content, infomation.Date, null);
                setTitleStyle(R.color.color_ee4e4e, R.string.txt_title_notice);

                item1.setContent(getStringRes(R.string.txt_notity_title), infomation.Description);
                item2.setContent(getStringRes(R.string.txt_notity_content), infomation.Content);
                item3.setContent(getStringRes(R.string.txt_notity_time), infomation.Date);
                break;

            // Mode 5 branches on SubModel; the type label is set once for all sub-models.
            case 5:
                setItemVisibilities(infomation.LeaveType, infomation.StartTime, infomation.EndTime, null);
                setTitleStyle(R.color.color_fb8935, R.string.txt_title_leave);
                // SubModel chooses the row labels and fields. A value outside 1 to 4 leaves the
                // rows unfilled. Visibility was set above from LeaveType, StartTime and EndTime,
                // and sub-models 2 and 3 set it again from their own fields.
                switch (infomation.SubModel) {
                    //请假
                    case 1:
                        item1.setContent(getStringRes(R.string.txt_level_type), infomation.LeaveType);
                        item2.setContent(getStringRes(R.string.txt_level_starttime), infomation.StartTime);
                        item3.setContent(getStringRes(R.string.txt_level_endtime), infomation.EndTime);
                        break;

                    //加班
                    case 2:
                        // Sub-models 1 and 4 keep the null fourth argument passed above, so only
                        // sub-models 2 and 3 can show row four.
                        setItemVisibilities(infomation.StartTime, infomation.EndTime, infomation.Duration, infomation.Reason);
                        item1.setContent(getStringRes(R.string.txt_level_starttime), infomation.StartTime);
                        item2.setContent(getStringRes(R.string.txt_level_endtime), infomation.EndTime);

                        item3.setContent(getStringRes(R.string.txt_notity_morework), infomation.Duration);
                        item4.setContent(getStringRes(R.string.txt_notity_reason), infomation.Reason);
                        break;

                    //外出
                    case 3:
                        setItemVisibilities(infomation.StartTime, infomation.EndTime, infomation.Duration, infomation.Reason);
                        item1.setContent(getStringRes(R.string.txt_level_starttime), infomation.StartTime);
                        item2.setContent(getStringRes(R.string.txt_level_endtime), infomation.EndTime);

                        item3.setContent(getStringRes(R.string.txt_notity_outtime), infomation.Duration);
                        item4.setContent(getStringRes(R.string.txt_notity_outreason), infomation.Reason);
                        break;

                    //公共申请
                    case 4:
                        item1.setContent(getStringRes(R.string.txt_notity_title), infomation.CommonTitle);
                        item2.setContent(getStringRes(R.string.txt_notity_detail), infomation.CommonContent);
                        item3.setContent(getStringRes(R.string.txt_notity_committime), infomation.Date);
                        break;
                }
                break;

            // Mode 7 uses two rows, and its date row shares the start label with mode 6.
            case 7:
                setItemVisibilities(infomation.Task, infomation.Date, null,null);
                setTitleStyle(R.color.color_65c16c, R.string.txt_title_practice);

                item1.setContent(getStringRes(R.string.txt_practice_name), infomation.Task);
                item2.setContent(getStringRes(R.string.txt_essontask_start), infomation.Date);
                break;

            // Mode 6 shows description, start date and EndDate, each row hidden when its value is
            // empty.
            case 6:
                setItemVisibilities(infomation.Description, infomation.Date, infomation.EndDate,null);
                setTitleStyle(R.color.color_34b4ef, R.string.txt_title_lessontask);

                item1.setContent(getStringRes(R.string.txt_essontask_title), infomation.Description);
                item2.setContent(getStringRes(R.string.txt_essontask_start), infomation.Date);
                item3.setContent(getStringRes(R.string.txt_essontask_end), infomation.EndDate);
                break;

            // Mode 24 shows a name and a creation date in two rows.
            case 24:
                setItemVisibilities(infomation.Name, infomation.Date, null,null);
                setTitleStyle(R.color.color_34b4ef, R.string.txt_title_company_inner);

                item1.setContent(getStringRes(R.string.txt_cpexam_lesson), infomation.Name);
                item2.setContent(getStringRes(R.string.txt_cpexam_cretatime), infomation.Date);
                break;

            // Mode 23 fills all four rows with name, question count, score and time limit
            // descriptions.
            case 23:
                setItemVisibilities(infomation.Name, infomation.SubjectDesc, infomation.ScoreDesc, infomation.LimitTime);
                setTitleStyle(R.color.color_34b4ef, R.string.txt_title_companyexam);

                item1.setContent(getStringRes(R.string.txt_cp_name), infomation.Name);
                item2.setContent(getStringRes(R.string.txt_cpexam_nums), infomation.SubjectDesc);
                item3.setContent(getStringRes(R.string.txt_cpexam_grade), infomation.ScoreDesc);
                item4.setContent(getStringRes(R.string.txt_cpexam_time), infomation.LimitTime);

                break;

            // Mode 14 uses Title, Description, Date and EndDate, one per row, each hidden when
            // empty.
            case 14:
                setItemVisibilities(infomation.Title, infomation.Description, infomation.Date, infomation.EndDate);
                setTitleStyle(R.color.color_44cebd, R.string.txt_title_speaking);

                item1.setContent(getStringRes(R.string.txt_notity_title), infomation.Title);
                item2.setContent(getStringRes(R.string.txt_notity_content), infomation.Description);
                item3.setContent(getStringRes(R.string.txt_notity_time), infomation.Date);
                item4.setContent(getStringRes(R.string.txt_essontask_end), infomation.EndDate);
                break;

            // Sign-in shows only the time row.
            case 8: //签到
                setItemVisibilities(infomation.Date, null, null,null);
                setTitleStyle(R.color.color_b37beb, R.string.txt_title_checkin);

                item1.setContent(getStringRes(R.string.txt_checkin_time), infomation.Date);
                break;

            case 26:
                // Empty strings hide rows three and four just as null does, since
                // TextUtils.isEmpty treats both as empty.
                setItemVisibilities(infomation.ApplyUser, infomation.Date, "", "");
                setTitleStyle(R.color.color_44cebd, R.string.txt_title_checknotify);

                // The applicant row joins name and mobile with a space; by string concatenation a
                // null part appears as the text "null".
                item1.setContent(getStringRes(R.string.txt_notity_apply), infomation.ApplyUser + " " + infomation.ApplyUserMobile);
                item2.setContent(getStringRes(R.string.txt_notity_apply_time), infomation.Date);
                break;

            case 27: //审批结果
                // Result 0 adds a reason row from Content and fills all four rows; any other value
                // shows three rows, with the date moved up to row three and row four hidden.
                if (infomation.Result == 0) {
                    setItemVisibilities(infomation.Title, infomation.DepartmentName, infomation.Content, infomation.Date);
                    item1.setContent(getStringRes(R.string.txt_notity_title), infomation.ResultTitle);
                    item2.setContent(getStringRes(R.string.txt_notity_result_depart), infomation.DepartmentName);
                    item3.setContent(getStringRes(R.string.txt_notity_result_reason), infomation.Content);
                    item4.setContent(getStringRes(R.string.txt_notity_result_date), infomation.Date);

                } else {
                    setItemVisibilities(infomation.Title, infomation.DepartmentName, infomation.Date, "");
                    item1.setContent(getStringRes(R.string.txt_notity_title), infomation.ResultTitle);
                    item2.setContent(getStringRes(R.string.txt_notity_result_depart), infomation.DepartmentName);
                    item3.setContent(getStringRes(R.string.txt_notity_result_date), infomation.Date);

                }
                // Both result branches share this type label, the same one mode 26 uses.
                setTitleStyle(R.color.color_44cebd, R.string.txt_title_checknotify);
                break;

            case 28: //学习地图
                setItemVisibilities(infomation.Description, infomation.Date, "", "");
                setTitleStyle(R.color.color_44cebd, R.string.txt_title_studymap);

                item1.setContent(getStringRes(R.string.txt_study_map), infomation.Description);
                item2.setContent(getStringRes(R.string.txt_notity_time), infomation.Date);
                break;

            case 31:
                setItemVisibilities(infomation.Description, infomation.Date,"","");
                setTitleStyle(R.color.color_fb8935, R.string.txt_title_companynews);

                item1.setContent(getStringRes(R.string.txt_notity_title), infomation.Description);
                item2.setContent(getStringRes(R.string.txt_notity_time), infomation.Date);
                break;

            case 32:
                setItemVisibilities(infomation.Description, infomation.StartDate, infomation.Cycle,"");
                setTitleStyle(R.color.theme_color, R.string.txt_title_teaching_notifi);

                item1.setContent(getStringRes(R.string.txt_notity_title), infomation.Description);
                // With no EndDate the second row shows StartDate under the time label; otherwise
                // it joins both with "~", so StartDate "A" and EndDate "B" show "A~B" under the
                // start-end label.
                if (TextUtils.isEmpty(infomation.EndDate)) {
                    item2.setContent(getStringRes(R.string.txt_notity_time), infomation.StartDate);
                } else {
                    item2.setContent(getStringRes(R.string.txt_notity_start_end), infomation.StartDate + "~" + infomation.EndDate);
                }
                item3.setContent(getStringRes(R.string.txt_title_teaching_week), infomation.Cycle);
                break;

            case 33:
                // All four rows are hidden, so the message appears only through the title, which
                // is replaced below by Description.
                setItemVisibilities("", "", "","");
                setTitleStyle(R.color.theme_color, R.string.txt_title_teaching_notifi);

                titleText.setText(infomation.Description);
                break;

            case 34:
                // Mode 34 shows description and end time in two rows.
                setItemVisibilities(infomation.Description, infomation.EndTime, "","");
                setTitleStyle(R.color.color_fb8935, R.string.txt_title_medicine_practice);

                item1.setContent(getStringRes(R.string.txt_notity_title), infomation.Description);
                item2.setContent(getStringRes(R.string.txt_essontask_end), infomation.EndTime);
                break;

            case 35:
                // Mode 35 repeats mode 33's title-only layout with a different type label.
                setItemVisibilities("", "", "","");
                setTitleStyle(R.color.theme_color, R.string.txt_title_medicine_practice);

                titleText.setText(infomation.Description);
                break;

        }
    }

    /**
     * Each argument controls only the visibility of the matching row: null or empty hides it,
     * anything else shows it, and no text is written. Example: ("x", null, "", "y") shows rows 1
     * and 4.
     */
    public final void setItemVisibilities(String msgItem1, String msgItem2, String msgItem3, String msgItem4) {
        item1.setVisibility(TextUtils.isEmpty(msgItem1) ? View.GONE : View.VISIBLE);
        item2.setVisibility(TextUtils.isEmpty(msgItem2) ? View.GONE : View.VISIBLE);
        item3.setVisibility(TextUtils.isEmpty(msgItem3) ? View.GONE : View.VISIBLE);
        item4.setVisibility(TextUtils.isEmpty(msgItem4) ? View.GONE : View.VISIBLE);
    }

    /**
     * Both arguments are resource ids; the colour and text are resolved through Resources and
     * applied to the type label only, not the title.
     */
    public final void setTitleStyle(int colorId, int stringId) {
        typeNameText.setTextColor(getResources().getColor(colorId));
        typeNameText.setText(getResources().getString(stringId));
    }
}
