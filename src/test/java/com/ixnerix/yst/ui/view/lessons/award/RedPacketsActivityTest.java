package com.ixnerix.yst.ui.view.lessons.award;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My red packets (job C3): the study red packets, and a packet's course opens to earn it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aStudyPacketOpensItsCourse() throws Exception {
        SeedLogin.start("13800000002", "654321");
        RedPacketsActivity packets = Robolectric.buildActivity(RedPacketsActivity.class).setup().get();
        RecyclerView study = packets.findViewById(R.id.recycle_refresh);
        Idle.until(() -> study.getAdapter() != null && study.getAdapter().getItemCount() == 1);
        LessonTestSupport.layOut(study);
        study.getChildAt(0).performClick();
        Intent course = shadowOf(packets).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
