/*
 * Checks the task centre for a seeded user. Claiming a finished task's reward shows a dialog with
 * the level multiplier, tapping the claimed task again gives nothing, and a pending task opens its
 * own list screen. The 我的 points and the level screen reflect the claim. The test then saves the
 * other seeded user and opens the centre again, where that user's reward is still there to claim.
 */
package com.ixnerix.yst.ui.view.lessons.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.lesson.taskcenter.TaskEntityKt;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskListActivityKt;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.ui.view.setting.grade.MineGradeActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task centre: a finished task's reward is claimed once only and adds to 我的 积分 (the claiming user's own), and a task to do opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityKtTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aRewardIsClaimedOnceAndATaskOpensItsScreen() throws Exception {
        SeedLogin.start("13800000002", "654321");
        TaskCenterActivityKt centre = TaskScreens.menu("任务中心", TaskCenterActivityKt.class);
        ListView tasks = centre.findViewById(R.id.lv_ftask_list);
        // Waits for all five tasks, so the row indices 1 and 4 used below point at the expected
        // tasks.
        Idle.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 5);

        // Keeps the adapter's item so the state it holds can be read after the claim without
        // looking the row up again.
        TaskEntityKt done = (TaskEntityKt) tasks.getAdapter().getItem(1);
        assertEquals("完善个人资料", done.getTitle());
        // The state icon in the row is the claim control, and the reward dialog appears only once
        // the claim has been answered.
        TaskScreens.tap(TaskScreens.row(tasks, 1).findViewById(R.id.iv_acti_state)); // 领取
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        Touch.text(reward.getWindow().getDecorView(), "领取成功");
        Touch.text(reward.getWindow().getDecorView(), "3 用户，您已经享受1.3 倍积分加成，实际获得26"); // 20 × level 3's 1.3
        TaskScreens.tapInDialog("确定");
        // The confirm button closes the dialog, and the kept item now holds state 4.
        assertFalse(reward.isShowing());
        assertEquals(4, done.getGetTaskStateShow()); // 已领取

        TaskScreens.tap(TaskScreens.row(tasks, 1).findViewById(R.id.iv_acti_state)); // 已领取 claims nothing more
        // Waits for pending work to settle, so the missing toast means no claim response came back
        // rather than one still on its way.
        Idle.answered();
        assertNull(ShadowToast.getLatestToast());

        // Row 4 is a task still to do, so its state icon opens the lesson task list instead of
        // claiming anything.
        TaskScreens.tap(TaskScreens.row(tasks, 4).findViewById(R.id.iv_acti_state)); // 完成课程任务, code 24
        Touch.started(LessonTaskListActivityKt.class);

        // 我的 counts what was got (120 + 26), and 我的等级 names the same multiplier
        MainActivity me = MeTab.open();
        // The points figure is read on the 我的 tab of a newly opened main screen, so it reflects
        // the claim made above.
        TextView credit = me.findViewById(R.id.tv_tsf_integral);
        Idle.until(() -> credit.getText().toString().equals("146"));
        Touch.tap(me.findViewById(R.id.msiv_tsf_mine_grade));
        MineGradeActivity grade = Touch.follow(MineGradeActivity.class);
        TextView income = grade.findViewById(R.id.tv_mgrade_income);
        Idle.until(() -> income.getText().toString().equals("1.3 倍积分收益"));
        Idle.until(() -> Touch.shows(grade.getWindow().getDecorView(), "1.3")); // a 成长任务 row's growth rate, level 3's

        // the claim was 王店员's own: 李店长, logged in later, claims his
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000001", "123456"));
        // The centre is opened again after saving the new user, so the list loads that user's
        // tasks.
        ListView his = TaskScreens.menu("任务中心", TaskCenterActivityKt.class).findViewById(R.id.lv_ftask_list);
        TaskScreens.tap(TaskScreens.row(his, 1).findViewById(R.id.iv_acti_state));
        // The wait needs a dialog other than the first one, so the earlier reward dialog cannot
        // satisfy it.
        Idle.until(() -> ShadowDialog.getLatestDialog() != reward && Touch.shows(TaskScreens.dialogView(), "领取成功"));
    }
}
