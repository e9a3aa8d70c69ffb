package com.ixnerix.yst.ui.view.company.apply;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Approving join requests on the screen (job E4): a request agreed to stays marked done, a deleted one leaves. */
@RunWith(RobolectricTestRunner.class)
public class WithoutBelongManageActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the contacts screen's pending count opens it for the manager's shop. */
    private static RecyclerView requests(int count) {
        Intent pending = new Intent().putExtra(WithoutBelongManageActivity.Companion.getDepartmentIdKey(), 11);
        WithoutBelongManageActivity screen = Robolectric.buildActivity(WithoutBelongManageActivity.class, pending).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rlv_nobelong_content);
        Idle.until(() -> rows.getAdapter().getItemCount() == count);
        layOut(rows);
        return rows;
    }

    @Test
    public void anAgreedRequestIsMarkedDoneAndTheContactsAreTold() {
        RecyclerView rows = requests(2);
        rows.getChildAt(0).findViewById(R.id.tv_nobelong_agree).performClick();
        Idle.until(() -> {
            layOut(rows);
            return rows.getChildAt(0).findViewById(R.id.tv_nobelong_agree).getVisibility() == View.GONE;
        });
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_nobelong_had).getVisibility());
        boolean told = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "add_contacts_sucess".equals(i.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void aDeletedRequestLeavesTheList() {
        RecyclerView rows = requests(2);
        rows.getChildAt(1).findViewById(R.id.btn_nobelong_delete).performClick();
        Idle.until(() -> rows.getAdapter().getItemCount() == 1);
        requests(1);
    }
}
