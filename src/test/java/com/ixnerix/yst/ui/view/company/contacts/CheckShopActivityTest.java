/*
 * Checks that the company's shop list filters by region. The helper filter plays both sides of the
 * result round trip: it taps 筛选, builds PlaceFilterActivity from the intent the shop screen
 * started, taps one place per column, confirms, and hands the filter's result back to the shop
 * screen by hand. The test opens the shop screen for shop 11 and compares adapter counts, which
 * include a header row, before a filter, with a district, and after choosing all regions.
 */
package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company's shops filtered by region. */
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

    /** Taps 筛选, picks the given places in the filter's columns and confirms, as a user does. */
    private static void filter(CheckShopActivity shops, String... places) {
        Touch.tap(Touch.text(shops.findViewById(R.id.vg_focus_bar), "筛选"));
        // Robolectric does not run a started activity by itself, so the intent is taken here,
        // built into an activity, and its result is fed back below.
        Intent asked = Touch.started(PlaceFilterActivity.class);
        PlaceFilterActivity filter = Robolectric.buildActivity(PlaceFilterActivity.class, asked).setup().get();
        // The i-th place is tapped in the i-th column, so callers pass at most three places, from
        // province down.
        int[] columns = {R.id.lv_place_province, R.id.lv_place_city, R.id.lv_place_prefecture};
        ListView province = filter.findViewById(columns[0]);
        // More than one province row means the region data has arrived.
        Idle.until(() -> province.getAdapter().getCount() > 1);
        for (int i = 0; i < places.length; i++) CompanyTab.tapRow(filter.findViewById(columns[i]), places[i]);
        Touch.tap(Touch.text(filter.findViewById(R.id.vg_focus_bar), "确定"));
        // Checked before forwarding, so a filter that did not confirm fails here rather than
        // later.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // receiveResult delivers the result as onActivityResult would.
        shadowOf(shops).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void aDistrictKeepsItsShopsAndAllRegionsBringThemBack() {
        // as the contacts header opens it, for the manager's shop 11
        Intent intent = new Intent().putExtra(CheckShopActivity.Companion.getOwnerShopIdKey(), 11);
        CheckShopActivity shops = Robolectric.buildActivity(CheckShopActivity.class, intent).setup().get();
        ListView list = shops.findViewById(R.id.lv_check_shop_shops);
        // Three items: the header plus two shops.
        Idle.until(() -> list.getAdapter().getCount() == 3);
        filter(shops, "浙江省", "杭州市", "下城区");
        // header + 二号门店 (下城区)
        Idle.until(() -> list.getAdapter().getCount() == 2);
        // A single place, 全部 in the province column, clears the region filter.
        filter(shops, "全部");
        Idle.until(() -> list.getAdapter().getCount() == 3);
    }
}
