package com.ixnerix.yst.ui.view.lessons.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reviewing my exam records (job D2): the records, and a record's detail with its right and wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aRecordOpensItsDetail() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ExamHistoryActivity history = Robolectric.buildActivity(ExamHistoryActivity.class).setup().get();
        Idle.until(() -> history.findViewById(R.id.lv_scorel_score_list) != null
                && ((ListView) history.findViewById(R.id.lv_scorel_score_list)).getAdapter().getCount() == 2);
        ListView records = history.findViewById(R.id.lv_scorel_score_list);
        shadowOf(records).performItemClick(1); // the first row is the list's header
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ExaminationDetailActivity.class.getName(), open.getComponent().getClassName());

        ExaminationDetailActivity detail = Robolectric.buildActivity(ExaminationDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_detail_lesson);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("上月用药安全考试", name.getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_detail_ansright)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_detail_answrong)).getText().toString());
    }
}
