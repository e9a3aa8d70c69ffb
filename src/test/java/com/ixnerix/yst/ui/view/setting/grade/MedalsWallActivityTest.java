package com.ixnerix.yst.ui.view.setting.grade;

import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.ui.view.news.Taps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me dashboard (job I6): medals, a medal's detail stepped through its three levels. */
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
        View medals = wall.findViewById(R.id.gv_medals_wall_medal);
        Idle.until(() -> shows(medals, "考试能手"));
        Touch.tap(row(medals, "学习达人"));

        MedalDetailActivity detail = Touch.follow(MedalDetailActivity.class);
        TextView result = detail.findViewById(R.id.tv_medal_detail_result);
        assertEquals("获得时间:2026-11-01", result.getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_last_pic).getVisibility());
        Touch.tap(detail.findViewById(R.id.iv_medal_detail_next_pic));
        Touch.tap(detail.findViewById(R.id.iv_medal_detail_next_pic));
        assertEquals("再学完40门课可获得", result.getText().toString());
        assertTrue(shows(detail.getWindow().getDecorView(), "学完50门课"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_next_pic).getVisibility());
    }
}
