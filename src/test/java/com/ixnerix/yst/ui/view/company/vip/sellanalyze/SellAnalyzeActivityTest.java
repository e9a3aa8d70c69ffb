package com.ixnerix.yst.ui.view.company.vip.sellanalyze;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.constant.VipConfig;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sales analysis (job F4): the sales page, its orders and an order's detail, the medicine ranking; staff see no salesperson ranking. */
@RunWith(RobolectricTestRunner.class)
public class SellAnalyzeActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Opened from the VIP management, as its sales entry does. */
    private static SellAnalyzeActivity open() {
        VipManagerActivity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        vip.findViewById(R.id.msv_sell_analyze).performClick();
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(SellAnalyzeActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SellAnalyzeActivity.class, open).setup().get();
    }

    /** The list of the first page of a pager screen, once it holds the given number of rows. */
    private static RecyclerView firstPage(FragmentActivity screen, int rows) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.rcy_analyze_detail);
        Idle.until(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    @Test
    public void anOrderOfTheSalesOpensItsDetail() throws Exception {
        SeedLogin.start("13800000001", "123456");
        SellAnalyzeActivity sales = open();
        sales.findViewById(R.id.tv_sell_analyzed_detail).performClick();
        SellOrderActivity orders = next(sales, SellOrderActivity.class);
        RecyclerView list = firstPage(orders, 2);
        layOut(list);
        list.getChildAt(0).performClick();
        SellOrderDetailActivity detail = next(orders, SellOrderDetailActivity.class);
        RecyclerView items = detail.findViewById(R.id.order_recyle_view);
        Idle.until(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theMedicineRankingListsTheBestSellers() throws Exception {
        SeedLogin.start("13800000001", "123456");
        SellAnalyzeActivity sales = open();
        sales.findViewById(R.id.tv_sell_analyzed_medic).performClick();
        Intent open = shadowOf(sales).getNextStartedActivity();
        assertEquals(VipConfig.INSTANCE.getTypeMedicine(), open.getStringExtra(SellTopActivity.Companion.getTopKey()));
        SellTopActivity top = Robolectric.buildActivity(SellTopActivity.class, open).setup().get();
        firstPage(top, 2);
    }

    @Test
    public void staffSeeNoSalespersonRanking() throws Exception {
        SeedLogin.start("13800000002", "654321");
        assertEquals(View.GONE, open().findViewById(R.id.tv_sell_analyzed_shopper).getVisibility());
    }
}
