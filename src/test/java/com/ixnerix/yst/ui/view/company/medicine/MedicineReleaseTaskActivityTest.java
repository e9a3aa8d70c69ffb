/*
 * Drives the medicine task release form under Robolectric as the first seeded account. setUp opens
 * the 药品任务 app, taps 发布 in the focus bar and keeps the release screen. fill adds two medicines,
 * types the random count, picks the one-hour time and taps release. The tests check the detail and
 * the stored task after a release, the library search's category filter, and the refusal when the
 * count exceeds the medicines added.
 */
package com.ixnerix.yst.ui.view.company.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A manager releasing a medicine photo task: apps 药品任务 → 发布, two medicines, a random count and a time, which ends an hour later. */
@RunWith(RobolectricTestRunner.class)
public class MedicineReleaseTaskActivityTest {
    /**
     * The release screen that setUp reaches; every test starts from it.
     */
    private MedicineReleaseTaskActivity release;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        CompanyTab.app(CompanyTab.open(), "药品任务");
        MedicineTaskListActivity tasks = Touch.follow(MedicineTaskListActivity.class);
        Touch.tap(Touch.text(tasks.findViewById(R.id.vg_focus_bar), "发布"));
        release = Touch.follow(MedicineReleaseTaskActivity.class);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private void fill(String count) {
        TextView add = release.findViewById(R.id.tv_medicinetrelease_add);
        // Add is tapped once before any name is typed and once after each name, three taps for two
        // medicines.
        Touch.tap(add);
        for (String medicine : new String[]{"布洛芬缓释胶囊", "阿莫西林胶囊"}) {
            CompanyTab.type(release.findViewById(R.id.et_medicinetrelease_name), medicine);
            Touch.tap(add);
        }
        // The count is typed as given, so a caller can pass more than the two medicines added.
        CompanyTab.type(release.findViewById(R.id.et_medicinetrelease_num), count);
        Touch.tap(release.findViewById(R.id.tv_medicinetrelease_time));
        CompanyTab.choose("1小时");
        Touch.tap(release.findViewById(R.id.btn_medicinetrelease_release));
    }

    @Test
    public void aReleasedTaskOpensItsDetail() throws Exception {
        SimpleDateFormat minute = new SimpleDateFormat("'截止时间：'yyyy-MM-dd HH:mm");
        // One expected deadline is formatted before the release and one after it; the pattern
        // quotes the 截止时间： prefix literally.
        String inAnHour = minute.format(new Date(new Date().getTime() + 3600000));
        fill("2");
        Idle.until(release::isFinishing);
        MedicineTaskDetailActivity detail = Touch.follow(MedicineTaskDetailActivity.class);
        ListView header = detail.findViewById(R.id.lv_medicinetdetail_detail);
        Idle.until(() -> Touch.shows(header, "随机分配给店员 2 种药品"));
        String later = minute.format(new Date(new Date().getTime() + 3600000));
        // Either deadline may match, so a minute boundary crossed while the release runs does not
        // fail the test.
        assertTrue(Touch.shows(header, inAnHour) || Touch.shows(header, later));
        // Only looks up the second medicine in the detail header; the returned view is not used.
        Touch.text(header, "阿莫西林胶囊");
        // The stored task list is read back through CompanyTab.ask, and the first item's JSON text
        // is searched for both names; that text is also the failure message.
        String stored = CompanyTab.ask("medicinetask", "list:2").getAsJsonObject("data").getAsJsonArray("items").get(0).toString();
        assertTrue(stored, stored.contains("布洛芬缓释胶囊") && stored.contains("阿莫西林胶囊"));
    }

    @Test
    public void aSystemCategoryPickedFromTheLibraryMenuFiltersItsMedicines() {
        Touch.tap(release.findViewById(R.id.msv_medicinetrelease_select));
        MedicineSearchActivity search = Touch.follow(MedicineSearchActivity.class);
        View list = search.findViewById(R.id.recycle_refresh);
        Idle.until(() -> Touch.shows(list, "布洛芬缓释胶囊"));
        Touch.tap(Touch.text(search.findViewById(R.id.dropDownMenu), "系统分类"));
        // The category menu opens as a popup window, found as the latest one the application
        // shadow recorded; its 慢病用药 row is tapped.
        CompanyTab.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "慢病用药");
        Idle.answered();
        assertTrue(Touch.shows(list, "二甲双胍片"));
        // After the filter, the list shows that category's medicine and no longer the one seen
        // first.
        assertFalse(Touch.shows(list, "布洛芬缓释胶囊"));
    }

    @Test
    public void moreRandomMedicinesThanListedAreRefused() {
        fill("3");
        // Three random medicines against two added is refused with this toast.
        assertEquals("随机数量不能超过药品添加数量", ShadowToast.getTextOfLatestToast());
    }
}
