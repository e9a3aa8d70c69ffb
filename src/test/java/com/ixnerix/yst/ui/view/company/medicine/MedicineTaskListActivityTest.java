/*
 * Walks the medicine photo task as the second seeded account: task list, the ongoing task, a photo
 * for each medicine, then submit. setUp grants storage read and points the FileUtlis singleton's
 * base directory at this run's cache. takePhoto answers each camera intent by writing a PNG into
 * the image directory and returning RESULT_OK. The test ends by checking that the stored task
 * counts one finished.
 */
package com.ixnerix.yst.ui.view.company.medicine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.utils.FileUtlis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Doing a medicine photo task: apps 药品任务, the ongoing task, a photo of each medicine, submitted. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTaskListActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // Storage read permission is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the app's file cache in this run's app (the helper is kept from an earlier run in this JVM)
        FileUtlis.getInstance().baseDir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The camera: takes a picture into the file that the app asked for. */
    private static void takePhoto(MedicineTaskUploadActivity upload, String name) throws Exception {
        // The slot tap must have started an activity for result; that intent is taken off the
        // queue and checked to be an image capture.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(FileUtlis.getInstance().getImageDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small real PNG is written, so the file decodes as an image.
            Bitmap.createBitmap(107, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries an empty Intent, so the picture can be found only through the file
        // the app named.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void staffPhotographEachMedicineAndSubmit() throws Exception {
        CompanyTab.app(CompanyTab.open(), "药品任务");
        MedicineTaskListActivity tasks = Touch.follow(MedicineTaskListActivity.class);
        ListView list = tasks.findViewById(R.id.lv_medicinetlist_list);
        // Three tasks are listed once loaded; the row is then found by its medicine names.
        Idle.until(() -> list.getAdapter().getCount() == 3);
        CompanyTab.tapRow(list, "复方氨酚烷胺片 / 布洛芬缓释胶囊");

        MedicineTaskUploadActivity upload = Touch.follow(MedicineTaskUploadActivity.class);
        GridView medicines = upload.findViewById(R.id.gv_medicinetupload_photo);
        // The upload grid has one slot per medicine, two here.
        Idle.until(() -> medicines.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View slot = medicines.getChildAt(i);
            Touch.tap(slot.findViewById(R.id.rlt_vpu_photo));
            takePhoto(upload, "task" + (i + 1));
            // A slot's delete icon showing means its photo is in, so the next slot is not tapped
            // before the previous result lands.
            Idle.until(() -> slot.findViewById(R.id.iv_vpu_delete).isShown());
        }
        Touch.tap(upload.findViewById(R.id.btn_vfup_release));
        Idle.until(upload::isFinishing);
        Touch.follow(MedicineTaskDetailActivity.class);
        // After submit, the first stored item's finished count must be 1.
        assertEquals(1, CompanyTab.ask("medicinetask", "list:2").getAsJsonObject("data")
                .getAsJsonArray("items").get(0).getAsJsonObject().get("finished").getAsInt());
    }
}
