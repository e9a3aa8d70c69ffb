/*
 * Drives an expandable list of study-map sections. Each group is a section header, and its
 * children come from the parallel list at the same index. Each child is drawn as a subheading, a
 * learning item or a stage exam, depending on its type. Group and child views are inflated anew on
 * every call without reusing convertView, so all displayed state comes from the two lists each
 * time. Clicking an unlocked item opens its screen; clicking a locked one shows a toast whose text
 * depends on whether the parent section's status is above zero.
 */
package com.ixnerix.yst.ui.adapter.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.studymap.MapSectionEntity;
import com.ixnerix.yst.entity.company.studymap.SectionContentEntity;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity;
import com.ixnerix.yst.utils.ActivityUtil;

import java.util.ArrayList;

import yst.ixnerix.library.utils.ToastUtils;
public class StudyMapDetailAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor casts the given Context to Activity, so a non-Activity context throws there;
     * the activity is used to inflate views, read resources and start screens.
     */
    private Activity activity;
    private ArrayList<MapSectionEntity> sections;
    /**
     * Runs in parallel with sections: entry i holds the children of group i. It may be shorter
     * than sections, in which case getChildrenCount reports 0 for the missing groups.
     */
    private ArrayList<ArrayList<SectionContentEntity>> sectionContents;

    public StudyMapDetailAdapter(Context context, ArrayList<MapSectionEntity> section, ArrayList<ArrayList<SectionContentEntity>> contentEntity) {
        this.activity = (Activity) context;
        this.sections = section;
        this.sectionContents = contentEntity;
    }


    /**
     * When different list objects are passed, clear() empties the previously held ones in place, so
     * any caller still sharing those references sees them emptied before the new lists are adopted.
     */
    public void setData(ArrayList<MapSectionEntity> sections, ArrayList<ArrayList<SectionContentEntity>> contentEntity) {
        if (this.sections != sections) this.sections.clear();
        if (this.sectionContents != contentEntity) this.sectionContents.clear();
        this.sections = sections;
        this.sectionContents = contentEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a content list shorter than the section list, so missing groups show no
        // children instead of throwing.
        if (groupPosition >= sectionContents.size()) {
            return 0;
        }
        return this.sectionContents.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed index rather than the section entity.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.sectionContents.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View itemView = View.inflate(activity, R.layout.adapter_study_map_setion_title, null);
        TextView titleText = (TextView) itemView.findViewById(R.id.tv_asms_title);
        TextView scoreText = (TextView) itemView.findViewById(R.id.tv_asms_score);
        RelativeLayout sectionLayout = (RelativeLayout) itemView.findViewById(R.id.rlt_asms_section);
        TextView timeText = (TextView) itemView.findViewById(R.id.tv_asms_time);
        ImageView expandImg = (ImageView) itemView.findViewById(R.id.iv_asms_expand);
        ImageView stateImg = (ImageView) itemView.findViewById(R.id.iv_asms_state);
        // The expanded state picks both the arrow icon and one of two background drawables for the
        // section block.
        if (isExpanded) {
            expandImg.setImageResource(R.mipmap.ic_expand_less);
            sectionLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_bg_study_section_top));
        } else {
            expandImg.setImageResource(R.mipmap.ic_expand_more);
            sectionLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_bg_study_section_all));
        }

        MapSectionEntity entity = sections.get(groupPosition);
        titleText.setText(entity.getTitle());
        scoreText.setText(entity.getStudy_score_desc());
        // A study_score_status of 1 selects one score colour; any other value selects the second.
        if (entity.getStudy_score_status() == 1) {
            scoreText.setTextColor(activity.getResources().getColor(R.color.color_aaaaaa));
        } else {
            scoreText.setTextColor(activity.getResources().getColor(R.color.color_ee4e4e));
        }
        // Status 2 shows the finished icon plus a completion-time line when the time is non-empty.
        // Statuses 0 and 1 each get their own icon, and any other value keeps the layout's default
        // icon. The time line's visibility is changed only in the status-2 branch.
        int status = entity.getStatus();
        if (status == 2) {
            stateImg.setImageResource(R.mipmap.icon_study_map_finished);
            if (TextUtils.isEmpty(entity.getComplete_time())) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText("完成时间：" + entity.getComplete_time());
            }
        } else if (status == 0) {
            stateImg.setImageResource(R.mipmap.icon_study_map_no);
        } else if (status == 1) {
            stateImg.setImageResource(R.mipmap.icon_study_map_ing);
        }
        return itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The section counts as started when its status is above zero; this only chooses the toast
        // text for locked items.
        final boolean started = this.sections.get(groupPosition).getStatus() > 0;
        final SectionContentEntity content = this.sectionContents.get(groupPosition).get(childPosition);
        int type = content.getType();
        // Type 0 is a subheading with progress counts, so done 3 and total 5 render as "3" and
        // "/5".
        if (type == 0) {
            convertView = View.inflate(activity, R.layout.adapter_study_map_setion_group, null);
            TextView groupTitle = (TextView) convertView.findViewById(R.id.tv_asmsg_group);
            TextView doneText = (TextView) convertView.findViewById(R.id.tv_asmsg_done);
            TextView totalText = (TextView) convertView.findViewById(R.id.tv_asmsg_total);
            groupTitle.setText(content.getTitle());
            doneText.setText(content.getDone() + "");
            totalText.setText("/" + content.getTotal());
        } else if (type == 1) {
            convertView = View.inflate(activity, R.layout.adapter_study_map_section_content, null);
            TextView titleText = (TextView) convertView.findViewById(R.id.tv_isms_title);
            ImageView typeImg = (ImageView) convertView.findViewById(R.id.iv_isms_type);
            ImageView lockImg = (ImageView) convertView.findViewById(R.id.iv_isms_lock);
            RelativeLayout rltRoot = (RelativeLayout) convertView.findViewById(R.id.rlt_isms_root);
            // An unrecognised object_type keeps the empty prefix, the layout's default icon and
            // classType -1, and that -1 is still passed on when the row is clicked.
            String text = "";
            int classType = -1;
            if (TextUtils.equals(content.getObject_type(), "course")) {
                typeImg.setImageResource(R.mipmap.icon_studymap_course);
                // Titles are prefixed with tab characters: six for course and exam items, seven
                // for speaking items.
                text = "\t\t\t\t\t\t";
                classType = 5;
            } else if (TextUtils.equals(content.getObject_type(), "speaking")) {
                text = "\t\t\t\t\t\t\t";
                typeImg.setImageResource(R.mipmap.icon_studymap_speak);
                classType = 9;
            } else if (TextUtils.equals(content.getObject_type(), "exam")) {
                typeImg.setImageResource(R.mipmap.icon_studymap_exam);
                text = "\t\t\t\t\t\t";
                classType = 30;
            }
            titleText.setText(text + content.getTitle());

            final int finalClassType = classType;
            boolean unlocked;
            lockImg.setVisibility(View.VISIBLE);
            // A content status of 1 counts as unlocked whatever the opening value is. Otherwise
            // the item is unlocked only when opening is 1, and in that case the lock icon is
            // hidden altogether.
            if (content.getStatus() == 1) {
                rltRoot.setBackgroundColor(activity.getResources().getColor(R.color.color_fafafa));
                lockImg.setImageResource(R.mipmap.icon_study_map_done);
                unlocked = true;
            } else {
                rltRoot.setBackgroundColor(activity.getResources().getColor(R.color.color_ffffff));
                if (content.getOpening() != 1) {
                    lockImg.setImageResource(R.mipmap.icon_study_map_lock);
                    unlocked = false;
                } else {
                    lockImg.setVisibility(View.GONE);
                    unlocked = true;
                }
            }
            
            // Copied into final locals so that the anonymous click listener can capture them.
            final boolean finalUnlocked = unlocked;
            rltRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalUnlocked) {
                        // Passes the item's id as a string, along with the classType chosen above.
                        ActivityUtil.openByCode(activity, null, finalClassType, content.getId() + "");
                    } else if (started) {
                        ToastUtils.show(activity, "该内容暂未开放，请先完成已开放的内容");
                    } else {
                        ToastUtils.show(activity, "该阶段学习任务暂未开放，请先完成已开放的学习任务。");
                    }
                }
            });
        } else if (type == 2) {
            convertView = View.inflate(activity, R.layout.adapter_study_map_section_exam, null);
            TextView titleText = (TextView) convertView.findViewById(R.id.tv_asmse_exam);
            // An exam row is unlocked only when opening is 1; its own status is never checked
            // here.
            boolean unlocked = false;
            if (content.getOpening() == 1) {
                unlocked = true;
            }
            if (unlocked) {
                titleText.setBackgroundResource(R.drawable.shape_btn_bg_theme_color);
            } else {
                titleText.setBackgroundColor(activity.getResources().getColor(R.color.color_dedede));
            }
            final boolean finalUnlocked = unlocked;
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalUnlocked) {
                        Bundle bundle = new Bundle();
                        // The exam id goes into the bundle as an int, under the key exposed by the
                        // activity's companion object.
                        bundle.putInt(CompanyExamInfoActivity.Companion.getStateKey(), content.getId());
                        Intent intent = new Intent(activity, CompanyExamInfoActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (started) {
                        ToastUtils.show(activity, "所有学习任务完成后才可以参加阶段考试！");
                    } else {
                        ToastUtils.show(activity, "该阶段学习任务暂未开放，请先完成已开放的学习任务。");
                    }
                }
            });
        }
        // For a type other than 0, 1 or 2, the convertView passed in is returned unchanged, which
        // may be null.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, while clicks are handled by listeners on their
        // inner views.
        return true;
    }
}
