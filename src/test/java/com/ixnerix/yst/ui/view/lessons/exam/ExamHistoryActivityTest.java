package com.ixnerix.yst.ui.view.lessons.exam;

import com.ixnerix.yst.ui.view.setting.MeTab;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My exam records: a grade tab lists its papers, a search lists and counts the matching ones, and a paper opens its detail, whose grade row lists that exam's attempts of that grade. */
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The record list of the tab for that grade (0 all, 1 full score, 2 passed, 3 failed), once it shows count papers. */
    private static ListView records(ExamHistoryActivity history, int grade, int count) {
        ListView list = TaskScreens.page(history, ExamHistoryItemFragment.Companion.getKEY_INDEX_STATE(), grade).findViewById(R.id.lv_scorel_score_list);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == count);
        return list;
    }

    @Test
    public void aTabAndASearchListTheirPapersAndAPaperOpens() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ExamHistoryActivity history = MeTab.row(R.id.msiv_tsf_score, ExamHistoryActivity.class); // 成绩单
        View tabs = history.findViewById(R.id.stl_examhistory_smart_tab);
        Idle.until(tabs::isShown);
        records(history, 0, 3);
        TaskScreens.tap((View) Touch.text(tabs, "满分（1）").getParent());
        Touch.text(records(history, 1, 1), "处方审核测验");

        TaskScreens.tap((View) Touch.text(tabs, "全部（3）").getParent());
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
        View firstTab = strip.getChildAt(0);
        TaskScreens.tap(history.findViewById(R.id.iv_vtb_imgbtn2)); // search
        EditText input = history.findViewById(R.id.et_examhistory_input);
        TaskScreens.tap(input);
        input.setText("门店");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        Idle.until(() -> strip.getChildAt(0) != firstTab); // the tabs are redrawn with the search's counts
        Touch.text(tabs, "全部（1）");
        ListView found = records(history, 0, 1);
        TaskScreens.tap(TaskScreens.row(found, found.getHeaderViewsCount()));

        ExaminationDetailActivity detail = Touch.follow(ExaminationDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_detail_lesson);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("门店服务考核", name.getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_detail_ansright)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_detail_answrong)).getText().toString());
        TaskScreens.tap(detail.findViewById(R.id.llt_detail_fail)); // 不合格: this exam's failed attempts
        ExaminationDetailInfoActivity attempts = Touch.follow(ExaminationDetailInfoActivity.class);
        TextView right = attempts.findViewById(R.id.tv_detail_info_ansright);
        Idle.until(() -> right.getText().length() > 0);
        Touch.text(attempts.findViewById(R.id.lv_detail_info_time), "2026-11-25 16:00:00");
        assertEquals("1", right.getText().toString());
    }
}
