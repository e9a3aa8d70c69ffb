package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Taking a mock exam (job D4): starting it opens the timed questions, and handing the paper in opens the score. */
@RunWith(RobolectricTestRunner.class)
public class StartExamActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aStartedExamHandedInOpensTheScore() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // as PracticeDetailActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartExamActivity.class).putExtra("practice_id", 1);
        StartExamActivity start = Robolectric.buildActivity(StartExamActivity.class, intent).setup().get();
        MultiStateView state = start.findViewById(R.id.state_start_exam);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        start.findViewById(R.id.tv_start_exam).performClick();
        Idle.until(() -> shadowOf(start).peekNextStartedActivity() != null);

        Intent exam = shadowOf(start).getNextStartedActivity();
        assertEquals(SimulateExercisesActivity.class.getName(), exam.getComponent().getClassName());
        ExceriseInfoEntity info = (ExceriseInfoEntity) exam.getSerializableExtra(SimulateExercisesActivity.Companion.getExerciseInfoKey());
        assertEquals(1, info.getId());
        assertEquals(SimulateExercisesActivity.Companion.getPracticeType(), info.getType());
        assertEquals("执业药师模拟题库", info.getName());
        assertEquals(600, info.getLimitTime());

        SimulateExercisesActivity questions = Robolectric.buildActivity(SimulateExercisesActivity.class, exam).setup().get();
        TextView topic = questions.findViewById(R.id.tv_sexercises_topic);
        Idle.until(() -> topic.getText().length() > 0);
        ListView options = questions.findViewById(R.id.blv_sexercises_options);
        options.getAdapter().getView(0, null, options).findViewById(R.id.ll_root_view_one).performClick();
        questions.findViewById(R.id.tv_vtb_textbtn).performClick(); // 交卷
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(questions::isFinishing);
        Intent score = shadowOf(questions).getNextStartedActivity();
        assertEquals(SimulateExamScoreActivity.class.getName(), score.getComponent().getClassName());
    }
}
