/*
 * Opens the task centre directly, waits for its five-item list to fill, and taps the state icon in
 * the fourth row to follow to the industry task screen. The test first checks the extras of the
 * red-packet screen that the task screen starts by itself. It then taps the course row and checks
 * the extras of the course detail screen. Both started intents carry the same task number, 4,
 * which the course screen receives under its task key.
 */
package com.ixnerix.yst.ui.view.redIndustActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskCenterActivityKt;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Industry red-packet tasks: the task centre's code-11 item opens the task, which offers its red packet and opens its course. */
@RunWith(RobolectricTestRunner.class)
public class RedIndustLessonTaskActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCode11TaskOffersItsRedPacketAndOpensItsCourse() throws Exception {
        SeedLogin.start("13800000002", "654321");
        TaskCenterActivityKt centre = Robolectric.buildActivity(TaskCenterActivityKt.class).setup().get();
        ListView tasks = centre.findViewById(R.id.lv_ftask_list);
        // Waiting for exactly five items, not just for an adapter, makes sure that index 3 below
        // names a filled row.
        Idle.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 5);
        TaskScreens.tap(TaskScreens.row(tasks, 3).findViewById(R.id.iv_acti_state)); // 领取行业红包, code 11

        RedIndustLessonTaskActivity task = Touch.follow(RedIndustLessonTaskActivity.class);
        ListView courses = task.findViewById(R.id.clv_lesson_task_lessons);
        Idle.until(() -> courses.getAdapter().getCount() == 3); // header, the course, footer
        Intent packet = Touch.started(RedPacketActivity.class);
        // getIntExtra falls back to 0, so expecting 4 also proves that the extra was set.
        assertEquals(4, packet.getIntExtra(RedPacketActivity.Companion.getAwardIdKey(), 0));
        assertEquals("示例药业", packet.getStringExtra(RedPacketActivity.Companion.getCompanyKey()));
        assertEquals("", packet.getStringExtra(RedPacketActivity.Companion.getTipsKey()));

        // Index 1 skips the header counted at index 0, so the tap lands on the single course.
        TaskScreens.tap(TaskScreens.row(courses, 1));
        Intent course = Touch.started(DetailTwoLessonActivity.class);
        assertEquals("2", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        assertEquals(4, course.getIntExtra(DetailTwoLessonActivity.Companion.getTaskKey(), 0));
    }
}
