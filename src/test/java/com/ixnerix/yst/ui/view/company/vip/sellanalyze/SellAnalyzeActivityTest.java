package com.ixnerix.yst.ui.view.company.vip.sellanalyze;

import static com.ixnerix.yst.ui.view.company.CompanyTab.date;
import static com.ixnerix.yst.ui.view.company.CompanyTab.day;
import static com.ixnerix.yst.ui.view.news.Taps.currentPage;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

/** Sales analysis: the sales figures and chart of a period, the orders of a type, an order with its customer and medicines, the medicine ranking and a category's or a seller's medicines; staff see no salesperson ranking; orders that fail to load show the error, and its retry loads them. */
@RunWith(RobolectricTestRunner.class)
public class SellAnalyzeActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opened from the VIP management, by its sales entry. */
    private static SellAnalyzeActivity open() {
        CompanyTab.app(CompanyTab.open(), "会员管理");
        VipManagerActivity vip = Touch.follow(VipManagerActivity.class);
        Touch.tap(vip.findViewById(R.id.msv_sell_analyze));
        return Touch.follow(SellAnalyzeActivity.class);
    }

    /** How far down the screen a text shows. */
    private static int y(Activity activity, String text) {
        int[] at = new int[2];
        Touch.text(screen(activity), text).getLocationInWindow(at);
        return at[1];
    }

    /** A ranking opened by a tap on its entry (the sales screen's, or another ranking's row), at the chosen range's tab. */
    private static SellTopActivity ranking(View entry, String range) {
        Touch.tap(entry);
        SellTopActivity top = Touch.follow(SellTopActivity.class);
        Touch.tap(row(top.findViewById(R.id.smart_tab_analyze), range));
        return top;
    }

    @Test
    public void anOrderShowsItsCustomerAndMedicinesAndTheRankingItsBestSellers() throws Exception {
        SeedLogin.start("13800000001", "123456");
        SellAnalyzeActivity sales = open();
        // today one order of 9.90; the month three, 39.90
        Idle.until(() -> shows(screen(sales), "9.90"));
        Touch.tap(row(sales.findViewById(R.id.smart_tab_sell_analyze), "近一月"));
        Idle.until(() -> shows(screen(sales), "39.90"));
        assertTrue(shows(screen(sales), "13.30"));
        // three orders of four visits; the chart has the month's sales by day
        assertTrue(shows(screen(sales), "75%"));
        assertEquals(Arrays.asList("39.90", day(20), day(3), day(0)), Touch.drawn(sales.findViewById(R.id.analyze_pie_view)));
        Touch.tap(sales.findViewById(R.id.tv_sell_analyzed_detail));
        SellOrderActivity orders = Touch.follow(SellOrderActivity.class);
        Idle.until(() -> shows(screen(orders), "订单号：E002"));
        // its date is the chart's day
        assertTrue(shows(screen(orders), "下单时间：" + date(3) + " 15:00"));
        assertFalse(shows(screen(orders), "订单号：E003"));
        Touch.tap(row(orders.findViewById(R.id.sell_smart_tab), "新客订单"));
        Idle.until(() -> shows(screen(orders), "订单号：E003"));
        Touch.tap(row(orders.findViewById(R.id.sell_smart_tab), "会员订单"));
        Idle.until(() -> shows(screen(orders), "订单号：E002"));
        Touch.tap(row(screen(orders), "订单号：E002"));
        SellOrderDetailActivity order = Touch.follow(SellOrderDetailActivity.class);
        Idle.until(() -> shows(screen(order), "维生素C片  x1  12.00"));
        assertTrue(shows(screen(order), "会员卡号：V0001"));

        // the rankings are of the chosen range's orders (today one, the month three), the greatest first
        SellTopActivity medicines = ranking(sales.findViewById(R.id.tv_sell_analyzed_medic), "今日");
        Idle.until(() -> shows(screen(medicines), "布洛芬缓释胶囊") && shows(screen(medicines), "¥9.90"));
        assertFalse(shows(screen(medicines), "复方氨酚烷胺片"));
        Touch.tap(row(medicines.findViewById(R.id.smart_tab_analyze), "本月"));
        Idle.until(() -> shows(screen(medicines), "维生素C片"));
        assertTrue(y(medicines, "¥18.00") < y(medicines, "¥12.00") && y(medicines, "¥12.00") < y(medicines, "¥9.90"));
        SellTopActivity categories = ranking(sales.findViewById(R.id.tv_sell_analyzed_class), "本月");
        Idle.until(() -> shows(screen(categories), "感冒用药") && shows(screen(categories), "¥27.90"));
        // a category's row, and a seller's, open that one's medicines only
        SellTopActivity vitamins = ranking(row(screen(categories), "维生素类"), "本月");
        Idle.until(() -> shows(screen(vitamins), "维生素C片"));
        assertFalse(shows(screen(vitamins), "复方氨酚烷胺片"));
        SellTopActivity sellers = ranking(sales.findViewById(R.id.tv_sell_analyzed_shopper), "今日");
        Idle.until(() -> shows(screen(sellers), "李店长") && shows(screen(sellers), "¥9.90"));
        assertFalse(shows(screen(sellers), "王店员"));
        Touch.tap(row(sellers.findViewById(R.id.smart_tab_analyze), "本月"));
        Idle.until(() -> shows(screen(sellers), "王店员"));
        SellTopActivity his = ranking(row(screen(sellers), "王店员"), "本月");
        Idle.until(() -> shows(screen(his), "复方氨酚烷胺片"));
        assertFalse(shows(screen(his), "布洛芬缓释胶囊"));
    }

    @Test
    public void staffSeeNoSalespersonRanking() throws Exception {
        SeedLogin.start("13800000002", "654321");
        assertEquals(View.GONE, open().findViewById(R.id.tv_sell_analyzed_shopper).getVisibility());
    }

    @Test
    public void ordersThatFailToLoadShowTheErrorAndItsRetryLoadsThem() throws Exception {
        SeedLogin.start("13800000001", "123456");
        SellAnalyzeActivity sales = open();
        Touch.tap(row(sales.findViewById(R.id.smart_tab_sell_analyze), "近一月"));
        Idle.until(() -> shows(screen(sales), "39.90"));
        BackendServer.stop();
        Touch.tap(sales.findViewById(R.id.tv_sell_analyzed_detail));
        SellOrderActivity orders = Touch.follow(SellOrderActivity.class);
        View page = currentPage(orders.findViewById(R.id.sell_vp_content));
        Idle.until(() -> shows(page, "重新加载"));
        // the network is back, with the user still logged in
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000001", "123456"));
        Touch.tap(Touch.text(page, "重新加载"));
        Idle.until(() -> shows(page, "订单号：E002"));
    }
}
