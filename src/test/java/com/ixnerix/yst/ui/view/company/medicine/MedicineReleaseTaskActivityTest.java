package com.ixnerix.yst.ui.view.company.medicine;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A manager releasing a medicine photo task (job E10): medicines, random count and time, then the new task's detail. */
@RunWith(RobolectricTestRunner.class)
public class MedicineReleaseTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Opened from the task list's "发布" button. */
    private static MedicineReleaseTaskActivity open() {
        MedicineTaskListActivity tasks = Robolectric.buildActivity(MedicineTaskListActivity.class).setup().get();
        tasks.findViewById(R.id.tv_vtb_textbtn).performClick();
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MedicineReleaseTaskActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MedicineReleaseTaskActivity.class, open).setup().get();
    }

    private static void fill(MedicineReleaseTaskActivity release, String count) {
        ((EditText) release.findViewById(R.id.et_medicinetrelease_name)).setText("布洛芬缓释胶囊");
        release.findViewById(R.id.tv_medicinetrelease_add).performClick();
        ((EditText) release.findViewById(R.id.et_medicinetrelease_num)).setText(count);
        release.findViewById(R.id.tv_medicinetrelease_time).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ListView list = times.findViewById(R.id.lv_dctt_times);
        layOut(list);
        shadowOf(list).performItemClick(1);
    }

    @Test
    public void aReleasedTaskOpensItsDetail() {
        MedicineReleaseTaskActivity release = open();
        fill(release, "1");
        release.findViewById(R.id.btn_medicinetrelease_release).performClick();
        Idle.until(release::isFinishing);
        Intent detail = shadowOf(release).getNextStartedActivity();
        assertEquals(MedicineTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra(MedicineTaskDetailActivity.Companion.getTaskIdKey(), -1));
    }

    @Test
    public void moreRandomMedicinesThanListedAreRefused() {
        MedicineReleaseTaskActivity release = open();
        fill(release, "2");
        release.findViewById(R.id.btn_medicinetrelease_release).performClick();
        assertEquals("随机数量不能超过药品添加数量", ShadowToast.getTextOfLatestToast());
    }
}
