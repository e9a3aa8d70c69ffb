package com.ixnerix.yst.ui.view.company.teaching;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.base.BaseRefreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Coaching programmes (job E8): the programme list, its status filter, a programme opened as its role. */
@RunWith(RobolectricTestRunner.class)
public class TeachingRolesActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the company menu item "teaching" opens it (an empty bundle). */
    private static TeachingRolesActivity open() {
        TeachingRolesActivity roles = Robolectric.buildActivity(TeachingRolesActivity.class, new Intent().putExtras(new android.os.Bundle())).setup().get();
        Idle.until(() -> ((BaseRefreshActivity<?>) roles).getAdapter().getData().size() == 2);
        return roles;
    }

    @Test
    public void aProgrammeOpensWithTheCoachsRole() {
        TeachingRolesActivity roles = open();
        RecyclerView rows = roles.findViewById(R.id.recycle_refresh);
        layOut(rows);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(roles).getNextStartedActivity();
        assertEquals(TeachingDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(TeachingDetailActivity.getTeachingIdKey(), -1));
        assertEquals(1, open.getIntExtra(TeachingDetailActivity.getTeachingRoleKey(), -1));
        assertEquals("新店员带教", open.getStringExtra(TeachingDetailActivity.getTitleKey()));
    }

    @Test
    public void theUnclaimedFilterKeepsOnlyUnclaimedProgrammes() {
        TeachingRolesActivity roles = open();
        roles.findViewById(R.id.tv_vtb_textbtn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        shadowOf((ListView) filter.findViewById(R.id.lv_dfm_content)).performItemClick(1);
        Idle.until(() -> roles.getAdapter().getData().size() == 1);
        assertEquals(2, roles.getAdapter().getData().get(0).id);
    }
}
