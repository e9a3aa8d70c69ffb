package com.ixnerix.yst.ui.view.redIndustActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Industry red-packet tasks (job C2): the task offers its red packet, and its course opens with the task id. */
@RunWith(RobolectricTestRunner.class)
public class RedIndustLessonTaskActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theTaskOffersItsRedPacketAndOpensItsCourse() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // as ActivityUtil.openByCode 11 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedIndustLessonTaskActivity.class)
                .putExtra(RedIndustLessonTaskActivity.Companion.getKey(), 4);
        RedIndustLessonTaskActivity task = Robolectric.buildActivity(RedIndustLessonTaskActivity.class, intent).setup().get();
        ListView courses = task.findViewById(R.id.clv_lesson_task_lessons);
        Idle.until(() -> courses.getAdapter().getCount() == 3); // header, the course, footer

        Intent packet = shadowOf(task).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(4, packet.getIntExtra(RedPacketActivity.Companion.getAwardIdKey(), 0));
        assertEquals("示例药业", packet.getStringExtra(RedPacketActivity.Companion.getCompanyKey()));
        assertEquals(5, packet.getIntExtra(RedPacketActivity.Companion.getMoneyKey(), 0));

        shadowOf(courses).performItemClick(1);
        Intent course = shadowOf(task).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        assertEquals(4, course.getIntExtra(DetailTwoLessonActivity.Companion.getTaskKey(), 0));
    }
}
