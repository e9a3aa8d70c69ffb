/*
 * Opens the main tabs through Taps and stays on the Me tab while each entry is tapped in turn. The
 * sign-in and points entries are checked by the path of the menu item, which page reads from the
 * data extra of the started hybrid screen. The grade screen is checked for its level tag and the
 * growth still needed. The medal wall leads to one medal's detail, which is stepped forward to its
 * last level.
 */
package com.ixnerix.yst.ui.view.setting.grade;

import static com.ixnerix.yst.ui.view.news.Taps.mainTabs;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static com.ixnerix.yst.ui.view.news.Taps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.setting.TabSetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Me dashboard: sign-in and points pages, the level with its privileges, a medal's detail stepped through its three levels. */
@RunWith(RobolectricTestRunner.class)
public class MedalsWallActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The page that a Me entry opens by its menu item. */
    private static String page(View entry) {
        Touch.tap(entry);
        // The menu item travels as a Serializable extra named data, and only its path is compared.
        return ((MenuItemEntity) Touch.started(HybridActivity.class).getSerializableExtra("data")).getPath();
    }

    @Test
    public void signInPointsLevelAndAMedalsLevelsOpenFromMe() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ActivityController<MainActivity> main = mainTabs();
        View me = tab(main.get(), R.string.tab_setting, TabSetFragment.class);
        Idle.until(() -> shows(me, "120"));
        assertEquals("https://hybrid.app.example/app/sign/", page(me.findViewById(R.id.tv_tsf_signin)));
        main.pause().resume(); // back on Me
        assertEquals("https://hybrid.app.example/app/credit/", page(me.findViewById(R.id.rlt_tsf_integral)));
        // Pausing and resuming the main screen after each entry puts it back in the foreground
        // before the next tap.
        main.pause().resume();

        Touch.tap(me.findViewById(R.id.msiv_tsf_mine_grade));
        MineGradeActivity grade = Touch.follow(MineGradeActivity.class);
        Idle.until(() -> shows(grade.getWindow().getDecorView(), "完成课程学习"));
        assertEquals("Lv3 身份标识", ((TextView) grade.findViewById(R.id.tv_mgrade_tag)).getText().toString());
        assertEquals("距下一等级还需要80 成长值", ((TextView) grade.findViewById(R.id.tv_mgrade_next)).getText().toString());
        main.pause().resume();

        Touch.tap(me.findViewById(R.id.uhmv_tsf_medal));
        MedalsWallActivity wall = Touch.follow(MedalsWallActivity.class);
        View medals = wall.findViewById(R.id.gv_medals_wall_medal);
        Idle.until(() -> shows(medals, "考试能手"));
        // row climbs from the medal name up to its grid cell, the view that the grid's click goes
        // to.
        Touch.tap(row(medals, "学习达人"));
        MedalDetailActivity detail = Touch.follow(MedalDetailActivity.class);
        TextView result = detail.findViewById(R.id.tv_medal_detail_result);
        assertEquals("获得时间:2026-11-01", result.getText().toString());
        // On the first level there is no earlier level, so the previous arrow is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_last_pic).getVisibility());
        Touch.tap(detail.findViewById(R.id.iv_medal_detail_next_pic));
        Touch.tap(detail.findViewById(R.id.iv_medal_detail_next_pic));
        // Two taps move from the first level to the third, where the text counts the courses still
        // needed: 40 of the 50 asked for.
        assertEquals("再学完40门课可获得", result.getText().toString());
        assertTrue(shows(detail.getWindow().getDecorView(), "学完50门课"));
        // At the last level the next arrow is hidden, mirroring the first level.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_medal_detail_next_pic).getVisibility());
    }
}
