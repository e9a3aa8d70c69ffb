/*
 * Drives the question-bank practice as the second seeded account, from the task-center menu to a
 * bank's detail, through its questions in order and back. choose waits for a question's topic and
 * taps the row of the named option. After one wrong answer, the detail shows one wrong item, the
 * bank list shows full progress and one error, and the wrong-answer entry reopens only that
 * question.
 */
package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.helper.SimulateSQLHelper;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Practising a question bank: a bank's questions in order, a wrong answer kept by the stand-in, the bank's progress and wrong count in the list, then the bank's wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class PracticesActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Taps the option with that text once the question shows. */
    static void choose(SimulateExercisesActivity questions, String topic, String option) {
        // Matching the topic first keeps a tap from landing on the previous question's options
        // while the next one loads.
        TextView shown = questions.findViewById(R.id.tv_sexercises_topic);
        Idle.until(() -> topic.equals(shown.getText().toString()));
        // The tap goes to the parent of the matched text, the option's row.
        TaskScreens.tap((View) Touch.text(questions.findViewById(R.id.blv_sexercises_options), option).getParent());
    }

    @Test
    public void aWrongAnswerIsKeptAndTheBankShowsItAgain() throws Exception {
        SeedLogin.start("13800000002", "654321");
        PracticesActivity list = TaskScreens.menu("题库练习", PracticesActivity.class);
        RecyclerView banks = list.findViewById(R.id.recycle_simulates);
        // Both the adapter count and the laid-out children must be two, so getChildAt(1) returns a
        // view.
        Idle.until(() -> banks.getAdapter().getItemCount() == 2 && banks.getChildCount() == 2);
        TaskScreens.tap(banks.getChildAt(1));

        PracticeDetailActivity detail = Touch.follow(PracticeDetailActivity.class);
        TextView title = detail.findViewById(R.id.simulate_info_title);
        Idle.until(() -> title.getText().length() > 0);
        // The title gives the bank's name and its question count, three.
        assertEquals("门店常见问题题库[3道]", title.getText().toString());
        Idle.until(() -> SimulateSQLHelper.getInstance().getExerciseById(3).realmGet$id() == 3); // the bank's questions are kept
        TaskScreens.tap(detail.findViewById(R.id.btn_simulate_order));

        SimulateExercisesActivity questions = Touch.follow(SimulateExercisesActivity.class);
        choose(questions, "阿莫西林属于哪类药物？", "抗生素"); // right: the next question shows
        choose(questions, "布洛芬的主要作用是？", "降压"); // wrong: the answer shows
        // After the wrong pick, the right answer shows as B, and the test has to tap next itself.
        assertEquals("B", ((TextView) questions.findViewById(R.id.tv_sexercises_right)).getText().toString());
        TaskScreens.tap(questions.findViewById(R.id.tv_sexercises_next));
        choose(questions, "处方有效期一般为几天？", "3天");
        // Only looks up the summary in the dialog: three done, two right, one wrong.
        Touch.text(TaskScreens.dialogView(), "您本次做了3道题，做对2道，做错1道题");
        TaskScreens.tapInDialog("结束练习");
        Idle.until(questions::isFinishing);

        ViewGroup wrongEntry = detail.findViewById(R.id.ll_history_error);
        // The wrong-answer entry's second child holds its count.
        TextView wrongCount = (TextView) wrongEntry.getChildAt(1);
        Idle.until(() -> "共1道".equals(wrongCount.getText().toString())); // the stand-in kept the wrong answer
        Idle.until(() -> Touch.shows(banks.getChildAt(1), "3 / 3")); // the list shows the bank's progress
        // The bank row's error field reads 1, matching the one wrong answer.
        assertEquals("1", ((TextView) banks.getChildAt(1).findViewById(R.id.exam_des_err)).getText().toString());
        TaskScreens.tap(wrongEntry);
        SimulateExercisesActivity wrongs = Touch.follow(SimulateExercisesActivity.class);
        TextView topic = wrongs.findViewById(R.id.tv_sexercises_topic);
        Idle.until(() -> "布洛芬的主要作用是？".equals(topic.getText().toString()));
        // The wrong-answer session holds only that one question.
        assertEquals("1", ((TextView) wrongs.findViewById(R.id.tv_sexercises_total)).getText().toString());
    }
}
