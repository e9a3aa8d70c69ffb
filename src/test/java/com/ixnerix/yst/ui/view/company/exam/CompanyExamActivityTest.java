package com.ixnerix.yst.ui.view.company.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.exam.ExamHistoryActivity;
import com.ixnerix.yst.ui.view.lessons.exam.ExaminationActivity;
import com.ixnerix.yst.ui.view.lessons.exam.ScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking a company exam (job D1): list, exam info and its start gate, the sitting, the score; closed exams. */
@RunWith(RobolectricTestRunner.class)
public class CompanyExamActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static CompanyExamInfoActivity info(int examId) throws Exception {
        Intent intent = new Intent().putExtra(CompanyExamInfoActivity.Companion.getStateKey(), examId)
                .putExtra(CompanyExamInfoActivity.Companion.getCompanyExamKey(), true);
        CompanyExamInfoActivity info = Robolectric.buildActivity(CompanyExamInfoActivity.class, intent).setup().get();
        View count = info.findViewById(R.id.tv_cexami_count);
        Idle.until(() -> count.getVisibility() == View.VISIBLE);
        return info;
    }

    /** Starts exam 1 from its info screen and returns the intent that opens the sitting. */
    private static Intent startExam() throws Exception {
        CompanyExamInfoActivity info = info(1);
        info.findViewById(R.id.btn_cexami_start).performClick();
        Idle.until(() -> shadowOf(info).peekNextStartedActivity() != null);
        return shadowOf(info).getNextStartedActivity();
    }

    private static void choose(ExaminationActivity exam, int option) {
        ListView options = exam.findViewById(R.id.blv_exam_options);
        options.getAdapter().getView(option, null, options).findViewById(R.id.llt_aao_option_item).performClick();
    }

    private static void submit(ExaminationActivity exam) {
        exam.findViewById(R.id.tv_vtb_textbtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void examFromTheListIsAnsweredSubmittedAndScored() throws Exception {
        CompanyExamActivity list = Robolectric.buildActivity(CompanyExamActivity.class).setup().get();
        ListView exams = list.findViewById(R.id.lv_cexam_course);
        Idle.until(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 0);
        shadowOf(exams).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyExamInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(CompanyExamInfoActivity.Companion.getStateKey(), -1));

        Intent sitting = startExam();
        assertEquals(ExaminationActivity.class.getName(), sitting.getComponent().getClassName());
        assertEquals(2, sitting.getIntExtra(ExaminationActivity.Companion.getLastTimesKey(), -1));
        ExaminationActivity exam = Robolectric.buildActivity(ExaminationActivity.class, sitting).setup().get();
        int[] right = {0, 1, 1};
        for (int i = 0; i < right.length; i++) {
            choose(exam, right[i]);
            if (i < right.length - 1) exam.findViewById(R.id.tv_exam_next).performClick();
        }
        submit(exam);
        Idle.until(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent score = shadowOf(exam).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertTrue(exam.isFinishing());

        ScoreActivity result = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        assertEquals("100分", ((TextView) result.findViewById(R.id.tv_score_score)).getText().toString());
        result.findViewById(R.id.tv_score_right).performClick();
        assertEquals(ExamHistoryActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endedExamRefusesToStartAndASittingOfItCloses() throws Exception {
        CompanyExamInfoActivity ended = info(3);
        ended.findViewById(R.id.btn_cexami_start).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ended).getNextStartedActivity());

        Intent sitting = startExam().putExtra(ExaminationActivity.Companion.getCourseIdKey(), 3);
        ExaminationActivity exam = Robolectric.buildActivity(ExaminationActivity.class, sitting).setup().get();
        submit(exam);
        Idle.until(exam::isFinishing);
        assertNull(shadowOf(exam).getNextStartedActivity());
    }
}
