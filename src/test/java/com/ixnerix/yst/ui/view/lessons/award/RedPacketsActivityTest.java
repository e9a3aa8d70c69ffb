package com.ixnerix.yst.ui.view.lessons.award;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My red packets (job C3): the list shows my packets and one opens what it was earned for. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void myPacketsOpenTheirCourse() throws Exception {
        SeedLogin.start("13800000002", "654321");
        RedPacketsActivity packets = Robolectric.buildActivity(RedPacketsActivity.class).setup().get();
        RecyclerView list = packets.findViewById(R.id.recycle_refresh);
        SeedLogin.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(packets).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("contentid"));
    }
}
