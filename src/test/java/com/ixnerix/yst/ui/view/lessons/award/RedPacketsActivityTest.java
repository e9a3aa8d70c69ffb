/*
 * Opens the red packets screen with the second seeded account and works its pager through
 * TaskScreens. The two rows of the study page each start their own screen. The filter dialog's
 * choice of opened packets then reloads both pages: the study page must end empty, not in error,
 * and the ad page must keep one packet.
 */
package com.ixnerix.yst.ui.view.lessons.award;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.redIndustActivity.RedIndustLessonTaskActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My red packets: the study packets open their course and their industry task; the filter shows the opened ones. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsActivityTest {

    @After
    public void tearDown() {
        // Stops the seeded backend after the test, so another test can start it afresh.
        SeedLogin.stop();
    }

    @Test
    public void rowsOpenTheirScreensAndTheFilterShowsOpenedPackets() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // as an opened packet's "还剩N个红包" opens it
        RedPacketsActivity packets = Robolectric.buildActivity(RedPacketsActivity.class).setup().get();
        RecyclerView study = TaskScreens.page(packets, "id", "plan").findViewById(R.id.recycle_refresh);
        // Both counts are awaited: the adapter must hold two items and the list must have laid out
        // two child rows, since getChildAt sees only rows that are laid out.
        Idle.until(() -> study.getAdapter().getItemCount() == 2 && study.getChildCount() == 2);
        TaskScreens.tap(study.getChildAt(0)); // 慢病患者用药管理
        assertEquals("3", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        TaskScreens.tap(study.getChildAt(1)); // the industry task's packet
        Intent task = Touch.started(RedIndustLessonTaskActivity.class);
        // The industry packet passes its task id as the int 4; the 0 default would mean the extra
        // is missing.
        assertEquals(4, task.getIntExtra(RedIndustLessonTaskActivity.Companion.getKey(), 0));

        TaskScreens.tap(packets.findViewById(R.id.tv_vtb_textbtn)); // 筛选
        // The tap goes to the parent of the choice's text, the clickable row in the dialog.
        TaskScreens.tap((View) Touch.text(TaskScreens.dialogView(), "已领取").getParent());
        MultiStateView studyState = TaskScreens.page(packets, "id", "plan").findViewById(R.id.msv_refresh);
        RecyclerView ads = TaskScreens.page(packets, "id", "ad").findViewById(R.id.recycle_refresh);
        // The wait is for loading to end, not for one particular state, so the next line can tell
        // empty from error. The ad page must have reloaded to its one opened packet.
        Idle.until(() -> studyState.getViewState() != MultiStateView.VIEW_STATE_LOADING && ads.getAdapter().getItemCount() == 1);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, studyState.getViewState()); // nothing opened yet: empty, not an error
        // The ad tab is found the same way, by the parent of its label.
        TaskScreens.tap((View) Touch.text(packets.findViewById(R.id.stl_rp_smart_tab), "广告红包").getParent());
        // Finding the ad's title in the ad list is the last check.
        Touch.text(ads, "维生素新品广告");
    }
}
