package com.ixnerix.yst.ui.view.company.lessontask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Company course tasks (job C1): the task list, a task's courses, and the expired-task alert. */
@RunWith(RobolectricTestRunner.class)
public class LessonTaskActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static LessonTaskActivity detail(int taskId) {
        Intent intent = new Intent().putExtra(LessonTaskActivity.Companion.getContentIdKey(), taskId);
        return Robolectric.buildActivity(LessonTaskActivity.class, intent).setup().get();
    }

    @Test
    public void taskListOpensATaskWhoseCourseOpensWithTheTaskId() throws Exception {
        SeedLogin.start("13800000002", "654321");
        LessonTaskListActivityKt list = Robolectric.buildActivity(LessonTaskListActivityKt.class).setup().get();
        ListView tasks = list.findViewById(R.id.lv_lesson_task_list_tasks);
        Idle.until(() -> tasks.getAdapter().getCount() == 2);
        shadowOf(tasks).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LessonTaskActivity.class.getName(), open.getComponent().getClassName());

        LessonTaskActivity task = Robolectric.buildActivity(LessonTaskActivity.class, open).setup().get();
        ListView courses = task.findViewById(R.id.clv_lesson_task_lessons);
        // header + 2 courses + footer
        Idle.until(() -> courses.getAdapter().getCount() == 4);
        assertEquals("新员工入职任务", ((TextView) task.findViewById(R.id.tv_lesson_task_title)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(courses).performItemClick(1);
        Intent course = shadowOf(task).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("4", course.getStringExtra("contentid"));
        assertEquals(1, course.getIntExtra("taskid", -1));
        assertEquals(1, DataStoreUtil.getInstance(task).getKeyIntValue("from_task_id", -1));
    }

    @Test
    public void expiredTaskAlertsButStillShowsItsCourses() throws Exception {
        SeedLogin.start("13800000002", "654321");
        LessonTaskActivity task = detail(3);
        ListView courses = task.findViewById(R.id.clv_lesson_task_lessons);
        Idle.until(() -> courses.getAdapter().getCount() == 3);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
    }

    @Test
    public void withoutLoginTheTaskSendsToTheStartScreen() throws Exception {
        SeedLogin.start(null, null);
        LessonTaskActivity task = detail(1);
        assertTrue(task.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }
}
