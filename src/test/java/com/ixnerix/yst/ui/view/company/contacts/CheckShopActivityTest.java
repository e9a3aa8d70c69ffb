package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;

/** The company's shops (job E5): a shop's staff, and the region filter. */
@RunWith(RobolectricTestRunner.class)
public class CheckShopActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the contacts header opens it, for the manager's shop 11; waits for header + shops. */
    private static CheckShopActivity open(int rows) {
        Intent intent = new Intent().putExtra(CheckShopActivity.Companion.getOwnerShopIdKey(), 11);
        CheckShopActivity shops = Robolectric.buildActivity(CheckShopActivity.class, intent).setup().get();
        ListView list = shops.findViewById(R.id.lv_check_shop_shops);
        Idle.until(() -> list.getAdapter().getCount() == rows);
        return shops;
    }

    @Test
    public void aShopOpensItsStaff() {
        CheckShopActivity shops = open(3);
        shadowOf((ListView) shops.findViewById(R.id.lv_check_shop_shops)).performItemClick(2);
        Intent open = shadowOf(shops).getNextStartedActivity();
        assertEquals(CheckContactsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra(CheckContactsActivity.Companion.getDepartmentIdKey(), -1));
        assertEquals(11, open.getIntExtra(CheckContactsActivity.Companion.getOwnerShopIdKey(), -1));

        CheckContactsActivity staff = Robolectric.buildActivity(CheckContactsActivity.class, open).setup().get();
        ListView list = staff.findViewById(R.id.lv_check_contacts_content);
        Idle.until(() -> list.getAdapter().getCount() == 1);
    }

    /** Opens the filter from the shops screen, picks the given rows, and hands its answer back. */
    private static void filter(CheckShopActivity shops, int... rows) {
        shops.findViewById(R.id.tv_vtb_textbtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(shops).getNextStartedActivityForResult();
        PlaceFilterActivity filter = Robolectric.buildActivity(PlaceFilterActivity.class, asked.intent).setup().get();
        int[] lists = {R.id.lv_place_province, R.id.lv_place_city, R.id.lv_place_prefecture};
        for (int i = 0; i < rows.length; i++) {
            ListView list = filter.findViewById(lists[i]);
            Idle.until(() -> list.getAdapter().getCount() > 1);
            shadowOf(list).performItemClick(rows[i]);
        }
        filter.findViewById(R.id.tv_vtb_textbtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(shops).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void aDistrictKeepsItsShopsAndAllRegionsBringThemBack() {
        CheckShopActivity shops = open(3);
        filter(shops, 1, 1, 2);
        ListView list = shops.findViewById(R.id.lv_check_shop_shops);
        // header + 二号门店 (下城区)
        Idle.until(() -> list.getAdapter().getCount() == 2);
        filter(shops, 0);
        Idle.until(() -> list.getAdapter().getCount() == 3);
    }
}
