package com.ixnerix.yst.ui.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Message centre notices (job G1): the list, the unread badge of the message tab, reading a course-task
 * notice and opening an announcement. The fragment is hosted by the main screen, the only host its code
 * takes (it reports the badge to MainActivity); the main screen's own tabs don't add it.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMessageNewFragmentTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aCourseTaskNoticeIsMarkedReadAndOpensItsTask() throws Exception {
        SeedLogin.start("13800000002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TabMessageNewFragment fragment = new TabMessageNewFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.recyclerview;
        View badge = ((SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(1).findViewById(R.id.iv_tab_message);
        Idle.until(() -> list.getAdapter().getItemCount() == 2 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge.findViewById(R.id.tv_message_num)).getText().toString());
        LessonTestSupport.layOut(list);
        View first = list.getChildAt(0);
        assertEquals("课程任务", ((TextView) first.findViewById(R.id.message_tips)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_dot).getVisibility());
        assertEquals("公告", ((TextView) list.getChildAt(1).findViewById(R.id.message_tips)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_dot).getVisibility());

        first.performClick();
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(1, task.getIntExtra("contentid", -1));
        Idle.until(() -> badge.getVisibility() == View.GONE);
        LessonTestSupport.layOut(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message_dot).getVisibility());

        // Any other notice opens the announcement page.
        list.getChildAt(1).performClick();
        Intent announce = shadowOf(main).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), announce.getComponent().getClassName());
        assertTrue(((MenuItemEntity) announce.getSerializableExtra("data")).getPath().endsWith("/app/announce/"));
    }
}
