/*
 * Runs one flow on the main screen, opened as it is right after login, with the session SeedLogin
 * opens for one phone and password. The test switches to the message tab and takes the notice list
 * from the fragment showing it. It checks the two rows and the unread badge, then taps each row
 * and checks the screen it starts. The badge view comes from the tab itself, so the same view is
 * read before and after the notice is read.
 */
package com.ixnerix.yst.ui.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Message centre notices: the main screen's message tab lists the notices and carries the unread
 * badge; reading a course-task notice opens its task and clears the badge; any other notice opens the
 * announcement page.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMessageNewFragmentTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theMessageTabListsNoticesAndReadingOneClearsItsBadge() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // The from-login extra opens the main screen as the login screen would hand over to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Tab index 1 of the main tab strip is the message tab, and the badge is looked up inside
        // that tab's view.
        View tab = ((SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(1);
        View badge = tab.findViewById(R.id.iv_tab_message);
        Touch.tap(tab);

        TabMessageNewFragment fragment = null;
        // The fragment is found by type among those the activity's fragment manager holds, after
        // the tap has switched tabs.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMessageNewFragment) fragment = (TabMessageNewFragment) f;
        }
        RecyclerView list = fragment.recyclerview;
        // Both conditions are polled together, so none of the assertions below runs before the
        // list has its two rows and the badge is visible.
        Idle.until(() -> list.getChildCount() == 2 && badge.getVisibility() == View.VISIBLE);
        // The badge count of 1 matches the one unread row. The course-task row shows its dot, and
        // the announcement row does not.
        assertEquals("1", ((TextView) badge.findViewById(R.id.tv_message_num)).getText().toString());
        View first = list.getChildAt(0);
        assertEquals("课程任务", ((TextView) first.findViewById(R.id.message_tips)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_dot).getVisibility());
        assertEquals("公告", ((TextView) list.getChildAt(1).findViewById(R.id.message_tips)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_dot).getVisibility());

        assertEquals("你有新的课程任务", ((TextView) first.findViewById(R.id.message_title)).getText().toString());
        Touch.tap(first);
        // The -1 default makes a missing contentid extra fail the check instead of passing as 0.
        assertEquals(1, Touch.started(LessonTaskActivity.class).getIntExtra("contentid", -1));
        Idle.until(() -> badge.getVisibility() == View.GONE);
        // Row 0 is fetched again after the wait and not reused from before, so the check reads the
        // dot as currently laid out.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message_dot).getVisibility());

        Touch.tap(list.getChildAt(1));
        Intent announce = Touch.started(HybridActivity.class);
        // Any other notice opens the hybrid page. Its data extra is a MenuItemEntity whose path
        // ends with /app/announce/.
        assertTrue(((MenuItemEntity) announce.getSerializableExtra("data")).getPath().endsWith("/app/announce/"));
    }
}
