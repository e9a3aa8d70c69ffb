package com.ixnerix.yst.ui.view.setting.grade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Medals (job I6): the wall lists my medals, a medal opens its detail, which steps through its three levels. */
@RunWith(RobolectricTestRunner.class)
public class MedalsWallActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aMedalOpensItsDetailWhichStepsThroughItsLevels() throws Exception {
        SeedLogin.start("13800000001", "123456");
        MedalsWallActivity wall = Robolectric.buildActivity(MedalsWallActivity.class).setup().get();
        GridView medals = wall.findViewById(R.id.gv_medals_wall_medal);
        Idle.until(() -> medals.getAdapter().getCount() == 2);
        shadowOf(medals).performItemClick(0);
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(MedalDetailActivity.class.getName(), open.getComponent().getClassName());

        MedalDetailActivity detail = Robolectric.buildActivity(MedalDetailActivity.class, open).setup().get();
        TextView result = detail.findViewById(R.id.tv_medal_detail_result);
        assertEquals("学习达人", ((TextView) detail.findViewById(R.id.tv_medal_detail_name)).getText().toString());
        assertEquals("获得时间:2026-11-01", result.getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_last_pic).getVisibility());

        detail.findViewById(R.id.iv_medal_detail_next_pic).performClick();
        detail.findViewById(R.id.iv_medal_detail_next_pic).performClick();
        assertEquals("再学完40门课可获得", result.getText().toString());
        assertEquals("学完50门课", ((TextView) detail.findViewById(R.id.tv_medal_detail_require)).getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_next_pic).getVisibility());
    }
}
