/*
 * Checks the company course-task screens under Robolectric, each test starting its own seeded
 * login and tearDown ending it. One test goes from the task-center menu through the task list into
 * a task's course and exam rows, then opens an expired task. The other builds the task screen
 * directly with no login. Rows are found by position, so the row layouts noted below are part of
 * what is tested.
 */
package com.ixnerix.yst.ui.view.company.lessontask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Company course tasks: the task list, a task's course and exam, and the expired-task alert. */
@RunWith(RobolectricTestRunner.class)
public class LessonTaskActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Builds LessonTaskActivity with only the task id extra, under the key the activity's
     * companion names, and runs it to resumed.
     */
    private static LessonTaskActivity detail(int taskId) {
        Intent intent = new Intent().putExtra(LessonTaskActivity.Companion.getContentIdKey(), taskId);
        return Robolectric.buildActivity(LessonTaskActivity.class, intent).setup().get();
    }

    @Test
    public void aTaskFromTheListOpensItsCourseAndItsExam() throws Exception {
        SeedLogin.start("13800000002", "654321");
        LessonTaskListActivityKt list = TaskScreens.menu("课程任务", LessonTaskListActivityKt.class);
        ListView tasks = list.findViewById(R.id.lv_lesson_task_list_tasks);
        // The seeded list holds five tasks; waiting on the count means loading is done before row
        // 0 is tapped.
        Idle.until(() -> tasks.getAdapter().getCount() == 5);
        TaskScreens.tap(TaskScreens.row(tasks, 0));

        LessonTaskActivity task = Touch.follow(LessonTaskActivity.class);
        ListView items = task.findViewById(R.id.clv_lesson_task_lessons);
        Idle.until(() -> items.getAdapter().getCount() == 5); // header, 2 courses, the exam, footer
        assertEquals("新员工入职任务", ((TextView) task.findViewById(R.id.tv_lesson_task_title)).getText().toString());
        // A task still in date raises no dialog, in contrast with the expired one below.
        assertNull(ShadowDialog.getLatestDialog());
        // Row 1 is the first course, after the header at row 0; its intent carries course id 4 as
        // a string and task id 1 as an int, with -1 as the absent default.
        TaskScreens.tap(TaskScreens.row(items, 1));
        Intent course = Touch.started(DetailTwoLessonActivity.class);
        assertEquals("4", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        assertEquals(1, course.getIntExtra(DetailTwoLessonActivity.Companion.getTaskKey(), -1));
        // The same tap also stores the task id, 1, under from_task_id in DataStoreUtil.
        assertEquals(1, DataStoreUtil.getInstance(task).getKeyIntValue("from_task_id", -1));
        // Row 3 is the exam, past the two course rows; its state extra must be 1.
        TaskScreens.tap(TaskScreens.row(items, 3));
        Intent exam = Touch.started(CompanyExamInfoActivity.class);
        assertEquals(1, exam.getIntExtra(CompanyExamInfoActivity.Companion.getStateKey(), -1));

        // the expired task is listed too: it alerts but still shows its courses
        TaskScreens.tap(TaskScreens.row(tasks, 2));
        // Row 2 of the same task list is the expired task, and it opens a second
        // LessonTaskActivity.
        ListView courses = Touch.follow(LessonTaskActivity.class).findViewById(R.id.clv_lesson_task_lessons);
        // The alert is checked only once this task's three rows have loaded.
        Idle.until(() -> courses.getAdapter().getCount() == 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Touch.shows(TaskScreens.dialogView(), "该任务已过期,学习后不再更新进度"));
    }

    @Test
    public void withoutLoginTheTaskSendsToTheStartScreen() throws Exception {
        // Null credentials are passed so the task screen starts with no login.
        SeedLogin.start(null, null);
        LessonTaskActivity task = detail(1);
        // The screen finishes itself during setup, and the next activity it starts is
        // StartActivity.
        assertTrue(task.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }
}
