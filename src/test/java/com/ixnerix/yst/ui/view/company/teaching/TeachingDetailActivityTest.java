package com.ixnerix.yst.ui.view.company.teaching;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A coaching programme (job E8): its current phase's tasks open as courses once both sides have claimed it. */
@RunWith(RobolectricTestRunner.class)
public class TeachingDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the programme list opens it for the coach; waits for the phase's two compulsory tasks. */
    private static ListView tasks(TeachingDetailActivity[] screen, int id, String name) {
        Intent intent = new Intent()
                .putExtra(TeachingDetailActivity.getTeachingRoleKey(), 1)
                .putExtra(TeachingDetailActivity.getTeachingIdKey(), id)
                .putExtra(TeachingDetailActivity.getTitleKey(), name);
        screen[0] = Robolectric.buildActivity(TeachingDetailActivity.class, intent).setup().get();
        ListView list = screen[0].findViewById(R.id.blv_vtdc_requird);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void aCourseOfTheCurrentPhaseOpens() {
        TeachingDetailActivity[] screen = new TeachingDetailActivity[1];
        ListView list = tasks(screen, 1, "新店员带教");
        list.getAdapter().getView(1, null, list).findViewById(R.id.llt_ati_root).performClick();
        Intent course = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }

    @Test
    public void anUnclaimedProgrammesTasksStayClosed() {
        TeachingDetailActivity[] screen = new TeachingDetailActivity[1];
        ListView list = tasks(screen, 2, "药师进阶带教");
        list.getAdapter().getView(1, null, list).findViewById(R.id.llt_ati_root).performClick();
        assertEquals("别着急，还未开放该周期任务", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen[0]).getNextStartedActivity());
    }
}
