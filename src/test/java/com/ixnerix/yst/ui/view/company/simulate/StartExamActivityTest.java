/*
 * Walks one mock exam from start to retake through the practice screens. It picks the first of two
 * banks, starts its exam, answers three questions with the second one wrong, and hands in. It then
 * checks the score screen, the right and wrong counts in the review, and the start screen reached
 * by retaking. Most steps wait on a view condition before the next screen is followed, so the
 * steps run in the order the app opens its screens.
 */
package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taking a mock exam: answered, handed in, scored from the answers, reviewed, and taken again, the bank now telling its times and best score. */
@RunWith(RobolectricTestRunner.class)
public class StartExamActivityTest {

    @After
    public void tearDown() {
        // Runs after the test even when an assertion fails, so the login started inside the test
        // does not carry into the next one.
        SeedLogin.stop();
    }

    @Test
    public void aMockExamIsScoredFromItsAnswersReviewedAndRetaken() throws Exception {
        SeedLogin.start("13800000002", "654321");
        PracticesActivity list = TaskScreens.menu("题库练习", PracticesActivity.class);
        RecyclerView banks = list.findViewById(R.id.recycle_simulates);
        // Both banks must be bound as child rows before child 0 is tapped; a tap on an unfilled
        // list would have nothing to hit.
        Idle.until(() -> banks.getChildCount() == 2);
        TaskScreens.tap(banks.getChildAt(0));
        PracticeDetailActivity detail = Touch.follow(PracticeDetailActivity.class);
        TextView title = detail.findViewById(R.id.simulate_info_title);
        // A non-empty title marks the detail as loaded, and only then is the exam button tapped.
        Idle.until(() -> title.getText().length() > 0);
        TaskScreens.tap(detail.findViewById(R.id.tv_simulate_exam));

        StartExamActivity start = Touch.follow(StartExamActivity.class);
        MultiStateView state = start.findViewById(R.id.state_start_exam);
        // Start is tapped only once the state view has switched to its content.
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        TaskScreens.tap(start.findViewById(R.id.tv_start_exam));
        Idle.until(() -> start.findViewById(R.id.start_exam_state).getVisibility() != android.view.View.VISIBLE);

        SimulateExercisesActivity questions = Touch.follow(SimulateExercisesActivity.class);
        PracticesActivityTest.choose(questions, "阿莫西林属于哪类药物？", "抗生素");
        TaskScreens.tap(questions.findViewById(R.id.tv_sexercises_next));
        PracticesActivityTest.choose(questions, "布洛芬的主要作用是？", "降压"); // wrong
        TaskScreens.tap(questions.findViewById(R.id.tv_sexercises_next));
        PracticesActivityTest.choose(questions, "处方有效期一般为几天？", "3天");
        TaskScreens.tap(questions.findViewById(R.id.tv_vtb_textbtn)); // 交卷
        TaskScreens.tapInDialog("交卷");
        // The hand-in is confirmed in the dialog, and the questions screen finishing is the point
        // after which the score screen is followed.
        Idle.until(questions::isFinishing);

        SimulateExamScoreActivity score = Touch.follow(SimulateExamScoreActivity.class);
        // Two of the three answers are right, so the expected score is 2/3 ≈ 66.7, shown as 67分.
        assertEquals("67分", ((TextView) score.findViewById(R.id.tv_score_score)).getText().toString());
        TaskScreens.tap(score.findViewById(R.id.tv_score_detail));
        SimulateExamResultActivity review = Touch.follow(SimulateExamResultActivity.class);
        assertEquals("2", ((TextView) review.findViewById(R.id.tv_detail_ansright)).getText().toString());
        assertEquals("1", ((TextView) review.findViewById(R.id.tv_detail_answrong)).getText().toString());
        TaskScreens.tap(review.findViewById(R.id.btn_detail_review)); // 重新考试
        StartExamActivity again = Touch.follow(StartExamActivity.class);
        View shown = again.findViewById(R.id.state_start_exam);
        // Retaking leads to a new start screen, which now counts one attempt and shows the best
        // score, 67, from that attempt.
        Idle.until(() -> Touch.shows(shown, "1 ")); // taken once
        Touch.text(shown, "67 "); // best score
    }
}
