package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.simulate.ExceriseInfoEntity;
import com.ixnerix.yst.helper.SimulateSQLHelper;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Practising a question bank (job D3): the banks, a bank's summary, and its questions in order (a right answer moves on). */
@RunWith(RobolectricTestRunner.class)
public class PracticesActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aBankOpensItsSummaryWhichStartsTheQuestionsInOrder() throws Exception {
        SeedLogin.start("13800000002", "654321");
        PracticesActivity list = Robolectric.buildActivity(PracticesActivity.class).setup().get();
        RecyclerView banks = list.findViewById(R.id.recycle_simulates);
        Idle.until(() -> banks.getAdapter().getItemCount() == 2);
        LessonTestSupport.layOut(banks);
        banks.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PracticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("practice_id", 0));

        PracticeDetailActivity detail = Robolectric.buildActivity(PracticeDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.simulate_info_title);
        Idle.until(() -> title.getText().length() > 0);
        assertEquals("门店常见问题题库[3道]", title.getText().toString());
        // the bank's questions are brought up to date (kept without an answer)
        Idle.until(() -> SimulateSQLHelper.getInstance().getExerciseById(1).realmGet$id() == 1
                && !SimulateSQLHelper.getInstance().getExerciseById(1).isHadAnswer());
        detail.findViewById(R.id.btn_simulate_order).performClick();
        Intent practise = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimulateExercisesActivity.class.getName(), practise.getComponent().getClassName());
        ExceriseInfoEntity mode = (ExceriseInfoEntity) practise.getSerializableExtra(SimulateExercisesActivity.Companion.getExerciseInfoKey());
        assertEquals(2, mode.getId());
        assertEquals(1, mode.getType());

        SimulateExercisesActivity questions = Robolectric.buildActivity(SimulateExercisesActivity.class, practise).setup().get();
        TextView topic = questions.findViewById(R.id.tv_sexercises_topic);
        Idle.until(() -> topic.getText().length() > 0);
        assertEquals("阿莫西林属于哪类药物？", topic.getText().toString());
        ListView options = questions.findViewById(R.id.blv_sexercises_options);
        options.getAdapter().getView(0, null, options).findViewById(R.id.ll_root_view_one).performClick(); // the right answer
        assertEquals("布洛芬的主要作用是？", topic.getText().toString());
    }
}
