/*
 * Signs in the admin, opens the coaching app from the company tab and waits for its two programme
 * rows, which setUp leaves in fields for both tests. One test claims the second programme and
 * checks that its phase task changes from closed, which gives a toast, to open, shown in dark text
 * and starting a course. The other test filters the programmes by status.
 */
package com.ixnerix.yst.ui.view.company.teaching;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coaching: apps 带教, the programmes, one claimed by the coach, then its phase's course opens; the status filter. */
@RunWith(RobolectricTestRunner.class)
public class TeachingRolesActivityTest {
    /**
     * Set in setUp and read by both tests.
     */
    private TeachingRolesActivity roles;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        CompanyTab.app(CompanyTab.open(), "带教");
        roles = Touch.follow(TeachingRolesActivity.class);
        rows = roles.findViewById(R.id.recycle_refresh);
        // Both programmes must be bound as rows, since the claim test taps the child at position
        // 1.
        Idle.until(() -> rows.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCoachClaimsAProgrammeAndOpensItsCourse() throws Exception {
        Touch.tap(rows.getChildAt(1));
        TeachingDetailActivity detail = Touch.follow(TeachingDetailActivity.class);
        ListView tasks = detail.findViewById(R.id.blv_vtdc_requird);
        // A visible claim button next to the two tasks marks the programme as not yet claimed.
        Idle.until(() -> tasks.getChildCount() == 2 && detail.findViewById(R.id.tv_vtt_claim).isShown());
        CompanyTab.tapRow(tasks, "常见感冒用药指导");
        // Before the claim, tapping a task only gives the not-yet-open toast.
        assertEquals("别着急，还未开放该周期任务", ShadowToast.getTextOfLatestToast());

        Touch.tap(detail.findViewById(R.id.tv_vtt_claim));
        Idle.until(() -> detail.findViewById(R.id.llt_vtt_claim_yes).isShown());
        // The backend's record for programme 2 is read, so the claim must be stored on the backend
        // and not only shown on screen.
        assertEquals(1, CompanyTab.ask("teaching", "info:1", "id", "2").getAsJsonObject("data").get("is_confirm").getAsInt());
        // the phase's tasks come again, now open (dark)
        Idle.until(() -> Touch.shows(tasks, "常见感冒用药指导")
                && Touch.text(tasks, "常见感冒用药指导").getCurrentTextColor() == detail.getResources().getColor(R.color.color_222222));
        // The task is tapped only after it turns dark, and it now starts the course with id "2".
        CompanyTab.tapRow(tasks, "常见感冒用药指导");
        Intent course = Touch.started(DetailTwoLessonActivity.class);
        assertEquals("2", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }

    @Test
    public void theUnclaimedFilterKeepsOnlyUnclaimedProgrammes() {
        Touch.tap(Touch.text(roles.findViewById(R.id.vg_focus_bar), "全部"));
        CompanyTab.choose("未领取");
        Idle.until(() -> roles.getAdapter().getData().size() == 1);
        // The one unclaimed programme is id 2, the same one the claim test reaches through row 1.
        assertEquals(2, roles.getAdapter().getData().get(0).id);
    }
}
