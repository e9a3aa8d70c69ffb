package com.ixnerix.yst.ui.view.company.vip.flowing;

import static com.ixnerix.yst.ui.view.company.CompanyTab.date;
import static com.ixnerix.yst.ui.view.company.CompanyTab.day;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPath;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Customer traffic: the manager picks a period, sees its counts, chart and pies, all its visitors and one visitor's visits; a period that fails to load shows the error. */
@RunWith(RobolectricTestRunner.class)
public class FlowingActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The figure shown above a label. */
    private static String figure(View screen, String label) {
        return ((TextView) ((ViewGroup) Touch.text(screen, label).getParent()).getChildAt(0)).getText().toString();
    }

    /** Opened from the VIP management, by its traffic entry. */
    private static FlowingActivity open() throws Exception {
        SeedLogin.start("13800000001", "123456");
        CompanyTab.app(CompanyTab.open(), "会员管理");
        VipManagerActivity vip = Touch.follow(VipManagerActivity.class);
        Touch.tap(vip.findViewById(R.id.msv_customer_analyze));
        return Touch.follow(FlowingActivity.class);
    }

    @Test
    public void aWeeksVisitorsAndOneVisitorsVisitsAreListed() throws Exception {
        FlowingActivity flowing = open();
        View screen = flowing.getWindow().getDecorView();
        // today: two visitors, two visits; the week adds one visitor and a visit
        Idle.until(() -> figure(screen, "进店人次").equals("2") && figure(screen, "顾客数").equals("2"));
        // one of today's two visitors is under 40
        assertTrue(Touch.drawn(flowing.findViewById(R.id.age_pie_view)).containsAll(Arrays.asList("40岁以下 50%", "40岁以上 50%")));
        Touch.tap(row(flowing.findViewById(R.id.smart_tab_flowing), "近一周"));
        Idle.until(() -> flowing.findViewById(R.id.flowing_loading).getVisibility() == View.GONE);
        assertEquals("3", figure(screen, "进店人次"));
        assertEquals("3", figure(screen, "顾客数"));
        // the chart has the week's days with a visit or an order (E002's, three days ago, has no visit); the sex pie its three visitors
        View chart = flowing.findViewById(R.id.flowing_pie_view);
        assertEquals(Arrays.asList("3", day(5), day(3), day(0)), Touch.drawn(chart));
        // E002's day had no visit: the purchases line (drawn second) is above the visits line there
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<ShadowPath.Point> visitsLine = shadowOf(shadowOf(canvas).getDrawnPath(0)).getPoints();
        List<ShadowPath.Point> purchasesLine = shadowOf(shadowOf(canvas).getDrawnPath(1)).getPoints();
        assertTrue(purchasesLine.size() == 3 && purchasesLine.get(1).getY() < visitsLine.get(1).getY());
        assertTrue(Touch.drawn(flowing.findViewById(R.id.sex_pie_view)).containsAll(Arrays.asList("男 33%", "女 67%")));
        Touch.tap(flowing.findViewById(R.id.tv_look_all_customer));
        Intent all = Touch.started(FlowingDetailActivity.class);
        assertEquals("week", all.getStringExtra(FlowingDetailActivity.Companion.getTimeKey()));

        FlowingDetailActivity detail = Robolectric.buildActivity(FlowingDetailActivity.class, all).setup().get();
        RecyclerView visitors = detail.findViewById(R.id.rcy_analyze_detail);
        Idle.until(() -> visitors.getAdapter().getItemCount() == 3);
        // the list's dates are the chart's days
        assertTrue(shows(detail.getWindow().getDecorView(), "最近进店：" + date(5) + " 11:05"));
        Touch.tap(row(visitors, "张女士"));
        FlowInShopDetailActivity visits = Touch.follow(FlowInShopDetailActivity.class);
        Idle.until(() -> shows(visits.getWindow().getDecorView(), date(20) + " 17:40"));
        assertTrue(shows(visits.getWindow().getDecorView(), date(0) + " 09:10"));
        assertEquals(2, ((RecyclerView) visits.findViewById(R.id.recycle_inshop)).getAdapter().getItemCount());
    }

    @Test
    public void aPeriodThatFailsToLoadShowsTheError() throws Exception {
        FlowingActivity flowing = open();
        View screen = flowing.getWindow().getDecorView();
        Idle.until(() -> figure(screen, "进店人次").equals("2"));
        BackendServer.stop();
        Touch.tap(row(flowing.findViewById(R.id.smart_tab_flowing), "近一周"));
        Idle.until(() -> flowing.findViewById(R.id.flowing_loading).getVisibility() == View.GONE);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, ((MultiStateView) flowing.findViewById(R.id.msv_flowing)).getViewState());
    }
}
