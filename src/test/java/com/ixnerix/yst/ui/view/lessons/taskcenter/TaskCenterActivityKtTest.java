package com.ixnerix.yst.ui.view.lessons.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.Idle;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.lesson.taskcenter.TaskEntityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task centre (job C4): the task list, taking a finished task's reward, and a reward that can't be taken twice. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Taps the state button of the list's row for the task with that id. */
    private static TaskEntityKt tap(ListView tasks, int taskId) {
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            TaskEntityKt task = (TaskEntityKt) tasks.getAdapter().getItem(i);
            if (task.getId() == taskId) {
                View row = tasks.getAdapter().getView(i, null, tasks);
                row.findViewById(R.id.iv_acti_state).performClick();
                return task;
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    @Test
    public void finishedTaskGivesItsRewardOnceOnly() throws Exception {
        TaskCenterActivityKt centre = Robolectric.buildActivity(TaskCenterActivityKt.class).setup().get();
        ListView tasks = centre.findViewById(R.id.lv_ftask_list);
        Idle.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 3);

        TaskEntityKt done = tap(tasks, 3);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals(4, done.getGetTaskStateShow());

        done.setStatus(1); // the row as it stood before: the server must refuse the second claim
        tap(tasks, 3);
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast());
    }
}
