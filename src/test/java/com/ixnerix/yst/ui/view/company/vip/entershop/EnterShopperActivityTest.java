package com.ixnerix.yst.ui.view.company.vip.entershop;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.ui.view.company.vip.flowing.FlowingDetailFragement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Visitors in the shop (job F2): returning visitors open their customer profile, a new visitor is ignored. */
@RunWith(RobolectricTestRunner.class)
public class EnterShopperActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Opened from the VIP management of a staff member, who sees no traffic analysis. */
    private static EnterShopperActivity open() {
        VipManagerActivity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        assertEquals(View.GONE, vip.findViewById(R.id.msv_customer_analyze).getVisibility());
        vip.findViewById(R.id.msv_customer_inshop).performClick();
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(EnterShopperActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(EnterShopperActivity.class, open).setup().get();
    }

    /** The visitor lists of the two tabs (returning, new), each waited for its one visitor. */
    private static List<RecyclerView> lists(EnterShopperActivity shop) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment page : shop.getSupportFragmentManager().getFragments()) {
            if (page instanceof FlowingDetailFragement) {
                RecyclerView rows = page.getView().findViewById(R.id.rcy_analyze_detail);
                Idle.until(() -> rows.getAdapter().getItemCount() == 1);
                lists.add(rows);
            }
        }
        assertEquals(2, lists.size());
        return lists;
    }

    @Test
    public void aReturningVisitorOpensTheirProfile() {
        EnterShopperActivity shop = open();
        RecyclerView returning = lists(shop).get(0);
        layOut(returning);
        returning.getChildAt(0).performClick();
        Intent profile = shadowOf(shop).getNextStartedActivity();
        assertEquals(VipDetailInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra(VipDetailInfoActivity.Companion.getVipIdKey()));
        assertEquals("张女士", profile.getStringExtra(VipDetailInfoActivity.Companion.getVipNameKey()));
    }

    @Test
    public void anIgnoredNewVisitorLeavesTheList() {
        RecyclerView fresh = lists(open()).get(1);
        layOut(fresh);
        fresh.getChildAt(0).findViewById(R.id.iv_ignore).performClick();
        Idle.until(() -> fresh.getAdapter().getItemCount() == 0);
    }
}
