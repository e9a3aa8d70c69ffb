package com.ixnerix.yst.ui.view.company.medicine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medicine photo tasks (job E10): staff open an ongoing task to upload, ended tasks show their detail, managers delete. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTaskListActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the company menu item "medicinetask" opens it; waits for header + the two seed tasks. */
    private static MedicineTaskListActivity open(int rows) {
        Intent menu = new Intent().putExtra(MedicineTaskListActivity.Companion.getTitleKey(), "药品任务");
        MedicineTaskListActivity tasks = Robolectric.buildActivity(MedicineTaskListActivity.class, menu).setup().get();
        ListView list = tasks.findViewById(R.id.lv_medicinetlist_list);
        Idle.until(() -> list.getAdapter().getCount() == rows);
        return tasks;
    }

    @Test
    public void staffUploadForAnOngoingTaskOnlyWithEveryPhoto() throws Exception {
        SeedLogin.start("13800000002", "654321");
        MedicineTaskListActivity tasks = open(3);
        shadowOf((ListView) tasks.findViewById(R.id.lv_medicinetlist_list)).performItemClick(1);
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MedicineTaskUploadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(MedicineTaskUploadActivity.Companion.getTaskIdKey(), -1));

        MedicineTaskUploadActivity upload = Robolectric.buildActivity(MedicineTaskUploadActivity.class, open).setup().get();
        GridView medicines = upload.findViewById(R.id.gv_medicinetupload_photo);
        Idle.until(() -> medicines.getAdapter().getCount() == 2);
        upload.findViewById(R.id.btn_vfup_release).performClick();
        assertEquals("请完成所有药品图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedTaskOpensItsDetailForStaff() throws Exception {
        SeedLogin.start("13800000002", "654321");
        MedicineTaskListActivity tasks = open(3);
        shadowOf((ListView) tasks.findViewById(R.id.lv_medicinetlist_list)).performItemClick(2);
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MedicineTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(MedicineTaskDetailActivity.Companion.getTaskIdKey(), -1));

        MedicineTaskDetailActivity detail = Robolectric.buildActivity(MedicineTaskDetailActivity.class, open).setup().get();
        ListView scores = detail.findViewById(R.id.lv_medicinetdetail_detail);
        // header + the one submission + footer
        Idle.until(() -> scores.getAdapter().getCount() == 3);
        assertEquals("随机分配到 1 种药品", ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.tv_vhtd_num)).getText().toString());
    }

    @Test
    public void theManagerDeletesATask() throws Exception {
        SeedLogin.start("13800000001", "123456");
        MedicineTaskListActivity tasks = open(3);
        ListView list = tasks.findViewById(R.id.lv_medicinetlist_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_medicinet_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> list.getAdapter().getCount() == 2);
    }
}
