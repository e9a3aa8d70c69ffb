package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** Taking a mock exam (job D4): the exam's rules are shown and starting it opens the timed questions. */
@RunWith(RobolectricTestRunner.class)
public class StartExamActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void startingTheExamOpensTheTimedQuestions() throws Exception {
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
    }
}
