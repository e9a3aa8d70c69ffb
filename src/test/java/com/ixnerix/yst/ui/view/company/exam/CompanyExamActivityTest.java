/*
 * Tests company exams as a staff account. One test opens 企业考试 from the task menu and starts the
 * first of four exams. It answers three questions with one wrong pick, hands the paper in and
 * checks the score. It then finds the new paper among three seeded ones, checks its detail counts
 * and the red colour of the wrong option, and finally filters the list to passed exams and checks
 * the attempts left. The other test builds the info screen for an ended exam and checks that
 * starting only shows a toast. The helper shown waits for the info screen's attempts count, which
 * marks it as loaded.
 */
package com.ixnerix.yst.ui.view.company.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.exam.ExamHistoryActivity;
import com.ixnerix.yst.ui.view.lessons.exam.ExamHistoryItemFragment;
import com.ixnerix.yst.ui.view.lessons.exam.ExaminationActivity;
import com.ixnerix.yst.ui.view.lessons.exam.ExaminationDetailActivity;
import com.ixnerix.yst.ui.view.lessons.exam.QuestionsParseActvitityKt;
import com.ixnerix.yst.ui.view.lessons.exam.ScoreActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taking a company exam: from the list, answered, handed in and scored from the answers; the new paper's record opens its answer detail with the picks; the list's filter and attempts follow the result; an ended exam. */
@RunWith(RobolectricTestRunner.class)
public class CompanyExamActivityTest {

    @Before
    public void setUp() throws Exception {
        // Both tests run as the staff login, whose exams the list shows.
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Returns its argument, so it can wrap Touch.follow or a freshly built activity inline.
     */
    private static CompanyExamInfoActivity shown(CompanyExamInfoActivity info) {
        View count = info.findViewById(R.id.tv_cexami_count);
        Idle.until(() -> count.getVisibility() == View.VISIBLE);
        return info;
    }

    @Test
    public void anExamIsAnsweredHandedInAndScoredFromTheAnswers() throws Exception {
        CompanyExamActivity list = TaskScreens.menu("企业考试", CompanyExamActivity.class);
        ListView exams = list.findViewById(R.id.lv_cexam_course);
        // The adapter is set only once the list arrives, so null is ruled out before counting.
        Idle.until(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 4);
        TaskScreens.tap(TaskScreens.row(exams, 0));
        CompanyExamInfoActivity info = shown(Touch.follow(CompanyExamInfoActivity.class));
        TaskScreens.tap(info.findViewById(R.id.btn_cexami_start));
        // Starting finishes the info screen, and the exam screen opens in its place.
        Idle.until(info::isFinishing);

        ExaminationActivity exam = Touch.follow(ExaminationActivity.class);
        View options = exam.findViewById(R.id.blv_exam_options);
        // The option texts have two spaces after the letter, as the rows show them.
        String[] picks = {"A  抗生素", "A  降压", "B  3天"}; // the second one is wrong
        for (int i = 0; i < picks.length; i++) {
            // Each question has three options, so three children mean the current question is
            // drawn.
            Idle.until(() -> ((ListView) options).getChildCount() == 3);
            // The tap goes to the option's row, the text's parent, rather than to the text itself.
            TaskScreens.tap((View) Touch.text(options, picks[i]).getParent());
            // Next is tapped only between questions; after the last one the paper is handed in
            // instead.
            if (i < picks.length - 1) TaskScreens.tap(exam.findViewById(R.id.tv_exam_next));
        }
        TaskScreens.tap(exam.findViewById(R.id.tv_vtb_textbtn)); // 交卷
        TaskScreens.tapInDialog("交卷");
        Idle.until(exam::isFinishing);

        ScoreActivity score = Touch.follow(ScoreActivity.class);
        // Two of three right is 66.7 out of 100, which the screen shows rounded as 67.
        assertEquals("67分", ((TextView) score.findViewById(R.id.tv_score_score)).getText().toString());
        TaskScreens.tap(score.findViewById(R.id.tv_score_right)); // 成绩单: the new paper is among the records
        ExamHistoryActivity records = Touch.follow(ExamHistoryActivity.class);
        // Page 0 of the records pager holds the score list.
        ListView papers = TaskScreens.page(records, ExamHistoryItemFragment.Companion.getKEY_INDEX_STATE(), 0).findViewById(R.id.lv_scorel_score_list);
        // Header rows are taken off the count: three seeded papers plus the new one make 4.
        Idle.until(() -> papers.getAdapter() != null && papers.getAdapter().getCount() - papers.getHeaderViewsCount() == 4); // and three seeded ones
        // The first row after the headers is taken to be the paper just handed in.
        TaskScreens.tap(TaskScreens.row(papers, papers.getHeaderViewsCount()));
        ExaminationDetailActivity detail = Touch.follow(ExaminationDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_detail_lesson);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("处方审核测验", name.getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_detail_ansright)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_detail_answrong)).getText().toString());
        // One record for this paper: the attempt just made.
        assertEquals("本试卷考试记录（1）", ((TextView) detail.findViewById(R.id.tv_detail_exam_times)).getText().toString());
        // Index 1 in the number grid is the second question, the one answered wrong.
        TaskScreens.tap(TaskScreens.row(detail.findViewById(R.id.gv_detail_num_list), 1)); // the second question's answer
        QuestionsParseActvitityKt parse = Touch.follow(QuestionsParseActvitityKt.class);
        View parsed = parse.findViewById(R.id.blv_parse_options);
        Idle.until(() -> Touch.shows(parsed, "A  降压"));
        assertEquals(parse.getColor(R.color.color_ee4e4e), Touch.text(parsed, "A  降压").getCurrentTextColor()); // the wrong pick

        // The exam list is still alive beneath the screens opened since, so its filter button is
        // tapped directly.
        TaskScreens.tap(list.findViewById(R.id.tv_vtb_textbtn)); // back in the list: 筛选 → 合格
        TaskScreens.tapInDialog("合格");
        // After this attempt, one exam counts as passed.
        Idle.until(() -> exams.getAdapter().getCount() == 1);
        TaskScreens.tap(TaskScreens.row(exams, 0));
        // Finding the count text is the check: two attempts remain after the one used.
        Touch.text(shown(Touch.follow(CompanyExamInfoActivity.class)).findViewById(R.id.tv_cexami_count), "还剩2 次");
    }

    @Test
    public void anEndedExamRefusesToStart() throws Exception {
        // as the list opens the ended exam's row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyExamInfoActivity.class)
                .putExtra(CompanyExamInfoActivity.Companion.getStateKey(), 3)
                .putExtra(CompanyExamInfoActivity.Companion.getCompanyExamKey(), true);
        // State 3 together with the company flag marks the ended exam, as the list's intent would.
        CompanyExamInfoActivity ended = shown(Robolectric.buildActivity(CompanyExamInfoActivity.class, intent).setup().get());
        TaskScreens.tap(ended.findViewById(R.id.btn_cexami_start));
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
        // No started activity is left, showing that the start did nothing beyond the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
